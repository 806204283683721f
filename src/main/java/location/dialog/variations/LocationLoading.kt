/*
 * Draws the loading state of the location dialog: a row with the location icon and message, a
 * full-width 200dp shimmer block, and a padded column with a bold one-line header above two
 * shimmer bars. The row, block, spacer and column are emitted directly, with no wrapping layout,
 * so how they stack depends on the caller's layout. Only the icon reacts to taps, through onClick.
 */
package location.dialog.variations

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.shimmerEffect
import com.draderen.core_ui.components.base.textPrimaryBody
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import ui.theme.HeaderTextColor
import ui.theme.IconTint

@Composable
fun LocationLoading(
  modifier: Modifier = Modifier,
  spacing: Dp = 16.dp,
  onClick: () -> Unit = {},
) {
  // The caller's modifier is applied here and again to the shimmer block, the column and the
  // header text, so any size or padding passed in affects all four.
  Row(
    modifier =
      modifier
        .padding(8.dp),
  ) {
    // Padding comes before clickable, so the 16dp gap to the message is not part of the tap area.
    Icon(
      painter = painterResource(DrawableResIds.location_dialog_icon),
      contentDescription = "",
      modifier = Modifier.padding(end = 16.dp).clickable { onClick() },
      tint = IconTint,
    )
    textPrimaryBody(
      text = stringResource(Strings.location_dialog_message),
    )
  }

  // Shimmer placeholders shown while the location is loading
  Box(
    modifier = modifier.fillMaxWidth().height(200.dp).shimmerEffect(),
  )

  // spacing (16dp by default) separates the block from the column, separates the two bars, and
  // follows the last bar.
  Spacer(Modifier.height(spacing))

  Column(
    modifier = modifier.fillMaxWidth().wrapContentHeight().padding(start = 16.dp, end = 16.dp),
  ) {
    Text(
      stringResource(Strings.location_loading_header),
      modifier = modifier.padding(bottom = 12.dp),
      color = HeaderTextColor,
      fontWeight = FontWeight.Bold,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.h3,
    )
    // Bar widths are fractions of the column's width inside its 16dp side padding: in a 360dp
    // column, 0.8 gives about 262dp and 0.6 gives about 197dp.
    Box(
      modifier = Modifier.fillMaxWidth(0.8F).height(24.dp).shimmerEffect(),
    )
    Spacer(Modifier.height(spacing))
    Box(
      modifier = Modifier.fillMaxWidth(0.6F).height(24.dp).shimmerEffect(),
    )

    Spacer(Modifier.height(spacing))
  }
}
