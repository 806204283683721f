/*
 * Shows a referral's active diagnoses as a list, letting ReferralDetailItem.createItems build the
 * rows from the service referral's data with its default labels.
 */
package com.draderen.careworkerapp.views.referral;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.careworkerapp.data_legacy.model.intake.ACReferral;

public class ACReferralDiagnosisLayout extends ACReferralListLayout {

    public ACReferralDiagnosisLayout(Context context) {
        super(context);
    }

    public ACReferralDiagnosisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ACReferralDiagnosisLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setReferral(ACReferral referral) throws Exception {
        setItems(ReferralDetailItem.createItems(
                referral.getServiceReferral().getActiveDiagnoses()
        ));
    }
}
