/*
 * Builds the headers for an outgoing HTTP request from a fixed Accept list, plus a Content-Type
 * and Content-Length only when the caller's arguments call for them.
 */
package com.mivivik.reports.publish.utils;

import com.mivivik.reports.publish.model.yamlconfig.YAMLConfig;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.stereotype.Service;

@Service
public class CreateHeader {

    private final YAMLConfig yamlConfig;

    public CreateHeader(YAMLConfig yamlConfig) {
        this.yamlConfig = yamlConfig;
    }

    public HttpHeaders createHeader(MediaType mediaType, long contentLength) {

        HttpHeaders headers = new HttpHeaders();

        // Accept always offers HTML, JSON, any JSON-suffixed type and PDF, each with the form
        // converter's default charset, whatever media type is passed.
        List<MediaType> types = Arrays.asList(new MediaType("text", "html", FormHttpMessageConverter.DEFAULT_CHARSET), new MediaType("application", "json", FormHttpMessageConverter.DEFAULT_CHARSET),
                new MediaType("application", "*+json", FormHttpMessageConverter.DEFAULT_CHARSET), new MediaType("application", "pdf", FormHttpMessageConverter.DEFAULT_CHARSET));
        headers.setAccept(types);

        // The comparison is by reference against the two constants, so only those exact instances
        // set Content-Type; any other media type, including null, leaves it unset.
        if (mediaType == MediaType.APPLICATION_JSON) {
            headers.setContentType(mediaType);
        } else if (mediaType == MediaType.MULTIPART_FORM_DATA) {
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        }

        // Zero stands for an unknown length, so passing 0 leaves Content-Length out rather than
        // sending a length of zero.
        if (contentLength != 0L) {
            headers.setContentLength(contentLength);
        }

        return headers;

    }

}
