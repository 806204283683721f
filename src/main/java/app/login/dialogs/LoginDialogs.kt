/*
 * Builds the login flow's notice, confirmation and error dialogs from localized string resources,
 * with one composable per situation. Each function looks up its title, message and button labels
 * with stringResource, then passes them and the caller's callbacks to a shared core_ui dialog
 * component. Most functions pass show as the component's visible flag, so their strings are looked
 * up on every composition even while the dialog is hidden. The biometrics setup error dialog
 * instead composes nothing when show is false. None of these functions change show themselves; the
 * caller holds that state.
 */
package app.login.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.draderen.core_ui.components.base.BasicAlertDialog
import com.draderen.core_ui.components.base.BasicAlertDialogVertical
import com.draderen.core_ui.components.base.ErrorDialogFullScreenWithText
import app.res.ids.Strings
import java.util.Locale

/**
 * Single-button notice: dismissText is null and only onConfirm is passed through, so the caller's
 * confirm callback is the one action wired here.
 */
@Composable
fun showAccountNeedsSetupDialog(
    show: Boolean = true,
    onConfirm: () -> Unit = {}
) {
    val message = stringResource(Strings.accountNeedsSetupMessage)
    val accept = stringResource(Strings.accountNeedsSetupButton)
    val title = stringResource(Strings.accountNeedsSetupTitle)
    BasicAlertDialog(
        visible = show,
        title = title,
        message = message,
        dismissText = null,
        confirmText = accept,
        onConfirm = { onConfirm() }
    )
}

@Composable
fun showBiometricsChangedDialog(
    show: Boolean = true,
    onConfirm: () -> Unit = {}
) {
    val message = stringResource(Strings.biometricsChangedMessage)
    val accept = stringResource(Strings.acknowledgeButton)
    val title = stringResource(Strings.biometricsChangedTitle)
    BasicAlertDialog(
        visible = show,
        title = title,
        message = message,
        dismissText = null,
        confirmText = accept,
        onConfirm = { onConfirm() }
    )
}

/**
 * Unlike the other functions, this one looks up its strings and composes the full-screen error
 * only inside the show check, so nothing is composed while show is false.
 */
@Composable
fun showBiometricsSetupErrorDialog(
    show: Boolean = true,
    onConfirm: () -> Unit = {}
) {
    if (show) {
        val title = stringResource(Strings.biometricsSetupErrorTitle)
        val message = stringResource(Strings.biometricsSetupErrorMessage)
        val button = stringResource(Strings.biometricsSetupErrorButton)
        // Both the positive button and the dismissal call onConfirm, so the caller gets the same
        // callback whichever way the dialog is closed.
        ErrorDialogFullScreenWithText(
            title = title,
            message = message,
            positive = button,
            onPositive = { onConfirm() },
            onDismiss = { onConfirm() }
        )
    }
}

/**
 * Vertical two-button layout: the first action carries the logout label and calls onPrimary, and
 * the second carries the cancel label and calls onSecondary.
 */
@Composable
fun showDeleteDataOnLogoutDialog(
    show: Boolean = true,
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {}
) {
    val message = stringResource(Strings.deleteDataOnLogoutMessage)
    val primary = stringResource(Strings.logoutButton)
    val secondary = stringResource(Strings.cancelButton)
    val title = stringResource(Strings.deleteDataOnLogoutTitle)
    BasicAlertDialogVertical(
        visible = show,
        title = title,
        message = message,
        firstText = primary,
        firstAction = { onPrimary() },
        secondText = secondary,
        secondAction = { onSecondary() }
    )
}

/**
 * Uses the horizontal BasicAlertDialog, where the cancel button's callback is passed as
 * onDismissButton rather than as a second action.
 */
@Composable
fun showResetBiometricsDialog(
    show: Boolean = true,
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {}
) {
    val message = stringResource(Strings.resetBiometricsMessage)
    val primary = stringResource(Strings.resetBiometricsButton)
    val secondary = stringResource(Strings.cancelButton)
    val title = stringResource(Strings.resetBiometricsTitle)
    BasicAlertDialog(
        visible = show,
        title = title,
        message = message,
        confirmText = primary,
        onConfirm = { onPrimary() },
        dismissText = secondary,
        onDismissButton = { onSecondary() }
    )
}

