/*
 * Empty lambda used as the invalid-assessment dialog's default dismiss action.
 */
package visit.dialogs

internal val InvalidAssessmentNoOpAction = {}
