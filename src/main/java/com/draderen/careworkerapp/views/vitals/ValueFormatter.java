package com.draderen.careworkerapp.views.vitals;

import app.text.util.NumberFormats;

/**
 * Formats a numeric vital reading for display in the app's locale, with at most two fraction
 * digits and no trailing zeros: 36.60 shows as "36.6", 72.0 as "72".
 */
public class ValueFormatter {

    public String format(double value) {
        return NumberFormats.getDecimalFormat().format(value);
    }
}
