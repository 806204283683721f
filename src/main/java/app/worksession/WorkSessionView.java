/*
 * Declares the callbacks a screen receives about a work session. They cover a start, an incomplete
 * session with its exception, and an error, either alone or with a Kotlin function the view can
 * invoke to retry.
 */
package app.worksession;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionIncompleteException;

import kotlin.jvm.functions.Function0;

public interface WorkSessionView extends IACBaseView {
    void onWorkSessionIncomplete(ACWorkSession workSession, ACWorkSessionIncompleteException error);

    void onWorkSessionStarted(ACWorkSession workSession);

    void onWorkSessionError(ACWorkSession workSession, Throwable throwable);

    void onWorkSessionErrorWithRetry(ACWorkSession workSession, Throwable throwable, Function0<kotlin.Unit> retryAction);
}
