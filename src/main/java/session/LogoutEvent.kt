package session

/**
 * What a sign-out (SessionExitHelper.exitSession) ran into: data still waiting to upload, drafts
 * that would be deleted, an open work session, a failure, or the finished sign-out.
 */
sealed class LogoutEvent {
    data object PendingData : LogoutEvent()
    data object ClockedIn : LogoutEvent()
    data class DeleteFormData(val count: Int) : LogoutEvent()
    data class Failure(val exception: Exception) : LogoutEvent()
    /**
     * ssoCognitoSupported: the sign-out ran with Cognito SSO (and without Keycloak).
     */
    data class LoggedOut(val ssoCognitoSupported: Boolean) : LogoutEvent()
}
