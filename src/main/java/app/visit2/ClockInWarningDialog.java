package app.visit2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;

import ot.d0_2;

public interface ClockInWarningDialog {
    /**
     * onBypass, onCancel and onClockIn are three separate exits. Only onClockIn receives a
     * Boolean.
     */
    void showClockInWarning(
            Context context,
            ACVisit visit,
            int titleResId,
            cu.a_2<d0_2> onBypass,
            cu.a_2<d0_2> onCancel,
            cu.l_2<? super Boolean, d0_2> onClockIn
    );
}
