/*
 * Maps each referral section kind to its localized heading. The enum lists the sections, and
 * getSectionTitle resolves a kind to a string resource through the given Context.
 */
package com.draderen.careworkerapp.views.referral;

import android.content.Context;

import com.draderen.careworkerapp.R;

public class ReferralTitles
{
    public enum ReferralSectionType
    {
        SUMMARY,
        ACTIVE_DIAGNOSES,
        BILL_CODES,
        RISK_CODES,
        SURGICAL_PROCEDURES,
        ALLERGIES,
        REFERRAL_CONTACTS,
        SAFETY_ISSUES,
        MEDICAL_CONTACTS,
        PERSONAL_CONTACTS


    }

    /**
     * Picks the resource id in the switch and reads the string once at the end. A null
     * referralSectionType makes the switch throw NullPointerException before any lookup.
     */
    public static String getSectionTitle(Context context, ReferralSectionType referralSectionType)
    {
        int id;

        switch (referralSectionType)
        {
            case SUMMARY:
                id = R.string.referral_summary;
                break;

            case ACTIVE_DIAGNOSES:
                id = R.string.referral_active_diagnoses;
                break;

            case BILL_CODES:
                id = R.string.referral_bill_codes;
                break;

            case RISK_CODES:
                id = R.string.referral_risk_codes;
                break;

            case SURGICAL_PROCEDURES:
                id = R.string.referral_surgical_procedures;
                break;

            case ALLERGIES:
                id = R.string.referral_allergies;
                break;

            case REFERRAL_CONTACTS:
                id = R.string.referral_referral_contacts;
                break;

            case SAFETY_ISSUES:
                id = R.string.referral_safety_issues;
                break;

            // The cases need not follow the enum's order, since each maps one constant to its own
            // resource.
            case PERSONAL_CONTACTS:
                id = R.string.referral_personal_contacts;
                break;

            case MEDICAL_CONTACTS:
                id = R.string.referral_medical_contacts;
                break;

            // Every current constant has a case, so this branch is reached only by a constant
            // added to the enum without a case here.
            default:
                id = R.string.unknown;
                break;

        }


        return context.getString(id);
    }
}
