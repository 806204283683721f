/*
 * Fixes ACApiResponse's id type to Integer, giving a concrete class to deserialize into.
 */
package com.draderen.careworkerapp.data_legacy.model.api;

public class ACApiIntegerResponse extends ACApiResponse<Integer> { }
