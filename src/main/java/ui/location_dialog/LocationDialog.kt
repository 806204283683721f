/*
 * Shows a full-screen dialog that checks the user's location against an address point before a
 * clock-in or clock-out, and reports the outcome through onEvent. LocationDialog drives the flow.
 * It starts the view model on entry and restarts location observation on each resume. It then
 * draws a screen variant for the loading, permission and proximity states. The buttons in each
 * variant record a permission level or save the visit note, then emit ContinueClockInOut or
 * CancelClockInOut. The view model's state and location flows are the one source every branch
 * reads. LocationDialogScreen is the shared layout, and the smaller composables supply the
 * clock-in/out, confirm, settings and learn-more rows.
 */
package ui.location_dialog

import android.location.Location
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import androidx.lifecycle.Lifecycle
import app.clock.OnLifecycleEvent
import app.location.ClockInOutState
import app.map.AddressPoint
import app.map.MapView
import app.map.addressPointToLocation
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.careworkerapp.data_legacy.model.worksession.LocationPermissionType
import com.draderen.core.util.openAppSettings
import com.draderen.core_ui.components.base.buttonDefault
import com.draderen.core_ui.components.base.buttonProgressLeft
import com.draderen.core_ui.components.base.ButtonStyle
import com.draderen.core_ui.components.base.FullScreenDialog
import com.draderen.core_ui.components.base.TagWithColors
import com.draderen.core_ui.components.base.textPrimaryBody
import com.draderen.core_ui.components.base.textPrimaryLink
import com.draderen.core_ui.components.base.textPrimarySubTitle
import com.draderen.core_ui.components.base.textPrimaryTitle
import com.draderen.core_ui.components.base.toolbarTitle
import com.google.android.gms.maps.model.LatLng
import location.dialog.variations.LocationLoading
import location.dialog.variations.NoPermissionGranted
import location.dialog.variations.PreciseLocationOffInProximity
import location.dialog.variations.PreciseLocationOffOutOfProximity
import location.dialog.variations.PreciseLocationOnInProximity
import location.dialog.variations.PreciseLocationOnOutOfProximity
import ui.theme.AppColors
import ui.theme.CustomButtons

/**
 * isClockedIn is only forwarded to the variants, and updateIntervalMillis only to location
 * observation. The result reaches the caller solely through onEvent, which defaults to a callback
 * that discards it.
 */
