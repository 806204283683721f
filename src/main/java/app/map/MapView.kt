/*
 * Draws a full-size map with one marker per address point, the device location layer and an
 * optional tag in the bottom-end corner. A launched effect reruns whenever the current location,
 * the marker list or the measured box size changes. It builds bounds around every marker plus the
 * location, animates the camera to fit them with padding, then animates again to the bounds'
 * center at the given zoom. The layout callback writes the box size, so the first measurement also
 * restarts the effect.
 */
package app.map

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.ButtonStyle
import com.draderen.core_ui.components.base.Tag
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import resources.R

/**
 * The location layer is switched on below with no permission check here, so callers must already
 * hold location permission.
 */
@SuppressLint("MissingPermission")
@Composable
fun MapView(
    modifier: Modifier = Modifier,
    latLng: LatLng?,
    @DrawableRes markerIcon: Int = R.drawable.map_marker,
    markers: List<AddressPoint> = emptyList(),
    tag: String? = null,
    @DrawableRes tagIcon: Int? = null,
    tagStyle: ButtonStyle = ButtonStyle.DANGER_DEFAULT,
    paddingDp: Dp = 16.dp,
    zoom: Float = 14f,
) {
    val cameraPositionState = rememberCameraPositionState()
    // Holds the latest latLng; as an effect key, each new location restarts the camera move.
    val curMyLatLng by rememberUpdatedState(latLng)
    // Starts at zero and is used only as an effect key, so each size change refits the camera to
    // the new box.
    var boxSize by remember {
        mutableStateOf(
            IntSize.Zero
        )
    }
    val density = LocalDensity.current

    LaunchedEffect(key1 = curMyLatLng, key2 = markers, key3 = boxSize) {
        // LatLngBounds.Builder.build throws when nothing was included, so the effect skips the
        // camera move when there are no markers and no location.
        if (markers.isNotEmpty() || curMyLatLng != null) {
            val boundsBuilder = LatLngBounds.Builder()
            markers.forEach { m ->
                boundsBuilder.include(m.point)
            }

            curMyLatLng?.let {
                boundsBuilder.include(it)
            }

            // With a single point, the bounds collapse to that point and its center is the point
            // itself.
            val bounds = boundsBuilder.build()
            // With 16dp at density 2.625, the padding is 42px.
            val padding = with(density) {
                paddingDp.toPx().toInt()
            }

            // Fit all points into view, then zoom to their center.
            cameraPositionState.animate(
                CameraUpdateFactory.newLatLngBounds(
                    bounds, padding
                )
            )
            // animate suspends until the previous move finishes, so this runs second. The final
            // zoom is always the zoom argument, for example 14, whatever zoom the fit chose.
            cameraPositionState.animate(
                CameraUpdateFactory.newLatLngZoom(bounds.center, zoom)
            )
        }
    }

    Box(modifier
        .fillMaxSize()
        .onGloballyPositioned { layoutCoordinates ->
            boxSize = layoutCoordinates.size
        }
    ) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            uiSettings = MapUiSettings(
                compassEnabled = false,
                indoorLevelPickerEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = false,
                scrollGesturesEnabled = true,
                scrollGesturesEnabledDuringRotateOrZoom = false,
                tiltGesturesEnabled = false,
                zoomControlsEnabled = false,
                zoomGesturesEnabled = true
            ),
            properties = MapProperties(isMyLocationEnabled = true)
        ) {
            // Every marker uses the same icon; a null address leaves the marker without a title.
            markers.forEach {
                Marker(
                    state = MarkerState(it.point),
                    icon = BitmapDescriptorFactory.fromResource(markerIcon),
                    title = it.address
                )
            }
        }
        // The tag is drawn over the map only when text is given; tagIcon may stay null.
        if (tag != null)
            Tag(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(paddingDp),
                text = tag,
                icon = tagIcon,
                style = tagStyle
            )
    }
}
