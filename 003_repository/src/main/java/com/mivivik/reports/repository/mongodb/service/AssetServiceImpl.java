/*
 * Collects the distinct field paths of assets by serializing each one to JSON with Gson and
 * flattening it, so nested fields appear as single keys.
 */
package com.mivivik.reports.repository.mongodb.service;

import com.github.wnameless.json.flattener.JsonFlattener;
import com.google.gson.Gson;
import com.mivivik.reports.repository.mongodb.model.asset.AssetPojo;
import com.mivivik.reports.repository.mongodb.repository.AssetRepository;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class AssetServiceImpl implements AssetService {
    private AssetRepository assetRepository;

    public AssetServiceImpl(AssetRepository assetRepository) {
        this.assetRepository = assetRepository;
    }

    /**
     * Reads ids 1 through count and unions their flattened keys; a count below 1 gives an empty
     * set, and a null count throws on unboxing.
     */
    @Override
    public Set<String> getAssetFields(Integer count) {
        Set<String> finalKeys = new HashSet<>();
        for(int i = 1; i<= count; i++) {
            Map<String, Object> flattenJson = JsonFlattener.flattenAsMap(new Gson().toJson(getAsset(i)));
            finalKeys.addAll(flattenJson.keySet());
        }
        return finalKeys;
    }

    // Not implemented yet: always returns null
    @Override
    public AssetPojo getAsset(long id) {
        return null;
    }
}
