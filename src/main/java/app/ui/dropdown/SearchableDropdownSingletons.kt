/*
 * Holds one composable lambda, built once in a singleton object, that draws the dropdown drawable
 * with 24 dp padding, the theme icon tint and no content description, so every caller shares the
 * same instance.
 */
package app.ui.dropdown

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import ui.theme.AppColors

object SearchableDropdownSingletons {



    val searchableDropdownLambda : @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(DrawableResIds.dropdownIcon),
                contentDescription = null,
                modifier = Modifier
                    .padding(24.dp),
                tint = AppColors.iconTint
            )
        }

}
