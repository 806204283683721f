package com.draderen.careworkerapp.feature_login.ui.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.draderen.core_ui.components.base.buttonProgressLeft
import ui.theme.CustomButtons

/**
 * The sign-in button of a login type: its label (or the given title) and icon. A tap runs loginUi
 * (screen-side work such as closing the keyboard) and then onClick.
 */
@Composable
fun LoginActionButton(
    onClick: () -> Unit,
    loginType: LoginType,
    title: String = stringResource(loginType.label),
    loginUi: () -> Unit = {},
    isEnabled: Boolean = true,
) {
    buttonProgressLeft(
        onClick = {
            loginUi()
            onClick()
        },
        style = CustomButtons.localCustomButton.current.default,
        text = title,
        isLoading = false,
        isEnabled = isEnabled,
        icon = loginType.icon,
    )
}
