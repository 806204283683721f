/*
 * Renders the details of one subform entry from a state object and reports user actions back only
 * through onEvent. SubformEntryDetailsScreen checks loading, error and content separately, so a
 * spinner, an error and the content can all be composed together. EntryDetailsContent places the
 * navigation header above a Box holding the entry fields. While an image is selected, it also
 * draws either the full-screen image or a black no-image message over those fields. Opening and
 * closing an image are both sent as OnImageClicked events, and the view changes only once the
 * caller updates imageState.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.visit2.showError
import com.draderen.careworkerapp.R
import com.draderen.core_ui.components.base.textPrimaryHeading5
import components.navigation.NavigationBar
import components.navigation.NavigationBarOptions
import ui.theme.AppColors

@Composable
fun SubformEntryDetailsScreen(
    uiState: SubformEntryDetailsUiState,
    onEvent: (SubformEntryDetailsEvent) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.screenBackground),
        contentAlignment = Alignment.TopCenter
    ) {
        //Loading
        if (uiState.loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center),
                color = AppColors.progressIndicator
            )
        }

        //Error
        uiState.error?.let {
            showError(error = it)
        }

        uiState.uiData?.let { uiData ->
            EntryDetailsContent(uiData, onEvent)
        }
    }
}

@Composable
fun EntryDetailsContent(
    uiData: SubformEntryDetailsUiData,
    onEvent: (SubformEntryDetailsEvent) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //Navigation bar
        EntryHeader(uiData, onEvent)

        //Form (or image depending on navigation bar actions)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, false),
            contentAlignment = Alignment.TopCenter
        ) {
            // Keyed on onEvent, so the same lambda instance is reused across recompositions until
            // onEvent itself changes.
            val onImageClicked = remember(onEvent) {
                { imageIndex: Int ->
                    onEvent(
                        SubformEntryDetailsEvent.OnImageClicked(imageIndex)
                    )
                }
            }

            //Entry fields
            SubformEntryFields(entryUiData = uiData, onImageClicked = onImageClicked)

            //Display single image.
            if (uiData.hasSelectedImage) {
                // Closing reuses OnImageClicked with an empty payload instead of a separate close
                // event. The image stays open until the handler turns that into NotSelected.
                val onCloseImage = remember(onEvent) {
                    {
                        onEvent(
                            SubformEntryDetailsEvent.OnImageClicked.createEmpty()
                        )
                    }
                }

                //Pressing back when we are in single image mode, closes the image.
                BackHandler(onBack = onCloseImage)

                val imageState = uiData.imageState
                // This branch runs only when imageState is not NotSelected, so any state other
                // than Selected shows the no-image message.
                when (imageState) {
                    is SubformEntryImageFullScreenState.Selected -> {
                        SubFormEntryDetailsFullScreenImage(image = imageState.image)
                    }

                    else -> {
                        NoImageMessage(modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }
}

@Composable
fun EntryHeader(
    uiData: SubformEntryDetailsUiData,
    onEvent: (SubformEntryDetailsEvent) -> Unit
) {
    val title = uiData.entry.submissionDateFormatted
    val hasPrevious = uiData.hasPreviousEntries
    val hasNext = uiData.hasNextEntries
    val navigationOptions = if (uiData.hasSelectedImage) {
        NavigationBarOptions.defaults()
    } else {
        NavigationBarOptions()
    }

    val onPreviousClick = remember(onEvent) {
        { onEvent(SubformEntryDetailsEvent.OnPreviousEntryClicked) }
    }
    val onNextClick = remember(onEvent) {
        { onEvent(SubformEntryDetailsEvent.OnNextEntryClicked) }
    }

    // Back and next both page between entries rather than leaving the screen, and each is disabled
    // when there is no entry in that direction.
    NavigationBar(
        text = title,
        onBack = onPreviousClick,
        onNext = onNextClick,
        backEnabled = hasPrevious,
        nextEnabled = hasNext,
        options = navigationOptions
    )
    // The black background while an image is shown matches the black backdrop behind the image
    // area.
    if (uiData.hasSelectedImage) {
        Divider(modifier = Modifier.background(Color.Black))
    } else {
        Divider()
    }
}

@Composable
private fun NoImageMessage(modifier: Modifier) {
    // The caller's modifier comes first, so the Center alignment passed from the parent Box
    // positions this whole overlay.
    Box(
        modifier = modifier
            .background(Color.Black)
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        textPrimaryHeading5(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(id = R.string.no_image_for_this_entry),
            color = Color.White
        )
    }
}
