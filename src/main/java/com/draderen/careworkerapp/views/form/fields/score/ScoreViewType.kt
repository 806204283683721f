/*
 * Unit suffix after a score: none by default, percent for wound healing.
 */
package com.draderen.careworkerapp.views.form.fields.score

sealed class ScoreViewType(val value: String = "") {

    data object Default : ScoreViewType()

    data object WoundHealing : ScoreViewType("%")
}
