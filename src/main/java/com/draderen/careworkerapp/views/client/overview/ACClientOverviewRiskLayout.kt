/*
 * Vertical layout with a heading row (title and a warning icon) above a list that setRisks
 * rebuilds from a list of risks, one category title followed by that category's risks.
 */
package com.draderen.careworkerapp.views.client.overview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.careworkerapp.data_legacy.model.clinical.groupedByCategory

/**
 * A client's risks: a "Risks" heading with an optional high-risk marker, then the risks grouped by
 * category, the most severe categories first.
 */
class ACClientOverviewRiskLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Hidden until setHighRiskVisible(true); GONE takes no space in the heading row.
     */
    private val highRiskImage = ImageView(context).apply {
        setImageResource(R.drawable.ic_warning_fill_24_red)
        visibility = View.GONE
    }
    private val risksLayout = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(TextView(context).apply { setText(R.string.title_risks) })
            addView(highRiskImage)
        })
        addView(risksLayout)
    }

    fun setRisks(risks: List<ACRisk>) {
        // Each call replaces the earlier rows rather than appending to them.
        risksLayout.removeAllViews()
        for ((category, categoryRisks) in risks.groupedByCategory()) {
            // Risks with no category are listed without a heading row.
            if (category != null) {
                risksLayout.addView(TextView(context).apply { setText(category.titleResId) })
            }
            for (risk in categoryRisks) {
                risksLayout.addView(TextView(context).apply { text = risk.risk })
            }
        }
    }

    fun setHighRiskVisible(visible: Boolean) {
        // False uses GONE, not INVISIBLE, so the heading row closes the gap.
        highRiskImage.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
