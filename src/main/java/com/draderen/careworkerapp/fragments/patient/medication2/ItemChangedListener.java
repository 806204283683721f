/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

public interface ItemChangedListener {
}
