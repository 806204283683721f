/*
 * Draws a card for picking the administer event type: an icon and a title on the left, a radio
 * button on the right, and a description below. The caller supplies the click handler and the card
 * and border colours, and the border colour also tints the icon. It keeps no state of its own, so
 * the card looks the same on every recomposition.
 */
package visit.medication.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.core_ui.components.base.CardBase
import com.draderen.core_ui.components.base.textListItemTitle
import ui.theme.AppColors

@Composable
fun AdministerEventTypeCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    backgroundColor: Color = AppColors.cardBackground,
    borderColor: Color = AppColors.cardBorder,
) {
    // A 2 dp stroke in borderColor outlines the card, so changing only borderColor recolours both
    // this outline and the icon.
    val border = BorderStroke(2.dp, borderColor)

    CardBase(
        backgroundColor = backgroundColor,
        onClick = onClick,
        border = border,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The caller's modifier goes on this header row rather than on the card, and
            // fillMaxWidth with SpaceBetween pushes the icon group and the radio button to
            // opposite edges.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With a null content description the icon counts as decorative, so
                    // accessibility services read only the title beside it.
                    Icon(
                        painter = painterResource(id = DrawableResIds.ic_administer_event),
                        contentDescription = null,
                        tint = borderColor,
                    )

                    textListItemTitle(
                        text = stringResource(id = Strings.administer_event_type_title),
                    )
                }

                // Always drawn as selected, and its own click handler does nothing; the only
                // handler the caller passes in goes to the card.
                RadioButton(
                    selected = true,
                    onClick = {},
                    colors = RadioButtonDefaults.colors(
                        selectedColor = AppColors.radioSelected,
                        unselectedColor = AppColors.radioUnselected,
                    ),
                )
            }

            // The 12 dp end padding keeps the description text away from the card's right edge.
            Text(
                text = stringResource(id = Strings.administer_event_type_description),
                modifier = Modifier
                    .padding(end = 12.dp),
            )
        }
    }
}
