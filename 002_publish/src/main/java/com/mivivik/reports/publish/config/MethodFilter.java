/*
 * Servlet filter, run once per request, that passes only GET, POST and OPTIONS down the chain and
 * answers every other method with 405.
 */
package com.mivivik.reports.publish.config;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

public class MethodFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {

        String method = request.getMethod().toLowerCase();
        String uri = request.getRequestURI();
        // OPTIONS on the root path is refused before the general rule: OPTIONS / gets 405, while
        // OPTIONS /auditlog goes through.
        if (method.equalsIgnoreCase("options") && "/".equals(uri)) {
            response.sendError(405);
            return;
        }
        if (request.getMethod().equals("OPTIONS") || "get".equals(method) || "post".equals(method)) {
            filterChain.doFilter(request, response);
        } else {
            response.sendError(405);
        }
    }
}
