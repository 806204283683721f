/*
 * Callbacks a session start helper uses to report each outcome: a privacy prompt, a ready user
 * context, a failure, a required password change, an update notice, and a readiness hook that
 * resumes the flow.
 */
package app.session6;

import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import callbacks.SubmitCallback;

public interface SessionStartListener {

	public void showPrivacyAgreement(final SubmitCallback callback);

	public void onUserContextReady(ACUserContext userContext);

	public void onSessionFailed(ACSessionStartException exception);

	public void onPasswordChangeRequired();

	public void onUpdateRequired(ACUserContext userContext, boolean mandatory);

	public void whenReady(SubmitCallback callback);
}
