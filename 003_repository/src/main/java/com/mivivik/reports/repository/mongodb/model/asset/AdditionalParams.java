/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.mivivik.reports.repository.mongodb.model.asset;

public class AdditionalParams {
}
