/*
 * Renders the clock-in and clock-out area of a visit detail screen. VisitClockInOutView reads the
 * clock state and the visit flags, then picks one of four composables to place in a centered
 * column. ClockInButton and ClockOutButton wrap the same progress button with different styles and
 * test tags. They appear disabled with a spinner while a clock action runs. ManageOpenVisitsButton
 * and VisitCancelledMessage emit sibling elements and rely on the caller's Column to stack them.
 * Every button gets the same onClick, so the caller must work out what a tap means from the state
 * it passed in.
 */
package visitdetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.buttonProgressLeft
import com.draderen.core_ui.components.base.textPrimaryBody
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import androidx.compose.ui.text.style.TextAlign
import ui.theme.AppColors
import ui.theme.CustomButtons

@Composable
fun ClockInButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // The test tag lets UI tests find this button, and the bottom padding keeps a fixed gap below
    // whichever button is shown.
    buttonProgressLeft(
        modifier = Modifier
            .padding(bottom = 24.dp)
            .testTag("clockInButton"),
        onClick = onClick,
        style = CustomButtons.localCustomButton.current.clockInStyle(),
        text = stringResource(Strings.test_clock_in),
        isLoading = loading,
        isEnabled = enabled,
        icon = DrawableResIds.ic_clock
    )
}

@Composable
fun ClockOutButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    loading: Boolean = false
) {
    buttonProgressLeft(
        modifier = Modifier
            .padding(bottom = 24.dp)
            .testTag("clockOutButton"),
        onClick = onClick,
        style = CustomButtons.localCustomButton.current.clockOutStyle(),
        text = stringResource(Strings.test_clock_out),
        isLoading = loading,
        isEnabled = enabled,
        icon = DrawableResIds.ic_clock
    )
}

@Composable
fun ManageOpenVisitsButton(onClick: () -> Unit) {
    // The explanatory text and the button are separate siblings, so they only stack vertically
    // when this is called inside a Column, as VisitClockInOutView does.
    textPrimaryBody(
        modifier = Modifier
            .padding(10.dp),
        text = stringResource(Strings.open_visits_clock_in_msg),
        textAlign = TextAlign.Center
    )
    buttonProgressLeft(
        modifier = Modifier
            .padding(bottom = 24.dp)
            .testTag("manageOpenVisits"),
        onClick = onClick,
        style = CustomButtons.localCustomButton.current.openVisitsStyle(),
        text = stringResource(Strings.test_manage_open_visits),
        isEnabled = true,
        icon = DrawableResIds.ic_manage_open_visits
    )
}

@Composable
fun VisitCancelledMessage() {
    // The icon has no content description, so screen readers rely on the message text that
    // follows.
    Icon(
        painter = painterResource(DrawableResIds.ic_visit_cancelled),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = AppColors.cancelledIconTint()
    )
    textPrimaryBody(
        modifier = Modifier
            .padding(10.dp),
        text = stringResource(Strings.cancelled_visit_message),
        textAlign = TextAlign.Center
    )
    // This fixed gap takes the place of the 24.dp bottom padding that the buttons would otherwise
    // give.
    Spacer(modifier = Modifier.height(45.dp))
}

/*
* Compose version of the Clock in / out button
*
* @param modifier optional Composable modifier
* @param onClick lambda on click
* @param workSessionState the clock state
* @param canClockIn true when the visit can be clocked into
* @param isCancelled true when this is a cancelled visit
* @param isStarted true when visit has started
* @param isFinished true when visit has finished
* */
@Composable
fun VisitClockInOutView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    workSessionState: ClockState,
    canClockIn: Boolean,
    isCancelled: Boolean,
    isStarted: Boolean,
    isFinished: Boolean
) {

    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // Any ClockState not matched below falls through to the empty else branch, so nothing is
        // drawn for it.
        when (workSessionState) {
            ClockState.ClockedIn -> {
                // Only the enabled flag is set here, so loading keeps its default of false and the
                // button stays tappable.
                ClockOutButton(
                    onClick = onClick,
                    enabled = true
                )
            }

            // Both in-progress states disable their button while showing progress, which blocks a
            // second tap until the state changes.
            ClockState.ClockInInProgress -> {
                ClockInButton(
                    onClick = onClick,
                    enabled = false,
                    loading = true
                )
            }

            ClockState.ClockOutInProgress -> {
                ClockOutButton(
                    onClick = onClick,
                    enabled = false,
                    loading = true
                )
            }

            is ClockState.ClockedOut -> {
                // This check comes first, so a visit that is started, unfinished and clocked out
                // shows nothing, even if it is cancelled. For example, isStarted=true,
                // isFinished=true, isCancelled=false and canClockIn=true reaches the ClockInButton
                // branch.
                if (isStarted && !isFinished) {
                    // do nothing
                } else if (isCancelled) {
                    VisitCancelledMessage()
                } else if (canClockIn)  {
                    ClockInButton(
                        onClick = onClick,
                        enabled = true
                    )
                } else {
                    // This is reached when the visit is clocked out, not cancelled, not mid-visit
                    // and canClockIn is false.
                    ManageOpenVisitsButton(onClick)
                }
            }

            else -> {

            }
        }
    }
}
