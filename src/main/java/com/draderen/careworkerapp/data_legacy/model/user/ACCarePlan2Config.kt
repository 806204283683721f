/*
 * Carries care plan wording and visibility settings: singular and plural labels for diagnoses,
 * goals and interventions, a show flag for each of those sections and for forms, and lists of goal
 * and intervention types. Each property maps through SerializedName to an upper-case key declared
 * in the companion object. Labels and type lists are read-only, while the four display flags are
 * var. Because a no-argument constructor exists, Gson starts from its defaults, so any key missing
 * from the JSON keeps that default value.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.ExposedField
import ixrorix.PersistedField

/**
 * As a data class, equals and hashCode include the mutable display flags, so changing a flag after
 * an instance is used as a set element or map key alters its hash.
 */
data class ACCarePlan2Config(
    @field:SerializedName(FIELD_DIAGNOSIS_SINGULAR)
    @field:PersistedField
    val diagnosisLabel: String,

    @field:SerializedName(FIELD_DIAGNOSIS_PLURAL)
    @field:PersistedField
    val diagnosesLabel: String,

    @field:SerializedName(FIELD_DISPLAY_DIAGNOSES)
    @field:PersistedField
    var displayDiagnoses: Boolean,

    @field:SerializedName(FIELD_GOAL_SINGULAR)
    @field:PersistedField
    val goalLabel: String,

    @field:SerializedName(FIELD_GOAL_PLURAL)
    @field:PersistedField
    val goalsLabel: String,

    @field:SerializedName(FIELD_DISPLAY_GOALS)
    @field:PersistedField
    var displayGoals: Boolean,

    @field:SerializedName(FIELD_INTERVENTION_SINGULAR)
    @field:PersistedField
    val interventionLabel: String,

    @field:SerializedName(FIELD_INTERVENTION_PLURAL)
    @field:PersistedField
    val interventionsLabel: String,

    @field:SerializedName(FIELD_DISPLAY_INTERVENTIONS)
    @field:PersistedField
    var displayInterventions: Boolean,

    @field:SerializedName(FIELD_GOAL_TYPES)
    val goalTypes: List<String>,

    @field:SerializedName(FIELD_INTERVENTION_TYPES)
    val interventionTypes: List<String>,

    @field:SerializedName(FIELD_DISPLAY_FORMS)
    @field:ExposedField
    @field:PersistedField
    var displayForms: Boolean = true
) : BaseModel() {

    // Default labels, everything displayed, no goal or intervention types
    constructor() : this(
        "Diagnosis", "Diagnoses", true, "Goal", "Goals", true,
        "Intervention", "Interventions", true, listOf(), listOf()
    )

    companion object {
        const val FIELD_DIAGNOSIS_SINGULAR = "CARE_PLAN_DIAGNOSES_SINGULAR"
        const val FIELD_DIAGNOSIS_PLURAL = "CARE_PLAN_DIAGNOSES_PLURAL"
        const val FIELD_GOAL_SINGULAR = "CARE_PLAN_GOALS_SINGULAR"
        const val FIELD_GOAL_PLURAL = "CARE_PLAN_GOALS_PLURAL"
        const val FIELD_INTERVENTION_SINGULAR = "CARE_PLAN_INTERVENTIONS_SINGULAR"
        const val FIELD_INTERVENTION_PLURAL = "CARE_PLAN_INTERVENTIONS_PLURAL"
        const val FIELD_DISPLAY_DIAGNOSES = "CARE_PLAN_DISPLAY_DIAGNOSES_ELEMENTS"
        const val FIELD_DISPLAY_GOALS = "CARE_PLAN_DISPLAY_GOALS_ELEMENTS"
        const val FIELD_DISPLAY_INTERVENTIONS = "CARE_PLAN_DISPLAY_INTERVENTIONS_ELEMENTS"
        // The two type-list keys are the only ones whose properties lack PersistedField.
        const val FIELD_GOAL_TYPES = "CARE_PLAN_GOAL_TYPES"
        const val FIELD_INTERVENTION_TYPES = "CARE_PLAN_INTERVENTION_TYPES";
        // displayForms alone has ExposedField and a constructor default of true, so any call that
        // leaves it out, including the no-argument constructor, gets forms shown.
        const val FIELD_DISPLAY_FORMS = "CARE_PLAN_DISPLAY_FORM_ELEMENTS";
        private const val serialVersionUID = 2259488495149456002L
    }
}
