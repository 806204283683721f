/*
 * Lists the risk categories, each with an English title and a string resource for display, and
 * maps a title back to its category.
 */
package com.draderen.careworkerapp.data_legacy.model.clinical

import androidx.annotation.StringRes
import app.res.ids.Strings

enum class RiskCategory(
    val title: String,
    @StringRes val titleResId: Int
) {
    ENVIRONMENT("Environment", Strings.risk_category_environment),
    GENERAL("General", Strings.risk_category_general),
    PETS("Pets", Strings.risk_category_pets),
    CCAC("Funder", Strings.risk_category_funder),
    ALLERGY("Allergy", Strings.risk_category_allergy),
    VIRUS("Infectious Diseases", Strings.risk_category_infectious_diseases);

    companion object {
        /**
         * Builds the title map on each call and needs an exact title match, so "Funder" gives CCAC
         * while "funder" or an unknown title gives null.
         */
        fun String.getRiskCategoryFromTitle() =
            values().associateBy { it.title }[this]
    }
}
