package visitdetail

import ui.theme.ButtonStyle
import ui.theme.CustomButton

/**
 * The palettes of the visit's action buttons: clock in green, clock out red, the open visits
 * button orange, the other visit actions the default style.
 */
internal fun CustomButton.clockInStyle(): ButtonStyle = green

internal fun CustomButton.clockOutStyle(): ButtonStyle = red

internal fun CustomButton.openVisitsStyle(): ButtonStyle = orange

internal fun CustomButton.visitActionStyle(): ButtonStyle = default
