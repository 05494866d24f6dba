/*
 * Contract that takes UI publish metadata and a publish metadata DTO and returns nothing, so the
 * procedure call it builds must be kept in one of them.
 */
package com.mivivik.reports.publish.service;

import com.mivivik.reports.publish.dto.PublishMetadataDto;
import com.mivivik.reports.publish.dto.TableColumnsDto;
import com.mivivik.reports.publish.dto.ui.UiPublishMetadata;

import org.springframework.stereotype.Service;

@Service
public interface StoredProcedureService {

	void buildProcedureCall(UiPublishMetadata<TableColumnsDto> publishMetadata, PublishMetadataDto metaDto);

}
