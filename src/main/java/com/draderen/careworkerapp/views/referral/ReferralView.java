/*
 * Contract for a referral section view: it takes an ACReferral, possibly throwing, and exposes its
 * root View.
 */
package com.draderen.careworkerapp.views.referral;

import android.view.View;

import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;

public interface ReferralView {
    void setReferral(ACReferral referral) throws Exception;
    View getView();
}
