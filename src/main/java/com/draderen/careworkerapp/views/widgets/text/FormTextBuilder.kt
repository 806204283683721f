/*
 * Builds styled text for forms by adding to a SpannableStringBuilder. It can add images, each
 * placed on a space character; clickable images that run a callback; and coloured text.
 * appendImage returns the index just after its image character, and appendClickableImage uses that
 * index to place its link span.
 */
package com.draderen.careworkerapp.views.widgets.text

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class FormTextBuilder: SpannableStringBuilder() {

    /**
     * Runs the given action on click and turns off the default underline that link text gets.
     */
    class LinkSpan(private val action: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            action()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    fun appendImage(
        context: Context,
        resourceId: Int,
        hasPrefix: Boolean = false,
        hasSuffix: Boolean = true,
    ): Int {
        val icon: Bitmap = BitmapFactoryInstrumentation.decodeResource(context.resources, resourceId)

        // The image span covers the last space added here. Example: on "ab" with no prefix, length
        // becomes 3, start is 3 and index 2 holds the image. With a prefix the length is 4, the
        // image is at index 3 and index 2 stays a plain space.
        this.append(" ")
        val start: Int
        if (hasPrefix) {
            this.append(" ")
            start = this.length
        } else {
            start = this.length
        }
        this.setSpan(ImageSpan(context, icon), start - 1, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        if (hasSuffix) {
            this.append(" ")
        }

        return start
    }

    fun appendClickableImage(context: Context, resourceId: Int, onClick: () -> Unit, hasPrefix: Boolean = false, hasSuffix: Boolean = true) {
        val start = this.appendImage(context, resourceId, hasPrefix, hasSuffix)
        // The link covers the image and its suffix space, if there is one; the space appended
        // after it stays outside the link.
        this.setSpan(LinkSpan(onClick), start - 1, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.append(" ")
    }

    fun appendColoredText(text: String, colorId: Int) {
        val result = SpannableString(text)
        // A string's indexOf of itself is always 0, so the colour span covers the whole of text,
        // including when text is empty.
        val start = text.indexOf(text)
        val end = text.indexOf(text) + text.length
        result.setSpan(ForegroundColorSpan(colorId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.append(result)
    }
}
