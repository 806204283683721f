/*
 * Draws a clickable tile inside cardBorder, which receives the click handler. The tile has an
 * optional drawable icon on the tile colour above a white strip holding a title of up to two
 * lines. The column divides its height by weights: 70% for the icon area and 30% for the title.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.AppColors

/**
 * icon is a drawable resource id. When it is null, the upper area stays an empty block of the tile
 * colour.
 */
@Composable
fun TileView(
    modifier: Modifier = Modifier,
    onClick : ()->Unit,
    title : String,
    color : Color,
    icon : Int? = null

){
    // Full width and a fixed 150dp height are added after whatever modifier the caller passes.
    cardBorder(modifier = modifier.fillMaxWidth().height(150.dp), onClick = onClick){
        // In a 150dp column, weights of 0.7 and 0.3 give about 105dp to the icon area and 45dp to
        // the title strip if the card adds no inset.
        Column(
            modifier = Modifier.fillMaxSize()
                .shadowPrimary()
                .background(color),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Upper part of the tile: the optional icon on the tile colour
            Box(
                modifier = Modifier.fillMaxWidth().weight(0.7f)
                    .background(color),
                contentAlignment = Alignment.Center
            ) {
                icon?.let {
                    // A null contentDescription marks the icon as decorative, and the 26dp padding
                    // on each side keeps it clear of the area's edges.
                    Image(
                      painter = painterResource(it),
                        contentDescription = null, modifier = Modifier
                            .padding(start = 26.dp, top = 26.dp, end = 26.dp, bottom = 26.dp)
                    )
                }
            }
            // Lower part of the tile: the title
            Box(
                modifier = Modifier.fillMaxSize().weight(0.3f)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ){
                // Long titles wrap to two lines and then end in an ellipsis. The background shape
                // rounds only the bottom corners, by 10dp.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
                        .padding(start = 16.dp, end = 16.dp),
                    color = AppColors.textColor(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.h6
                )
            }
        }
    }

}
