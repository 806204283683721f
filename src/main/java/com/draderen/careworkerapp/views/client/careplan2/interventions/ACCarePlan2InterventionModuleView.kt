/*
 * Shows one care plan intervention module as a row with a text label and an icon, both chosen from
 * the module's name. bind sets the label first and then the icon. When the module has a
 * description, the label comes from a type-specific format string filled with that description.
 * When it has none, the label is a generic phrase for the type. Names the code doesn't match give
 * a null label and leave the icon as it was.
 */
package com.draderen.careworkerapp.views.client.careplan2.interventions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.CarePlan2InterventionModuleBinding
import app.infusion.VitalDisplay
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionModule

class ACCarePlan2InterventionModuleView : RelativeLayout {
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * RelativeLayout itself.
     */
    val binding: CarePlan2InterventionModuleBinding

    constructor(context: Context) : super(context) {
        binding = CarePlan2InterventionModuleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = CarePlan2InterventionModuleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = CarePlan2InterventionModuleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * A null result tells bind to skip setImageResource, so the image view keeps whatever image it
     * already showed.
     */
    private fun iconForType(type: String): Int? {
        return when (type) {
            "wound_care" -> R.drawable.wound_care_24dp_light_navy_blue
            "vitals" -> R.drawable.vitals_24dp_light_navy_blue
            "form" -> R.drawable.form_24dp_light_navy_blue
            "infusion" -> R.drawable.infusion_24dp_light_navy_blue
            "medication" -> R.drawable.medication_24dp_light_navy_blue
            else -> null
        }
    }

    // Uses the description-based label when available, otherwise the generic label for the type
    private fun moduleLabel(module: ACCarePlan2InterventionModule): String? {
        val description = module.description
        // The elvis applies only to the formatted result, so a described module of an unmatched
        // type falls back to defaultLabel, which returns null as well. For example, "form" with
        // description "Intake" gets the fill-form format filled with "Intake", while "form"
        // without a description gets null, because defaultLabel has no "form" branch.
        return if (description != null) formattedLabel(module.name, description)
            ?: defaultLabel(module.name)
        else defaultLabel(module.name)
    }

    private fun defaultLabel(name: String): String? {
        return when (name) {
            "wound_care" -> context.getString(R.string.record_wound_treatment)
            "vitals" -> context.getString(R.string.record_vitals)
            "infusion" -> context.getString(R.string.record_infusion)
            "medication" -> context.getString(R.string.record_medication_administration)
            else -> null
        }
    }

    /**
     * Each format string is filled with one argument. For "vitals" that argument is
     * VitalDisplay.typeLabel of the description, not the raw description.
     */
    private fun formattedLabel(name: String, description: String): String? {
        return when (name) {
            "wound_care" -> String.format(context.getString(R.string.format_record_wound_treatment), description)
            "vitals" -> String.format(context.getString(R.string.format_record), VitalDisplay.typeLabel(context, description))
            "form" -> String.format(context.getString(R.string.format_fill_form), description)
            "infusion" -> String.format(context.getString(R.string.format_record_infusion_maintenance), description)
            "medication" -> String.format(context.getString(R.string.format_record_medication_administration), description)
            else -> null
        }
    }

    fun bind(data: ACCarePlan2InterventionModule) {
        // A null label clears any text left from an earlier bind.
        binding.moduleLinkTextView.text = moduleLabel(data)
        iconForType(data.name)?.let { icon ->
            binding.moduleLinkImageView.setImageResource(icon)
        }
    }
}
