/*
 * Mutable bean tying a control-flow configuration id to a flow id, a category id and a category
 * value, all Long, plus an id and an updated flag. Every field is a wrapper, so unset values are
 * null. The accessors assign and return references without checks.
 */
package com.mivivik.reports.repository.mongodb.model.asset;

public class AssetControlFlowConfigDetail {
	 private Long id;
	 /**
	  * Boolean wrapper; unboxing it while null throws NullPointerException.
	  */
	 private Boolean updated;
	 private Long controlFlowConfigId;
	 private Long controlFlowId;
	 private Long controlFlowCategoryId;
	 private Long controlFlowCategoryValue;
	 public Long getId() {
	 return id;
	 }
	 public void setId(Long id) {
	 this.id = id;
	 }
	 public Boolean getUpdated() {
	 return updated;
	 }
	 public void setUpdated(Boolean updated) {
	 this.updated = updated;
	 }
	 public Long getControlFlowConfigId() {
	 return controlFlowConfigId;
	 }
	 public void setControlFlowConfigId(Long controlFlowConfigId) {
	 this.controlFlowConfigId = controlFlowConfigId;
	 }
	 public Long getControlFlowId() {
	 return controlFlowId;
	 }
	 public void setControlFlowId(Long controlFlowId) {
	 this.controlFlowId = controlFlowId;
	 }
	 public Long getControlFlowCategoryId() {
	 return controlFlowCategoryId;
	 }
	 public void setControlFlowCategoryId(Long controlFlowCategoryId) {
	 this.controlFlowCategoryId = controlFlowCategoryId;
	 }
	 public Long getControlFlowCategoryValue() {
	 return controlFlowCategoryValue;
	 }
	 public void setControlFlowCategoryValue(Long controlFlowCategoryValue) {
	 this.controlFlowCategoryValue = controlFlowCategoryValue;
	 }

}