@Composable
fun LocationDialog(
    modifier: Modifier = Modifier,
    viewModel: LocationDialogViewModel,
    addressPoint: AddressPoint?,
    isClockedIn: Boolean,
    updateIntervalMillis: Long,
    onEvent: (ClockInOutState) -> Unit = IgnoreStateCallback,
) {
    // These are collected as Compose state, so each emission recomposes the dialog. The button
    // lambdas read location.value when they fire, so they pass the latest location rather than the
    // one seen at composition.
    val state = viewModel.state.collectAsState()
    val location = viewModel.location.collectAsState()

    // This runs on every ON_RESUME, not only the first, so observation starts again each time the
    // host resumes, for instance after the user comes back from app settings. Other lifecycle
    // events are ignored.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (addressPoint != null)
                    // The address point is the reference that distance is measured against.
                    // Without one there is nothing to measure, so the flow continues at once with
                    // no distance and isNear false. userLocation is the last
                    // collected value and may be null.
                    viewModel.observeLocationUpdates(
                        addressPointToLocation(
                            addressPoint
                        ), updateIntervalMillis
                    )
                else
                    onEvent(
                        ClockInOutState.ContinueClockInOut(
                            distance = null,
                            isNear = false,
                            userLocation = location.value
                        )
                    )
            }

            else -> {}
        }
    }

    // Because it is keyed on Unit, initState runs once when the dialog enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        viewModel.initState()
    }
    // Cancels the view model's scope when the dialog leaves composition, so work tied to that
    // scope does not outlive the dialog.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.cancelScope()
        }
    }

    // Holds zero or one marker, since the variants take a list but there is at most one reference
    // point.
    val addressPoints = if (addressPoint != null) listOf(addressPoint) else emptyList()

    // Dismissing reports the current state unchanged. That state may still be Loading or a
    // permission state rather than a continue or cancel decision.
    FullScreenDialog(width = 0.dp, onDismiss = { onEvent(state.value) }) {
        // Back is always intercepted and turned into a cancel, unlike onDismiss, which forwards
        // whatever the state is.
        BackHandler(true) {
            onEvent(ClockInOutState.CancelClockInOut)
        }

        // Binding the snapshot to a local lets the is-branches smart-cast and read distance and
        // isNear. The lambdas below capture this snapshot's distance. Every onGoBack here saves
        // the visit note before cancelling.
        when (val state = state.value) {
            ClockInOutState.Loading -> {
                LocationLoading(
                    modifier = modifier
                )
            }

            ClockInOutState.NoLocationPermissionGranted -> {
                // Continue anyway records NONE and continues with no distance. Unlike the
                // in-proximity continue paths, it does not save the visit note.
                NoPermissionGranted(
                    modifier = modifier,
                    isClockedIn = isClockedIn,
                    onContinueAnyway = {
                        viewModel.onPermissionChanged(LocationPermissionType.NONE)

                        onEvent(
                            ClockInOutState.ContinueClockInOut(
                                distance = null,
                                isNear = false,
                                userLocation = location.value
                            )
                        )
                    },
                    onGoBack = {
                        viewModel.saveVisitNote()
                        onEvent(ClockInOutState.CancelClockInOut)
                    })
            }

            is ClockInOutState.FineLocationNotGranted ->
                if (state.isNear) {
                    // Coarse location already places the user near the address. Continuing
                    // therefore saves the note and passes the measured distance with isNear true,
                    // and records no permission type.
                    PreciseLocationOffInProximity(
                        isClockedIn = isClockedIn,
                        addressPoints = addressPoints,
                        currentLocation = location.value,
                        onContinueAnyway = {
                            viewModel.saveVisitNote()
                            onEvent(
                                ClockInOutState.ContinueClockInOut(
                                    distance = state.distance,
                                    isNear = true,
                                    userLocation = location.value
                                )
                            )
                        },
                        onGoBack = {
                            viewModel.saveVisitNote()
                            onEvent(ClockInOutState.CancelClockInOut)
                        })
                } else {
                    // Out of range with coarse location: onGetLocation records COURSE and
                    // continues with the distance, but with isNear false.
                    PreciseLocationOffOutOfProximity(
                        modifier = modifier,
                        isClockedIn = isClockedIn,
                        addressPoints = addressPoints,
                        currentLocation = location.value,
                        onGetLocation = {
                            viewModel.onPermissionChanged(LocationPermissionType.COURSE)

                            onEvent(
                                ClockInOutState.ContinueClockInOut(
                                    distance = state.distance,
                                    isNear = false,
                                    userLocation = location.value
                                )
                            )
                        },
                        onGoBack = {
                            viewModel.saveVisitNote()
                            onEvent(ClockInOutState.CancelClockInOut)
                        })
                }

            is ClockInOutState.FineLocationGranted ->
                if (state.isNear) {
                    // With precise location and in range, confirming saves the note and continues
                    // with isNear true and the measured distance.
                    PreciseLocationOnInProximity(
                        isClockedIn = isClockedIn,
                        onConfirm = {
                            viewModel.saveVisitNote()
                            onEvent(
                                ClockInOutState.ContinueClockInOut(
                                    distance = state.distance,
                                    isNear = true,
                                    userLocation = location.value
                                )
                            )
                        },
                        addressPoints = addressPoints,
                        currentLocation = location.value,
                        onGoBack = {
                            viewModel.saveVisitNote()
                            onEvent(ClockInOutState.CancelClockInOut)
                        }
                    )
                } else {
                    // Out of range with precise location: onGetLocation records FINE and continues
                    // with isNear false, even though a distance is passed.
                    PreciseLocationOnOutOfProximity(
                        isClockedIn = isClockedIn,
                        currentDistance = state.distance,
                        addressPoints = addressPoints,
                        currentLocation = location.value,
                        onGetLocation = {
                            viewModel.onPermissionChanged(LocationPermissionType.FINE)

                            onEvent(
                                ClockInOutState.ContinueClockInOut(
                                    distance = state.distance,
                                    isNear = false,
                                    userLocation = location.value
                                )
                            )
                        },
                        onGoBack = {
                            viewModel.saveVisitNote()
                            onEvent(ClockInOutState.CancelClockInOut)
                        })
                }

            is ClockInOutState.InvalidReferenceLocation -> onEvent(state)
            is ClockInOutState.ContinueClockInOut -> onEvent(state)
            // These final states, like the two lines above, go straight to onEvent during
            // composition, so the callback fires again on any recomposition while the state is
            // unchanged. Any other state draws nothing.
            ClockInOutState.CancelClockInOut -> onEvent(state)
            else -> {}
        }
    }
}

