package com.pririnia.tkd.dao;

/**
 * Marker of the product's classes that share its constants.
 */
public interface SapphireConstantsInterface {
}
