/*
 * Builds small rounded labels with an optional icon before the text, plus a container that lays
 * several of them out in a grid. The ButtonStyle overload only maps a style's fields onto the
 * colour-based overload, which does all the drawing. TagWithColors draws a similar label but with
 * fixed padding, a settable border width, centred children and no line limit.
 */
package com.draderen.core_ui.components.base

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import grid.GridLayout

@Composable
fun Tag(modifier: Modifier = Modifier, text: String, @DrawableRes icon:Int? = null, style: ButtonStyle = ButtonStyle.DEFAULT, maxLines: Int = Int.MAX_VALUE){
    // An icon passed here wins over the style's own icon, and a null iconColor in the style falls
    // back to its text colour; isCaption picks caption typography over body2.
    Tag(
        modifier = modifier,
        text = text,
        backgroundColor = style.color,
        textColor = style.textColor,
        textStyle = if (style.isCaption) MaterialTheme.typography.caption else MaterialTheme.typography.body2,
        iconColor = style.iconColor ?: style.textColor,
        borderColor = style.borderColor,
        horizontalPadding = style.sidePadding,
        verticalPadding = style.verticalPadding,
        icon = icon ?: style.icon,
        maxLines = maxLines
    )
}

@Composable
fun Tag(modifier: Modifier = Modifier, text: String, backgroundColor: Color, textColor: Color, textStyle: TextStyle = MaterialTheme.typography.caption, iconColor: Color = textColor, borderColor: Color? = null, horizontalPadding: Dp = 8f.dp, cornerRadius: Dp = 4f.dp, verticalPadding: Dp = 4f.dp, @DrawableRes icon:Int? = null, maxLines: Int = Int.MAX_VALUE){
    // Border and background share one rounded shape; padding comes after both, so the coloured
    // area includes the padding around the icon and text.
    Row(
        modifier = modifier
            .border(1f.dp, borderColor ?: backgroundColor, RoundedCornerShape(cornerRadius))
            .background(backgroundColor, RoundedCornerShape(cornerRadius))
            .padding(start = horizontalPadding, top = verticalPadding, end = horizontalPadding, bottom = verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(4f.dp),
        verticalAlignment = Alignment.CenterVertically

    ){
        icon?.let{
            // alignByBaseline on the icon and the text overrides the row's CenterVertically for
            // these children.
            Icon(painterResource(icon), contentDescription = null,
                modifier = Modifier.size(18f.dp).alignByBaseline(),
                tint = iconColor)
        }

        // Text is cut with an ellipsis only once maxLines is reached, and maxLines has no limit by
        // default.
        Text(text = text, modifier = Modifier.alignByBaseline(), color = textColor, overflow = TextOverflow.Ellipsis, maxLines = maxLines, style = textStyle)
    }
}

@Composable
fun Tags(
    modifier: Modifier = Modifier,
    gridContent: @Composable () -> Unit
){
    // Tags fixes only the spacing, 8 dp both across and down; where each child of gridContent goes
    // is left to GridLayout.
    GridLayout(
        modifier = modifier,
        horizontalSpacing = 8f.dp,
        verticalSpacing = 8f.dp,
        content = { gridContent() }
    )
}

/**
 * A tag in colours chosen by the caller. Without a borderColor the border takes the fill colour,
 * so the outline does not show; borderRadius rounds both the border and the fill.
 */
@Composable
fun TagWithColors(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    contentColor: Color,
    borderColor: Color? = null,
    borderWidth: Dp = 1f.dp,
    borderRadius: Dp = 4f.dp,
    @DrawableRes iconRes: Int? = null
) {
    // Unlike Tag, children are centred vertically rather than aligned by baseline, padding is
    // always 8 dp across and 4 dp down, and the text has no line limit or ellipsis.
    Row(
        modifier = modifier
            .border(borderWidth, borderColor ?: backgroundColor, RoundedCornerShape(borderRadius))
            .background(backgroundColor, RoundedCornerShape(borderRadius))
            .padding(horizontal = 8f.dp, vertical = 4f.dp),
        horizontalArrangement = Arrangement.spacedBy(4f.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        iconRes?.let {
            // The icon is tinted with the same contentColor as the text; there is no separate icon
            // colour here.
            Icon(painterResource(it), contentDescription = null, modifier = Modifier.size(18f.dp), tint = contentColor)
        }
        Text(text = text, color = contentColor, style = MaterialTheme.typography.caption)
    }
}