/**
 * Stacks a toolbar, a fixed-height map or placeholder, a title, an optional icon beside the body
 * text, and then the caller's buttons. The close icon is the only element that calls onDismiss.
 */
@Composable
fun LocationDialogScreen(
    modifier: Modifier,
    location: Location? = null,
    addressPoints: List<AddressPoint> = emptyList(),
    showMap: Boolean,
    mapHeight: Dp = 200.dp,
    contentPadding: Dp = 16.dp,
    tagStyle: ButtonStyle = ButtonStyle.DANGER_DEFAULT,
    tagText: String,
    tagIcon: Int? = null,
    tagPadding: Dp = 16.dp,
    toolbarText: String,
    primaryTitle: String,
    primaryBody: String,
    titleIcon: Int? = null,
    iconTint: Color? = null,
    onDismiss: () -> Unit,
    buttonContent: @Composable () -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.padding(8.dp)
        ) {
            // The close icon is the dismiss control. It has an empty content description and a
            // 16dp gap before the toolbar title.
            Icon(
                painter = painterResource(id = app.res.ids.DrawableResIds.closeIcon),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable {
                        onDismiss()
                    },
                tint = AppColors.closeIconTint
            )
            toolbarTitle(text = toolbarText)
        }

        // mapHeight sizes both the map and the placeholder, so toggling showMap does not shift the
        // content below. A null location gives MapView a null LatLng. tagStyle applies only on the
        // map path, because the placeholder tag uses fixed AppColors.
        if (showMap)
            MapView(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(mapHeight),
                latLng = location?.let { LatLng(it.latitude, it.longitude) },
                markers = addressPoints,
                tag = tagText,
                tagIcon = tagIcon,
                tagStyle = tagStyle
            )
        else
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(mapHeight)
            ) {
                // The image fills the box, and the tag drawn after it sits on top at the centre
                // with tagPadding around it.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    painter = painterResource(id = app.res.ids.DrawableResIds.location_dialog_icon),
                    contentDescription = ""
                )

                // Show Tag on centre
                TagWithColors(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(tagPadding),
                    text = tagText,
                    backgroundColor = AppColors.tagBackground,
                    contentColor = AppColors.tagText,
                    iconRes = tagIcon
                )
            }

        // contentPadding serves as both the inner padding and the spacer height between title,
        // body row and buttons, so one value sets all vertical spacing here.
        Column(modifier = Modifier.padding(contentPadding)) {
            textPrimaryTitle(text = primaryTitle)
            Spacer(modifier = Modifier.height(contentPadding))

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 5dp end padding is applied inside the 24dp size, so the drawn glyph is
                // narrower than 24dp. Without iconTint, the icon falls back to defaultIconTint.
                if (titleIcon != null) {
                    Icon(
                        painter = painterResource(id = titleIcon),
                        contentDescription = "",
                        modifier = Modifier.size(width = 24.dp, height = 24.dp).padding(end = 5.dp),
                        tint = iconTint ?: AppColors.defaultIconTint
                    )
                }
                textPrimaryBody(text = primaryBody)
            }
            Spacer(modifier = Modifier.height(contentPadding))

            // This is the caller's slot for action rows, drawn last beneath the body text.
            buttonContent()
        }
    }
}

