/*
 * A list row layout that shows one medication by implementing MedicationDetailView. initViews
 * looks up the child views and creates a presenter bound to this row. bind then passes the item to
 * the presenter, whose populate calls back into the show methods. menuIcon is left public so the
 * adapter can attach the row's click listener.
 */
package com.draderen.careworkerapp.views.medication

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.views.widgets.layout.ACCounterLayout
import com.draderen.careworkerapp.views.widgets.layout.ACLayout
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder

class MedicationListItemView : ACLayout, MedicationDetailView {

	constructor(context: Context?) : super(context)

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

	constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

	private lateinit var nameView: TextView
	private lateinit var dosageView: TextView
	private lateinit var statusView: TextView
	private lateinit var routeView: TextView
	private lateinit var adminTypeView: TextView
	private lateinit var startEndDateView: TextView
	private lateinit var lastAdminView: TextView
	private lateinit var frequencyView: TextView
	private lateinit var adminTimesView: TextView
	private lateinit var highAlertNarcoticView: LinearLayout
	private lateinit var highAlertNarcoticLabel: TextView
	private lateinit var counterLayout: ACCounterLayout
	private lateinit var deliveryModeView: TextView
	lateinit var menuIcon: ImageView
	private lateinit var presenter: MedicationListItemPresenter

	/**
	 * Each lookup uses !!, so a layout missing any of these ids throws here. The presenter is only
	 * created in this method, so calling bind before it runs throws
	 * UninitializedPropertyAccessException on presenter.
	 */
	override fun initViews() {
		nameView = findViewById(R.id.medication_name)!!
		dosageView = findViewById(R.id.medication_dosage)!!
		statusView = findViewById(R.id.medication_status)!!
		routeView = findViewById(R.id.medication_route)!!
		adminTypeView = findViewById(R.id.medication_administration_type)!!
		startEndDateView = findViewById(R.id.medication_start_end_date)!!
		lastAdminView = findViewById(R.id.medication_last_administered)!!
		frequencyView = findViewById(R.id.medication_frequency)!!
		adminTimesView = findViewById(R.id.medication_administration_times)!!
		highAlertNarcoticView = findViewById(R.id.medication_high_alert_narcotic_layout)!!
		highAlertNarcoticLabel = findViewById(R.id.medication_narcotic_high_alert_label)!!
		counterLayout = findViewById(R.id.med_admin_counter_layout)!!
		deliveryModeView = findViewById(R.id.medication_delivery_mode)!!
		menuIcon = findViewById(R.id.menu_image_view)!!

		val stringMatcher = AndroidStringResolver(context)
		presenter = MedicationListItemPresenter(this, stringMatcher)
	}

	companion object {}

	override fun getLayoutId(): Int = R.layout.layout_medication_list_item

	fun bind(
		medication: Medication,
		settings: MedicationSettings
	) {
		presenter.populate(medication, settings)
	}

	/**
	 * The error suffix is appended in red to the builder the presenter passed in, so that builder
	 * is changed as well as shown.
	 */
	override fun showName(name: FormTextBuilder, hasInvalidUnits: Boolean) {
		if (hasInvalidUnits) {
			val red = ContextCompat.getColor(context, R.color.red_600)
			name.appendColoredText(" ${getString(R.string.error)}", red)
		}
		nameView.text = name
	}

	override fun showDosage(dosage: FormTextBuilder) {
		dosageView.text = dosage
	}

	override fun showStatus(status: String) {
		statusView.text = status
	}

	/**
	 * The text is set even when it stays hidden, and the row appears only for infusions.
	 */
	override fun showDeliveryMode(deliveryModeString: String, isInfusion: Boolean) {
		deliveryModeView.text = deliveryModeString
		deliveryModeView.visibility = if (isInfusion) View.VISIBLE else View.GONE
	}

	/**
	 * Both branches set visibility, so a recycled row does not keep the previous item's flags.
	 * When flags is null, the label keeps its old text but is hidden with its layout.
	 */
	override fun showFlags(flags: String?) {
		if (flags != null) {
			highAlertNarcoticLabel.text = flags
			highAlertNarcoticView.visibility = View.VISIBLE
		} else {
			highAlertNarcoticView.visibility = View.GONE
		}
	}

	/**
	 * Null hides the row. Setting visibility in both branches keeps a reused row from showing a
	 * stale value.
	 */
	override fun showLastAdministered(lastAdministered: String?) {
		if (lastAdministered != null) {
			lastAdminView.text = lastAdministered
			lastAdminView.visibility = View.VISIBLE
		} else {
			lastAdminView.visibility = View.GONE
		}
	}

	override fun showRoute(route: String) {
		routeView.text = route
	}

	override fun showAdministrationType(type: String) {
		adminTypeView.text = type
	}

	/**
	 * The same show-or-hide pattern as the flags and last-administered rows.
	 */
	override fun showFrequency(frequency: String?) {
		if (frequency != null) {
			frequencyView.text = frequency
			frequencyView.visibility = View.VISIBLE
		} else {
			frequencyView.visibility = View.GONE
		}
	}

	override fun showScheduleDates(dateString: String) {
		startEndDateView.text = dateString
	}

	/**
	 * Null times from the presenter hide the row. Any string, even an empty one, shows it.
	 */
	override fun showAdministrationTimes(times: String?) {
		if (times != null) {
			adminTimesView.text = times
			adminTimesView.visibility = View.VISIBLE
		} else {
			adminTimesView.visibility = View.GONE
		}
	}

	// A row has no loading or error state of its own; the list shows them.
	override fun showError(error: Throwable?) = Unit

	override fun showLoading(loading: Boolean?) = Unit

	// The list item never shows the counter, whatever the count.
	override fun showAdministrationCount(count: Int?) {
		// The count is ignored, and the counter is hidden on every call.
		counterLayout.visibility = View.GONE
	}
}
