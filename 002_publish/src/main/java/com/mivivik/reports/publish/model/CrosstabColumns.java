/*
 * Embeddable settings for one crosstab column: nested styling, a measure function name, a field
 * type and a list of bucket ranges. Plain accessors store and return them unchanged.
 */
package com.mivivik.reports.publish.model;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.OneToMany;

@Embeddable
public class CrosstabColumns {

    /**
     * Styling is embedded too, so its columns are stored in the table of the entity that holds
     * this one.
     */
    @Embedded
    private Styling styling;

    @Column
    private String measureFunction;

    /**
     * Bucket ranges are separate entity rows linked one-to-many. Cascade ALL carries persist,
     * merge and remove from the owner through to them.
     */
    @OneToMany(cascade = CascadeType.ALL)
    private List<BucketRange> bucketRanges;

    @Column
    private String fieldType;

    public Styling getStyling() {
        return styling;
    }

    public void setStyling(Styling styling) {
        this.styling = styling;
    }

    public String getMeasureFunction() {
        return measureFunction;
    }

    public void setMeasureFunction(String measureFunction) {
        this.measureFunction = measureFunction;
    }

    public List<BucketRange> getBucketRanges() {
        return bucketRanges;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up here.
     */
    public void setBucketRanges(List<BucketRange> bucketRanges) {
        this.bucketRanges = bucketRanges;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }
}
