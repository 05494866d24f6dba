package com.mivivik.reports.publish.dto.ui;

/**
 * What the edit page of an MIS report needs: the report and its summary.
 */
public class UiPublishMisMetaEditDto {

	private Object uiPublishMisMetadata;
	private UiPublishPageView uiPublishMisPageView;

	public Object getUiPublishMisMetadata() {
		return uiPublishMisMetadata;
	}

	public void setUiPublishMisMetadata(Object uiPublishMisMetadata) {
		this.uiPublishMisMetadata = uiPublishMisMetadata;
	}

	public UiPublishPageView getUiPublishMisPageView() {
		return uiPublishMisPageView;
	}

	public void setUiPublishMisPageView(UiPublishPageView uiPublishMisPageView) {
		this.uiPublishMisPageView = uiPublishMisPageView;
	}
}
