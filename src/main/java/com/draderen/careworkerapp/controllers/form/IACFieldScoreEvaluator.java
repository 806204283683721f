/*
 * evaluate takes the wrapped form fields and delivers a FieldScoreEvaluatorResult through the
 * callback instead of returning it.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IACFieldScoreEvaluator {
    void evaluate(List<ACForm2FieldItemWrapper> fields, Function1<? super FieldScoreEvaluatorResult, Unit> callback);
}
