/*
 * Fills the map area with either a live map or a static placeholder, based on
 * ClockInOutDialogState. The map is shown only when mapState.showMap is set and at least one
 * location permission is granted. It then receives the last user location, the map points and a
 * tag telling whether location is precise or approximate. Otherwise, a placeholder image of the
 * same size carries a map-unavailable tag in its bottom end corner.
 */
package app.clockinout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.map.MapView
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.core_ui.components.base.ButtonStyle
import com.draderen.core_ui.components.base.TagWithColors
import com.google.android.gms.maps.model.LatLng
import ui.theme.AppColors

@Composable
fun MapRow(
    modifier: Modifier = Modifier,
    state: ClockInOutDialogState,
    padding: Dp = 16.dp,
    height: Dp = 200.dp
) {
    // Both branches share this modifier, so the map and the placeholder take the same full width
    // and height (200dp by default).
    val rowModifier = modifier.fillMaxWidth().height(height)
    val isAnyLocationPermissionGranted = state.fineLocationGranted || state.coarseLocationGranted
    if (state.mapState.showMap && isAnyLocationPermissionGranted) {
        val locationFlagTextResId: Int
        val locationFlagButtonStyle: ButtonStyle
        val locationFlagIconRes: Int

        // Fine permission takes priority. With fine and coarse both granted, the tag shows the
        // precise flag with the success style. Coarse alone gives the approximate flag with the
        // danger style and close icon.
        if (state.fineLocationGranted) {
            locationFlagTextResId = Strings.preciseLocationFlag
            locationFlagButtonStyle = ButtonStyle.SUCCESS_DEFAULT
            locationFlagIconRes = DrawableResIds.locationGranted
        } else {
            locationFlagTextResId = Strings.approximateLocationFlag
            locationFlagButtonStyle = ButtonStyle.DANGER_DEFAULT
            locationFlagIconRes = DrawableResIds.close
        }

        // Stays null while no last location is known, and MapView is then given a null latLng.
        val userLatLng = state.lastUserLocation?.let { LatLng(it.latitude, it.longitude) }

        MapView(
            modifier = rowModifier,
            latLng = userLatLng,
            markers = state.mapState.points,
            tag = stringResource(id = locationFlagTextResId),
            tagIcon = locationFlagIconRes,
            tagStyle = locationFlagButtonStyle
        )
    } else {
        // Placeholder image with a tag in the bottom end corner
        Box(modifier = rowModifier) {
            Image(
                painter = painterResource(id = DrawableResIds.mapPlaceholder),
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )
            // The padding parameter is used only here, to inset the tag from the bottom end
            // corner. The map branch ignores it.
            TagWithColors(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(padding),
                text = stringResource(Strings.mapUnavailable),
                backgroundColor = AppColors.tagBackground(),
                contentColor = AppColors.tagContent(),
                iconRes = DrawableResIds.close
            )
        }
    }
}
