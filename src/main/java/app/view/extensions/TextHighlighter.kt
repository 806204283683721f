/*
 * Restyles a TextView's current text with spans to draw attention to a search query.
 * highlightMatches marks every case-insensitive match with a resource background colour and white
 * text. shrinkAndFade instead shrinks and dims everything from the first match to the end. Both
 * copy the text into a SpannableString and set it back as spannable.
 */
package app.view.extensions

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.resources.ResourceIdsPrimary

fun TextView.highlightMatches(query: String){
    val indexOfKeyword = this.text.indexOf(query, ignoreCase = true)
    val text = SpannableString(this.text)
    var startIndexOfLink = indexOfKeyword

    // Each pass searches from the last hit's start plus one, so overlapping matches are also
    // found. For example, "aa" in "aaa" marks 0–2 and then 1–3.
    while (startIndexOfLink < text.length && startIndexOfLink != -1) {
        startIndexOfLink = this.text.indexOf(query, startIndexOfLink, true)
        if (startIndexOfLink == -1)
            break

        text.setSpan(
            BackgroundColorSpan(ResourcesCompat.getColor(resources, ResourceIdsPrimary.firstResId, null)),
            startIndexOfLink,
            startIndexOfLink + query.length,
            0
        )

        text.setSpan(
            ForegroundColorSpan(Color.WHITE),
            startIndexOfLink,
            startIndexOfLink + query.length,
            0
        )
        // setText runs once per match, each time with the same, more heavily spanned string.
        setText(text, TextView.BufferType.SPANNABLE);

        startIndexOfLink++
    }
}

fun TextView.shrinkAndFade(query: String){
    val indexOfKeyword = this.text.indexOf(query, ignoreCase = true)
    // When there is no match, the text is left unchanged.
    if (indexOfKeyword == -1) return
    val text = SpannableString(this.text)
    val length = this.text.length

    // For example, with query "note" in "Item note here", the first match is at 5, so characters 5
    // to 14 drop to 85% size.
    text.setSpan(
        RelativeSizeSpan(0.85f),
        indexOfKeyword,
        length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    text.setSpan(
        ForegroundColorSpan(textColors.withAlpha(50).defaultColor),
        indexOfKeyword,
        length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    setText(text, TextView.BufferType.SPANNABLE);
}
