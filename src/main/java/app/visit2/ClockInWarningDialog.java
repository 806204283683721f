/*
 * Shows a clock-in warning for an ACVisit with a title string resource, reporting bypass, cancel
 * or clock-in through three Kotlin callbacks.
 */
package app.visit2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;

import kotlin.Unit;

public interface ClockInWarningDialog {
    void showClockInWarning(
            Context context,
            ACVisit visit,
            int titleResId,
            kotlin.jvm.functions.Function0<Unit> onBypass,
            kotlin.jvm.functions.Function0<Unit> onCancel,
            kotlin.jvm.functions.Function1<? super Boolean, Unit> onClockIn
    );
}
