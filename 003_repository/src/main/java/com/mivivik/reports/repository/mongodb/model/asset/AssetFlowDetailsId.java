/*
 * Mutable pair of Long values, a flow-details id and a site id, with plain accessors; both are
 * null until set.
 */
package com.mivivik.reports.repository.mongodb.model.asset;

public class AssetFlowDetailsId {
	 private Long flowDetailsId;
	 private Long siteId;
	 public Long getFlowDetailsId() {
	 return flowDetailsId;
	 }
	 public void setFlowDetailsId(Long flowDetailsId) {
	 this.flowDetailsId = flowDetailsId;
	 }
	 public Long getSiteId() {
	 return siteId;
	 }
	 public void setSiteId(Long siteId) {
	 this.siteId = siteId;
	 }

}
