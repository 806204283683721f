/*
 * Abstract RelativeLayout that shows one care plan item, with its text, colour and menu built by a
 * CarePlanItemPresenter helper. None of the constructors inflates the layout, so inflateBinding
 * must be called before setContainerView or bind. bind stores the item on both the view and the
 * helper, then fills each part of the layout from the helper's output. canEdit keeps no state of
 * its own and reads and writes the helper's isSelected.
 */
package com.draderen.careworkerapp.views.client.careplan2

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.binding.CarePlan2ItemBinding
import careplan.ui.CarePlan2ItemListener
import careplan.ui.CarePlanItemPresenter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.views.widgets.text.ACChipTextView
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder

abstract class ACCarePlan2ItemView<T : IACCarePlan2Item> : RelativeLayout {

  /**
   * Each constructor creates this helper from the view's context. It holds the current item and
   * the selection state that backs canEdit.
   */
  internal var helper: CarePlanItemPresenter<T>

  /**
   * Set only through bind, so reading it before the first bind throws
   * UninitializedPropertyAccessException.
   */
  lateinit var data: T
    private set

  /**
   * Assigned only in inflateBinding, and every binding access before that call throws.
   */
  private lateinit var binding: CarePlan2ItemBinding

  open var listener: CarePlan2ItemListener? = null

  var canEdit: Boolean
    get() = helper.isSelected
    set(canEdit) {
      helper.isSelected = canEdit
    }

  constructor(context: Context) : super(context) {
    helper = CarePlanItemPresenter(this.context)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    helper = CarePlanItemPresenter(this.context)
  }

  constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int
  ) : super(context, attrs, defStyle) {
    helper = CarePlanItemPresenter(this.context)
  }

  /**
   * Adds the view into containerLayout of the inflated layout, so inflateBinding must have run
   * first.
   */
  fun setContainerView(view: View) {
    binding.containerLayout.addView(view)
  }

  private fun applyBackground() {
    setBackgroundColor(
        resources.getColor(helper.statusColorRes)
    )
  }

  private fun bindTitle() {
    val title = helper.buildLocation()
    // A null location hides the department row with GONE, so it takes no space in the layout.
    if (title != null) {
      binding.departmentTextView.text = title
      binding.departmentTextView.visibility = View.VISIBLE
    } else {
      binding.departmentTextView.visibility = View.GONE
    }
  }

  private fun bindDescription() {
    val descriptionText = data.description
    // A null description is collapsed with GONE in the same way as the title.
    if (descriptionText != null) {
      binding.descriptionTextView.visibility = View.VISIBLE
      binding.descriptionTextView.text = descriptionText
    } else {
      binding.descriptionTextView.visibility = View.GONE
    }
  }

  private fun bindSubtitle() {
    val lastUpdate = helper.buildUpdatedByText()
    binding.lastUpdateDateTextView.text = lastUpdate
  }

  private fun handleAction(view: View) {
    helper.showMenu(view, listener)
  }

  /**
   * Open so that subclasses can replace the footer text built from the helper's summary.
   */
  open fun bindFooter() {
    val footerText = helper.buildSummary()
    binding.dateTextView.text = footerText
  }

  private fun bindLinks() {
    val builder = helper.render(FormTextBuilder())
    // SPANNABLE keeps the spans from the FormTextBuilder that the helper renders, so its links
    // stay intact.
    binding.nameTextView.setText(builder, TextView.BufferType.SPANNABLE)
    binding.nameTextView.movementMethod = LinkMovementMethod.getInstance() // Make links clickable
  }

  /** Add an indication  * */
  fun addChip(text: String, parentView: ViewGroup) {
    val chipView = ACChipTextView(context)
    // Adds only top padding, converting the margin_5 dimension to whole pixels and dropping the
    // fraction.
    chipView.setPadding(
        0, resources.getDimension(R.dimen.margin_5).toInt(), 0, 0
    )
    chipView.text = text
    parentView.addView(chipView)
  }

  fun inflateBinding() {
    binding = CarePlan2ItemBinding.inflate(LayoutInflater.from(context), this, true)
  }

  open fun bind(data: T) {
    // helper.data is assigned before the bind steps, so each build call reads the new item and not
    // the previous one.
    this.data = data
    helper.data = data
    applyBackground()
    bindLinks()
    bindDescription()
    bindFooter()
    bindTitle()
    bindSubtitle()
    // The listener is read when the click happens, so a listener set after bind is still passed to
    // helper.showMenu.
    binding.moreImageView.setOnClickListener {
      handleAction(it)
    }
  }
}
