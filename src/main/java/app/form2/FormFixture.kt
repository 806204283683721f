package app.form2

/**
 * The JSON files in the app's assets that hold the fields of the forms the app builds itself.
 */
enum class FormFixture(val fileName: String) {
    EDITABLE_CAREPLAN_DIAGNOSIS("forms/editable_careplan_diagnosis.json"),
    EDITABLE_CAREPLAN_GOALS("forms/editable_careplan_goals.json"),
    EDITABLE_CAREPLAN_INTERVENTIONS("forms/editable_careplan_interventions.json"),
    VISIT_SIGNATURE("forms/visit_signature.json"),
    MEDICATION_ADD("forms/medication_add.json"),
    MEDICATION_STATUS("forms/medication_status.json"),
    MEDICATION_FILTER("forms/medication_filter.json"),
    MEDICATION_DISCREPANCY("forms/medication_discrepancy.json"),
}
