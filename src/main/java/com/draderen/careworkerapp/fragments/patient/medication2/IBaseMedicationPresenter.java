/*
 * Turns a boolean into text and supplies default yes and no string resources for any argument the
 * caller leaves out.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.R;

public interface IBaseMedicationPresenter {
    String toYesNo(boolean value, int yesRes, int noRes);

    public static final class DefaultImpls {
        // Bits of mask mark the arguments left out by the caller and filled with their defaults.
        public static String toYesNo$default(IBaseMedicationPresenter presenter, boolean value, int yesRes, int noRes, int mask, Object handler) {
            // A non-null handler throws before any default is applied.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toYesNo");
            }
            // Example: mask 3 replaces both ids with R.string.yes and R.string.no, while mask 2
            // keeps the caller's yesRes and replaces only noRes.
            if ((mask & 1) != 0) {
                yesRes = R.string.yes;
            }
            if ((mask & 2) != 0) {
                noRes = R.string.no;
            }
            return presenter.toYesNo(value, yesRes, noRes);
        }
    }
}
