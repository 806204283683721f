/*
 * Empty lambda used as the archive dialog's default dismiss action.
 */
package visit.dialogs

internal val ArchiveNoOpAction = {}
