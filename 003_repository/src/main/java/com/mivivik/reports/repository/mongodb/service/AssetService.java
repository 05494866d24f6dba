/*
 * Contract for reading assets and collecting the field names found across them.
 */
package com.mivivik.reports.repository.mongodb.service;

import com.mivivik.reports.repository.mongodb.model.asset.AssetPojo;

import java.util.Set;

public interface AssetService {
    Set<String> getAssetFields(Integer count);
    AssetPojo getAsset(long id);
}
