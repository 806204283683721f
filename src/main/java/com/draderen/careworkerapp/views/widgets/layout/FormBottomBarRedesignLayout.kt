/*
 * Bottom bar for a sectioned form that shows a shimmer placeholder until setupNavigationDrawer
 * supplies the section list. It then shows the page-number indicator, which follows the ViewPager
 * given to setupWithViewPager. When there is more than one section, tapping the indicator starts a
 * section-picker activity for a result, using request code 1100, so the chosen section comes back
 * to the hosting Activity's result handling. The back and next buttons, visibility and enabled
 * state are forwarded to the inflated views as in the other bars, while both setNextText overloads
 * do nothing.
 */
package com.draderen.careworkerapp.views.widgets.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.binding.FormBottomBarRedesignBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Section
import com.draderen.core_ui.components.base.fields.dropdowns.forms.CalriNexOptionActivity
import kotlin.Pair

class FormBottomBarRedesignLayout : ConstraintLayout, FormTabActions, NavigationDrawerHost {
    private val binding =
        FormBottomBarRedesignBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        // Every constructor starts in the loading state with the shimmer shown, and stays there
        // until a non-null section list arrives.
        setLoading(true)
        binding.pageNumberIndicator.setIndicatorTextColor(R.color.shades_900)
    }

    constructor (context: Context, attrs: AttributeSet) : super(context, attrs) {
        setLoading(true)
        binding.pageNumberIndicator.setIndicatorTextColor(R.color.shades_900)
    }

    constructor (context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setLoading(true)
        binding.pageNumberIndicator.setIndicatorTextColor(R.color.shades_900)
    }

    private fun setLoading(showLoading: Boolean) {
        // Loading and the number row are exclusive: true hides the row with GONE and shows the
        // shimmer, and false does the reverse.
        binding.linearLayoutNumberIndicator.visibility = if (showLoading) View.GONE else View.VISIBLE
        binding.shimmerLoading.content.visibility = if (showLoading) View.VISIBLE else View.GONE
    }

    override fun setupWithViewPager(viewPager: ViewPager) {
        binding.pageNumberIndicator.setViewPager(viewPager)
    }

    override fun setupNavigationDrawer(
        title: String?,
        sections: List<ACForm2Section>?,
        currentPosition: Int
    ) {
        // A null list changes nothing. The shimmer stays, and any click listener set by an earlier
        // call remains.
        sections?.let {
            setLoading(false)

            // With zero or one section there is nothing to pick. The open arrow is hidden and the
            // tap is cleared, although loading still ends.
            if (sections.size > 1) {
                binding.imageViewOpenSectionNavigation.visibility = View.VISIBLE
                binding.linearLayoutNumberIndicator.setOnClickListener {
                    if (sections.size > 1) {
                        // Builds a map from index string to label, using "-" for a missing label.
                        // Sections labelled "Intro", null and "Care" give {"0": "Intro", "1": "-",
                        // "2": "Care"}.
                        val labels = sections
                            .map { it.fieldSection.label ?: "-" }
                            .withIndex()
                            .associateBy({ it.index.toString() }) { it.value }

                        // Compares against the currentPosition captured when this listener was
                        // set. first() throws NoSuchElementException if that position is outside 0
                        // until sections.size.
                        val current = labels.filter {
                            it.key == currentPosition.toString()
                        }.entries.first()

                        CalriNexOptionActivity.newIntent(
                            context,
                            title ?: "-",
                            labels,
                            Pair(current.key, current.value),
                        ).apply {
                            // 1100: request code of the section picker
                            (this@FormBottomBarRedesignLayout.context as Activity).startActivityForResult(
                                this,
                                1100
                            )
                        }
                    }
                }
            } else {
                // Clears any listener left by an earlier call that had several sections.
                binding.linearLayoutNumberIndicator.setOnClickListener(null)
                binding.imageViewOpenSectionNavigation.visibility = View.GONE
            }
        }
    }

    override fun setNextButtonVisible(visible: Boolean) {
        // INVISIBLE keeps the button's slot, so the indicator row keeps its position.
        binding.nextButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun getBottomBarBinding(): View {
        // Returns the first child, which is what the attached inflation added.
        return getChildAt(0)
    }

    override fun getLayoutVisibility(): Int {
        return this.visibility
    }

    override fun setBackButtonVisible(visible: Boolean) {
        binding.backButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setBackOnClickListener(listener: OnClickListener) {
        binding.backButton.setOnClickListener(listener)
    }

    override fun setLayoutEnabled(enabled: Boolean) {
        // Sets only this container's enabled flag. The buttons and the indicator's click listener
        // are unaffected.
        this.isEnabled = enabled
    }

    override fun setLayoutVisibility(visibility: Int) {
        this.visibility = visibility
    }

    override fun setNextOnClickListener(listener: OnClickListener) {
        binding.nextButton.setOnClickListener(listener)
    }

    override fun setNextText(text: String?) {
        //stub
    }

    override fun setNextText(textRes: Int) {
        //stub
    }
}
