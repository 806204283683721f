/*
 * Computes form scores by turning each field's answer into a plain value and then evaluating each
 * score field's formula over those values. evaluate collects the values through
 * FieldScoreEvaluatorKt.evaluateScores, with evaluateFieldItem as the per-item extractor. It then
 * runs every IACScoreSettings formula through a FormCalculator and reports one
 * FieldScoreEvaluatorResult per score field. The calculator is transient and rebuilt on first use,
 * so the evaluator itself can be serialized.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.HasScoreSettings
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.IACScoreSettings
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper
import formula.CalculationResultUtils
import unnamed.FormCalculator
import timber.log.Timber
import java.io.Serializable

class FieldScoreEvaluator : IACFieldScoreEvaluator, Serializable{

    /**
     * Not serialized; after deserialization it stays null until formCalculationEngine recreates
     * it.
     */
    @Transient
    private var engine: FormCalculator? = null

    // Created lazily since the engine is not serialized
    private val formCalculationEngine: FormCalculator?
        get() {
            if(engine == null){
                engine = FormCalculator(logger = { Timber.i(it) })
            }
            return engine
        }

    /**
     * Evaluate the score formula of every score field and pass each result to the callback
     */
    override fun evaluate(fieldItems: List<ACForm2FieldItemWrapper>, callback: (FieldScoreEvaluatorResult) -> Unit) {
        // No callback fires for an empty field list or when no values could be collected.
        if(fieldItems.isEmpty()){
            return
        }

        val dataToEval = FieldScoreEvaluatorKt.evaluateScores(fieldItems, ::evaluateFieldItem)

        if(dataToEval.isEmpty()){
            return
        }



        for(item in fieldItems){
            // Only fields whose setting is IACScoreSettings are scored, and the others are skipped
            // without a callback.
            val scoreSettings = item.field.fieldSetting
            if(scoreSettings !is IACScoreSettings){
                continue
            }

            val calculationResult = formCalculationEngine
                    ?.calculate(scoreSettings.expandedFormula, dataToEval)
            // value is null when the calculator is missing or returns null.
            val value = calculationResult?.let {
                CalculationResultUtils.toDouble(it)
            }

            // Build result and round off to 2nd decimal places
            val result = when {
                // A missing, infinite or NaN result becomes a VALIDATION error with no value. Any
                // other result is rounded to two decimals: 3.14159 * 100 = 314.159 rounds to 314,
                // giving 3.14.
                value == null || value.isInfinite() || value.isNaN()
                        -> FieldScoreEvaluatorResult(
                        item.field,
                        fieldValue = null,
                        error = ACForm2FieldErrorType.VALIDATION)
                else -> FieldScoreEvaluatorResult(item.field,
                        ACForm2SubmissionNumberFieldValue(
                                (Math.round(value * 100) / 100.0)))
            }

            callback.invoke(result)
        }
    }

    private fun evaluateFieldItem(it: ACForm2FieldItemWrapper): Any? {
        // Number fields contribute their numeric value, checkbox and list fields contribute the
        // score their settings assign to the answer, and every other type contributes null.
        return when (it.field.fieldType) {
            ACFieldType.NUMBER -> getNumericValue(it)
            ACFieldType.CHECKBOX, ACFieldType.LIST, ACFieldType.LIST_MULTIPLE
            -> getScoreFromSettings(it)
            else -> null
        }
    }

    /**
     * Null when the stored value is not a number value.
     */
    private fun getNumericValue(it: ACForm2FieldItemWrapper) =
            (it.value as? ACForm2SubmissionNumberFieldValue)?.value

    private fun getScoreFromSettings(it: ACForm2FieldItemWrapper): Any? {
        val settings = (it.field.fieldSetting)
        if(settings !is HasScoreSettings){
          return null // not a score related field
        }

        return settings.scoreFrom(it.value)
    }
}
