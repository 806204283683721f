/*
 * Declares an empty final class in the clinical model package, with no fields or methods.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical;

public final class ClinicalMarker
{
}
