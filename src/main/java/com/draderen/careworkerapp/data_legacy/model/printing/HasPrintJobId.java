/*
 * Single-method contract exposing a print job identifier as a string.
 */
package com.draderen.careworkerapp.data_legacy.model.printing;

public interface HasPrintJobId {
    String printJobId();
}
