/*
 * Shows an intervention link's label as clickable text and passes the link's URL to an optional
 * ExternalLinkListener when tapped.
 */
package com.draderen.careworkerapp.views.client.careplan2.interventions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.CarePlan2InterventionLinkBinding
import app.links.ExternalLinkListener
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionLink

/**
 * Displays a CarePlanItem external link.
 */
class ACCarePlan2InterventionLinkView : RelativeLayout {
    val binding = CarePlan2InterventionLinkBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * While this is null, taps on the label do nothing.
     */
    var listener: ExternalLinkListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private fun openLink(link: ACCarePlan2InterventionLink) {
        listener?.openUrl(link.url)
    }

    private fun onLinkClicked(link: ACCarePlan2InterventionLink, view: View) {
        openLink(link)
    }

    fun bind(link: ACCarePlan2InterventionLink) {
        binding.externalLinkTextView.text = link.label
        // Replaces any earlier click listener, so after a rebind taps open the newest link rather
        // than a previous one.
        binding.externalLinkTextView.setOnClickListener { onLinkClicked(link, it) }
    }
}