/**
 * isClockedIn picks all visuals at once: red style with clock-out text and icon when clocked in,
 * otherwise green with clock-in. The button is never loading or disabled, so every tap reaches
 * onClockInOutClick.
 */
@Composable
fun ClockInOutButtonRow(
    modifier: Modifier,
    isClockedIn: Boolean,
    onClockInOutClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center
    ) {
        buttonProgressLeft(
            style = CustomButtons.localCustomButton.current.let { if (isClockedIn) it.red else it.green },
            text = stringResource(id = if (isClockedIn) Strings.clockOut else Strings.clockIn),
            icon = if (isClockedIn) DrawableResIds.clockOutIcon else DrawableResIds.clockInIcon,
            isLoading = false,
            isEnabled = true,
            onClick = onClockInOutClick
        )
    }
}

/**
 * Uses the neutral default style with no icon. The 16dp top padding is appended after the caller's
 * modifier, on top of any padding it already carries.
 */
@Composable
fun ConfirmAndContinueButtonRow(
    modifier: Modifier,
    isClockedIn: Boolean,
    onConfirmClockInOutClick: () -> Unit
) {
    Row(
        modifier = modifier.padding(top = 16.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        buttonProgressLeft(
            style = CustomButtons.localCustomButton.current.default,
            text = stringResource(id = if (isClockedIn) Strings.confirmClockOut else Strings.confirmClockIn),
            icon = null,
            isLoading = false,
            isEnabled = true,
            onClick = onConfirmClockInOutClick
        )
    }
}

/**
 * This is a text-only form of the confirm action in which the whole row, not just the text, is the
 * click target.
 */
@Composable
fun ConfirmAndContinueLabelRow(
    modifier: Modifier,
    isClockedIn: Boolean,
    onConfirmAndContinueClick: () -> Unit
) {
    Row(
        modifier = modifier.clickable {
            onConfirmAndContinueClick()
        },
        horizontalArrangement = Arrangement.Center
    ) {
        textPrimarySubTitle(text = stringResource(id = if (isClockedIn) Strings.confirmClockOut else Strings.confirmClockIn))
    }
}

/**
 * The context is read during composition so the click lambda can open the app's settings page
 * later.
 */
@Composable
fun GotoSettingsRow(modifier: Modifier) {
    val context = LocalContext.current

    Row(modifier = modifier, horizontalArrangement = Arrangement.Center) {
        buttonDefault(
            onClick = {
                openAppSettings(context)
            },
            style = CustomButtons.localCustomButton.current.default,
            text = stringResource(id = Strings.gotoSettings),
            enabled = true
        )
    }
}

/**
 * The URL is resolved from a string resource at composition. Both the link text and the trailing
 * icon open it, so either one works as a tap target.
 */
@Composable
fun LearnMoreRow(modifier: Modifier) {
    val uriHandler = LocalUriHandler.current

    val learnMoreUrl = stringResource(Strings.learnMoreUrl)

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        textPrimaryLink(
            modifier = Modifier.clickable {
                uriHandler.openUri(learnMoreUrl)
            },
            text = stringResource(id = Strings.learnMore),
        )
        Icon(
            painter = painterResource(id = DrawableResIds.learnMoreIcon),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 5.dp)
                .clickable {
                    uriHandler.openUri(learnMoreUrl)
                },
            tint = AppColors.linkColor
        )
    }
}
