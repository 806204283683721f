package com.draderen.careworkerapp.views.client.careplan2.diagnoses

import android.content.Context
import android.util.AttributeSet
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Diagnosis
import com.draderen.careworkerapp.views.client.careplan2.ACCarePlan2ItemView

/**
 * Diagnosis item: the base item view alone, as a diagnosis shows nothing beyond the shared rows.
 */
class ACCarePlan2DiagnosisView : ACCarePlan2ItemView<ACCarePlan2Diagnosis> {

    init {
        inflateBinding()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
}
