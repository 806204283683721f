/*
 * Renders the row of virtual-visit actions for one visit, choosing which buttons to show from the
 * clock state in workSessionUiState and from whether an invite has already been sent. Every click
 * is passed back through the callback parameters, and the code keeps no state of its own between
 * compositions. A clocked-out user who may not clock in gets an open-visits message and a manage
 * button in place of any buttons. Clocked-out users who may clock in, and the clock-in-in-progress
 * state, get clock-in plus send or resend invite. Clocked-in states get clock-out plus either send
 * invite, or resend invite and join.
 */
package visitdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.CustomButtons
import com.draderen.core_ui.components.base.Buttons
import com.draderen.core_ui.components.base.textPrimarySubTitleBold
import app.res.ids.DrawableResIds
import app.res.ids.Strings

/**
 * The caller's modifier is applied to each child button and text, while the Row itself starts from
 * a fresh Modifier, so caller padding or tags land on every child.
 */
@Composable
fun VirtualVisitClockInOutView(
    modifier: Modifier = Modifier,
    onClockInClick: () -> Unit,
    onClockOutClick: () -> Unit,
    onSendInviteClick: () -> Unit,
    onResendInviteClick: () -> Unit,
    onManageOpenVisitsClick: () -> Unit,
    onJoinClick: () -> Unit,
    workSessionUiState: WorkSessionUiState,
    inviteSent: Boolean = false,
) {
    // Used only by the ClockedOut and ClockInInProgress branches; the clocked-in branches choose
    // their own labels.
    val cardTitle: String = if (inviteSent) stringResource(Strings.resendInvite) else stringResource(Strings.sendInvite)

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Set when clocking in is not allowed; the open visits section is shown instead of the buttons
        var showOpenVisits = false

        // ClockedOut is matched by type with is, the other states by equality; any state not
        // listed falls to the empty else and leaves the row empty.
        when (workSessionUiState.state) {
            is ClockState.ClockedOut -> {
                // For example, ClockedOut with clockInAllowed false draws nothing in this branch
                // and only sets the flag, so the open-visits section below is the row's sole
                // content.
                if (!workSessionUiState.clockInAllowed) {
                    showOpenVisits = true
                } else {
                    Buttons.IconOnlyButton(
                        modifier = modifier.padding(end = 15.dp),
                        buttonStyle = CustomButtons.localCustomButton.current
                            .clockInStyle(),
                        onClick = onClockInClick,
                        enabled = true,
                        iconDrawableResId = DrawableResIds.clockIn
                    )

                    // One button serves both invite actions: with inviteSent true it shows the
                    // resend label and calls onResendInviteClick, otherwise the send label and
                    // onSendInviteClick.
                    Buttons.IconTextButton(
                        modifier = modifier
                            .padding(bottom = 5.dp)
                            .testTag("clockInOutUiButton"),
                        onClick = if (inviteSent) onResendInviteClick else onSendInviteClick,
                        buttonStyle = CustomButtons.localCustomButton.current
                            .visitActionStyle(),
                        text = cardTitle,
                        enabled = true,
                        iconDrawableResId = DrawableResIds.invite
                    )
                }
            }

            // Draws the same pair as an allowed clock-out, with the clock-in button still enabled,
            // but clockInAllowed is not checked in this state.
            ClockState.ClockInInProgress -> {
                Buttons.IconOnlyButton(
                    modifier = modifier.padding(end = 15.dp),
                    buttonStyle = CustomButtons.localCustomButton.current
                        .clockInStyle(),
                    onClick = onClockInClick,
                    enabled = true,
                    iconDrawableResId = DrawableResIds.clockIn
                )

                Buttons.IconTextButton(
                    modifier = modifier
                        .padding(bottom = 5.dp)
                        .testTag("clockInOutUiButton"),
                    onClick = if (inviteSent) onResendInviteClick else onSendInviteClick,
                    buttonStyle = CustomButtons.localCustomButton.current
                        .visitActionStyle(),
                    text = cardTitle,
                    enabled = true,
                    iconDrawableResId = DrawableResIds.invite
                )
            }

            // Both states show the clock-out button wired to onClockOutClick, so clock-out can
            // still be tapped while one is in progress.
            ClockState.ClockedIn, ClockState.ClockOutInProgress -> {
                Buttons.IconOnlyButton(
                    modifier = modifier.padding(end = 15.dp),
                    buttonStyle = CustomButtons.localCustomButton.current
                        .clockOutStyle(),
                    onClick = onClockOutClick,
                    enabled = true,
                    iconDrawableResId = DrawableResIds.clockOut
                )

                // Once an invite is sent, resend shrinks to an icon-only button and the tagged
                // text slot goes to join instead.
                if (inviteSent) {
                    Buttons.IconOnlyButton(
                        modifier = modifier.padding(end = 15.dp),
                        buttonStyle = CustomButtons.localCustomButton.current
                            .visitActionStyle(),
                        onClick = onResendInviteClick,
                        enabled = true,
                        iconDrawableResId = DrawableResIds.invite
                    )

                    Buttons.IconTextButton(
                        modifier = modifier
                            .padding(bottom = 5.dp)
                            .testTag("clockInOutUiButton"),
                        onClick = onJoinClick,
                        buttonStyle = CustomButtons.localCustomButton.current
                            .visitActionStyle(),
                        text = stringResource(Strings.join),
                        enabled = true,
                        iconDrawableResId = DrawableResIds.join
                    )

                } else {
                    // Without a sent invite there is no join action; the label here is always the
                    // send string, not cardTitle.
                    Buttons.IconTextButton(
                        modifier = modifier
                            .padding(bottom = 5.dp)
                            .testTag("clockInOutUiButton"),
                        onClick = onSendInviteClick,
                        buttonStyle = CustomButtons.localCustomButton.current
                            .visitActionStyle(),
                        text = stringResource(Strings.sendInvite),
                        enabled = true,
                        iconDrawableResId = DrawableResIds.invite
                    )
                }
            }

            else -> {}
        }

        // Runs after the when, and the flag is only set in the disallowed ClockedOut path, so this
        // column never shares the row with clock buttons.
        if (showOpenVisits) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                textPrimarySubTitleBold(
                    modifier = modifier.padding(10.dp),
                    text = stringResource(Strings.openVisitsMessage),
                    textAlign = TextAlign.Center
                )

                // In every branch that draws anything, exactly one text button carries the
                // clockInOutUiButton tag, so a test can find it by that tag whatever the state.
                Buttons.IconTextButton(
                    modifier = modifier
                        .padding(bottom = 5.dp)
                        .testTag("clockInOutUiButton"),
                    onClick = onManageOpenVisitsClick,
                    buttonStyle = CustomButtons.localCustomButton.current
                        .openVisitsStyle(),
                    text = stringResource(Strings.manageOpenVisits),
                    enabled = true,
                    iconDrawableResId = DrawableResIds.openVisits
                )
            }
        }
    }
}