/**
 * Shares its title and message with showDeleteDataOnLogoutDialog and adds a third stacked action.
 * The order is logout, cancel, then the offline option wired to onTertiary.
 */
@Composable
fun showDeleteDataOnLogoutOfflineDialog(
    show: Boolean = true,
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {},
    onTertiary: () -> Unit = {}
) {
    val message = stringResource(Strings.deleteDataOnLogoutMessage)
    val primary = stringResource(Strings.logoutButton)
    val secondary = stringResource(Strings.cancelButton)
    val tertiary = stringResource(Strings.deleteDataOnLogoutOfflineButton)
    val title = stringResource(Strings.deleteDataOnLogoutTitle)
    BasicAlertDialogVertical(
        visible = show,
        title = title,
        message = message,
        firstText = primary,
        firstAction = { onPrimary() },
        secondText = secondary,
        secondAction = { onSecondary() },
        thirdText = tertiary,
        thirdAction = { onTertiary() }
    )
}

/**
 * Same one-button shape as showBiometricsChangedDialog and reuses its acknowledge label; only the
 * title and message resources differ.
 */
@Composable
fun showTimeDifferenceErrorDialog(
    show: Boolean = true,
    onConfirm: () -> Unit = {}
) {
    val message = stringResource(Strings.timeDifferenceErrorMessage)
    val accept = stringResource(Strings.acknowledgeButton)
    val title = stringResource(Strings.timeDifferenceErrorTitle)
    BasicAlertDialog(
        visible = show,
        title = title,
        message = message,
        dismissText = null,
        confirmText = accept,
        onConfirm = { onConfirm() }
    )
}

/**
 * count is used only in the title; the message and both button labels are fixed resources.
 */
@Composable
fun showDeleteFormDataOnLogoutDialog(
    show: Boolean = true,
    count: Int = 0,
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {}
) {
    val message = stringResource(Strings.deleteFormDataOnLogoutMessage)
    val primary = stringResource(Strings.deleteFormDataOnLogoutButton)
    val secondary = stringResource(Strings.cancelButton)
    // The title resource is a format string filled with count under the device's default locale,
    // so the number is rendered by that locale's rules. With the default count of 0, the title is
    // formatted with zero.
    val title = String.format(
        Locale.getDefault(),
        stringResource(Strings.deleteFormDataOnLogoutTitleFormat),
        count
    )
    BasicAlertDialogVertical(
        visible = show,
        title = title,
        message = message,
        firstText = primary,
        firstAction = { onPrimary() },
        secondText = secondary,
        secondAction = { onSecondary() }
    )
}

/**
 * Both button labels are non-null here, so logout calls onPrimary and cancel calls onSecondary
 * through onDismissButton.
 */
@Composable
fun showLogoutConfirmationDialog(
    show: Boolean = true,
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {}
) {
    val message = stringResource(Strings.logoutConfirmationMessage)
    val primary = stringResource(Strings.logoutButton)
    val secondary = stringResource(Strings.cancelButton)
    val title = stringResource(Strings.logoutConfirmationTitle)
    BasicAlertDialog(
        visible = show,
        title = title,
        message = message,
        confirmText = primary,
        onConfirm = { onPrimary() },
        dismissText = secondary,
        onDismissButton = { onSecondary() }
    )
}

/**
 * Reuses the logout label for the confirm button, so onPrimary answers a logout choice while
 * onSecondary answers cancel.
 */
@Composable
fun showMultiUserErrorLoginDialog(
    show: Boolean = true,
    onPrimary: () -> Unit = {},
    onSecondary: () -> Unit = {}
) {
    val message = stringResource(Strings.multiUserErrorLoginMessage)
    val primary = stringResource(Strings.logoutButton)
    val secondary = stringResource(Strings.cancelButton)
    val title = stringResource(Strings.multiUserErrorLoginTitle)
    BasicAlertDialog(
        visible = show,
        title = title,
        message = message,
        confirmText = primary,
        onConfirm = { onPrimary() },
        dismissText = secondary,
        onDismissButton = { onSecondary() }
    )
}
