package com.mivivik.reports.publish.dto.ui;

import com.mivivik.reports.publish.dto.ChartDto;

/**
 * A chart report (drill-down or asset analytical) as the publish page sends it.
 */
public class UiChartDto extends UiPublishMetadata<ChartDto> {
}
