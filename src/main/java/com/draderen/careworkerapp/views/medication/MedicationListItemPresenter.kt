/*
 * Turns one Medication and its MedicationSettings into display text and pushes each piece to a
 * MedicationDetailView through its show methods. The view is held as nullable; after detachView
 * clears it, populate still runs but every show call is skipped by the safe calls. Dates come from
 * LocalizedDateFormatter and are placed into string resources through keyStringMatcher. Optional
 * pieces are passed as null, and the view hides those rows.
 */
package com.draderen.careworkerapp.views.medication

import app.dates.formatTimeList
import app.datetime.LocalizedDateFormatter
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.IACBasePresenter
import com.draderen.careworkerapp.data_legacy.model.medication.AdministrationType
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.fragments.patient.medication2.BaseMedicationPresenter
import java.util.Date

class MedicationListItemPresenter(
    private var view: MedicationDetailView?,
    keyStringMatcher: AndroidStringResolver,
) : BaseMedicationPresenter(keyStringMatcher), IACBasePresenter {

    override fun detachView() {
        view = null
    }

    /**
     * Each end is formatted the same way. A null date gives the unknown placeholder and ignores
     * any time. A null or empty time gives the long date alone. Otherwise the date and time are
     * joined by a space. For example, a start date with an empty time and a null end date yield
     * the long start date and the unknown-end text, both filled into the format_schedule_list_date
     * template.
     */
    private fun formatScheduleDates(
        startDate: String?,
        startTime: String?,
        endDate: String?,
        endTime: String?,
    ): String {
        val formattedStart = when {
            startDate == null -> keyStringMatcher.getStringById(R.string.unknown_start_date)
            startTime.isNullOrEmpty() -> LocalizedDateFormatter.formatDateLong(startDate)
            else -> "${LocalizedDateFormatter.formatDateLong(startDate)} ${LocalizedDateFormatter.formatTimeString(startTime)}"
        }
        val formattedEnd = when {
            endDate == null -> keyStringMatcher.getStringById(R.string.unknown_end_date)
            endTime.isNullOrEmpty() -> LocalizedDateFormatter.formatDateLong(endDate)
            else -> "${LocalizedDateFormatter.formatDateLong(endDate)} ${LocalizedDateFormatter.formatTimeString(endTime)}"
        }
        return keyStringMatcher.getStringById(R.string.format_schedule_list_date).format(formattedStart, formattedEnd)
    }

    /**
     * A null from the formatter returns null, so the view hides the last-administered row instead
     * of filling the template.
     */
    private fun formatLastAdministered(date: Date?): String? {
        val formattedTime = LocalizedDateFormatter.formatDateTime(date) ?: return null
        return keyStringMatcher.getStringById(R.string.format_last_administered).format(formattedTime)
    }

    /**
     * Gives a count only for the ASSISTED administration type and only when a count exists. Any
     * other type, or a missing count, yields null.
     */
    private fun adminCountIfAssisted(
        administrationType: String?,
        countAdministeredToday: Int?
    ): Int? {
        if (administrationType != AdministrationType.ASSISTED.key) return null
        if (countAdministeredToday == null) return null
        return countAdministeredToday
    }

    fun populate(data: Medication, settings: MedicationSettings) {
        // Assigned before any show call, so any inherited helper that reads settings sees this
        // item's settings.
        this.settings = settings
        // The name is flagged as an error when the units are not valid.
        view?.showName(buildMedicationText(data), !hasValidUnits(data))
        view?.showDosage(buildDosageText(data))
        view?.showStatus(
            formatSettingLabel(
                "medication_medication_status_setting",
                data.status
            )
        )
        view?.showDeliveryMode(
            formatSettingLabel("medication_delivery_mode_setting", data.deliveryMode),
            data.infusion
        )
        view?.showFlags(buildFlagsLabel(data.narcotic, data.highAlert))
        view?.showRoute(
            formatSettingLabel(
                "medication_medication_route_setting",
                data.route
            )
        )
        view?.showAdministrationType(
            formatSettingLabel(
                "medication_administration_type_setting",
                data.administrationType
            )
        )
        view?.showFrequency(buildFrequencyText(data, true))
        view?.showScheduleDates(
            formatScheduleDates(
                startDate = data.startDate,
                startTime = data.startTime,
                endDate = data.endDate,
                endTime = data.endTime
            )
        )
        // Null timings stay null and hide the row. Otherwise the times are joined with ", " before
        // formatTimeList reformats them.
        view?.showAdministrationTimes(
            data.timings
                ?.joinToString(separator = ", ")
                ?.formatTimeList()
        )
        view?.showLastAdministered(formatLastAdministered(data.lastAdministeredAt))
        view?.showAdministrationCount(adminCountIfAssisted(data.administrationType, data.countAdministeredToday))
    }
}
