/*
 * Renders a full-height dialog body: a title bar with a tappable action text sits above a
 * multi-line comment field that can be capped at a maximum number of characters. The entered text
 * lives in a saveable state owned by CaptureCommentDialogContent. The field reports each edit
 * upward, which writes that state, and tapping the action text passes the current text to the
 * caller. When a cap is given, the field cuts input to it and shows a remaining-characters
 * counter, which turns to the error color and adds a warning row once no characters remain.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.AppColors
import kotlin.text.take

@Composable
internal fun CaptureCommentDialogContent(
    message: String,
    title: String,
    placeHolderText: String,
    onActionText: String,
    maxChars: Int?,
    onActionClicked: (String) -> Unit
) {
    // rememberSaveable keeps the typed text across configuration changes, and message only seeds
    // the first composition.
    val textState = rememberSaveable { mutableStateOf(message) }


    Surface(color = Color.Transparent) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier.align(Alignment.TopCenter)
            ) {
                // The click lambda reads textState when the tap happens, so the caller receives
                // whatever text is current at that moment.
                TopBar(
                    title = title,
                    onActionText,
                    onActionClicked = {
                        onActionClicked(textState.readText())
                    }
                )
                // The field is controlled: it shows textState, and an edit appears only after
                // onValueChange writes the new text back into that state.
                CommentCaptureField(
                    value = textState.readText(),
                    maxChars = maxChars,
                    placeholder = placeHolderText,
                    onValueChange = {
                        textState.writeText(it)
                    })
            }


        }
    }
}

/**
 * These extensions only read and write the state's value; the String and Int receivers keep text
 * and count access apart.
 */
private fun MutableState<String>.readText() = value
private fun MutableState<String>.writeText(text: String) {
    value = text
}

private fun MutableState<Int>.readCharCount() = value
private fun MutableState<Int>.writeCharCount(remaining: Int) {
    value = remaining
}


@Composable
private fun CharactersRemainingText(charCount:Int){

    // The count reaches 0 when the text length equals the cap, for example 200 characters with
    // maxChars 200.
    val isError = charCount == 0
    Text(
        stringResource(R.string.characters_remaining, charCount),
        color = if (isError) {
            AppColors.errorColor()
        } else {
            AppColors.hintColor()

        },
        fontSize = 12.sp,
    )
    if (isError) {
        Row(
            modifier = Modifier.padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(id = R.drawable.ic_warning),
                null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(16.dp),
                tint = AppColors.errorColor()
            )
            Text(
                stringResource(R.string.comment_cannot_be_longer_than),
                color = AppColors.errorColor(),
                fontSize = 12.sp
            )
        }
    } else {
        // Fills the space the warning row would occupy when there is no error.
        Spacer(modifier = Modifier.size(20.dp))
    }

    Spacer(modifier = Modifier.size(16.dp))
}

@Composable
private fun CommentCaptureField(
    value: String,
    maxChars: Int? = null,
    placeholder:String,
    onValueChange: (String) -> Unit = {}
){
    // The count is computed once from the first value, using plain remember rather than the
    // saveable kind. After that it changes only inside onValueChange. With maxChars null the count
    // is never shown.
    val charCount = remember {
        mutableStateOf((maxChars ?: 0) - value.length)
    }
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        if(maxChars != null){
            CharactersRemainingText(charCount.readCharCount())
        }
        // Paste 15 characters with maxChars 10: take(10) keeps the first 10, the parent receives
        // them and the count becomes 0. With no cap, take(it.length) keeps everything.
        BasicTextField(
            value = value,
            onValueChange = {
                // Cut the input to maxChars and update the remaining count
                val text = it.take(maxChars ?: it.length)

                onValueChange(text)

                charCount.writeCharCount((maxChars ?: 0) - text.length)

            },
            modifier = Modifier
                .fillMaxSize(),
            textStyle = TextStyle(
                color = AppColors.primaryTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
            ),
            decorationBox = { innerTextField ->
                Box {
                    // The Box stacks the placeholder under the inner field, so the cursor draws
                    // over the hint until text exists.
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            color = AppColors.hintColor(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                        )
                    }
                    innerTextField()
                }
            }
        )

    }
}

@Composable
private fun TopBar(title:String, actionText:String, onActionClicked:()->Unit = {}){
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),

            contentAlignment = Alignment.Center
        ) {

            // The 48dp padding on both sides keeps the centered title clear of the end-aligned
            // action text, and long titles are cut to one line with an ellipsis.
            Text(
                title,
                color = AppColors.primaryTextColor(),
                fontSize = 17.sp,

                fontWeight = FontWeight.W600,
                modifier = Modifier
                    .padding(start = 48.dp, end = 48.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // This text is aligned to the end of the same Box as the title, so it overlays the
            // title's padded margin rather than pushing the title aside.
            Text(
                actionText,
                color = AppColors.actionColor(),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable {
                        onActionClicked()
                    }
            )

        }
    }
}
