package com.draderen.careworkerapp.views.client.careplan2.library.items

import android.content.Context
import android.util.AttributeSet
import app.careplan.library2.CarePlanLibraryDiagnosis

/**
 * Diagnosis card: the shared item binding alone, since a library diagnosis links no other items.
 */
class CarePlanLibraryDiagnosesView : CarePlanLibraryItemView<CarePlanLibraryDiagnosis> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
