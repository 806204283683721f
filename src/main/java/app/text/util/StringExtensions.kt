package app.text.util

import android.net.Uri
import android.text.Spanned
import android.text.SpannedString
import android.util.Patterns
import androidx.core.text.HtmlCompat

fun String.appendQueryParameter(param: String, value: String): String {
  return Uri.parse(this).buildUpon().appendQueryParameter(param, value).build().toString()
}

fun String.toSpanned(): Spanned {
  // The trim drops the trailing whitespace that fromHtml can leave after block elements.
  return SpannedString(
      HtmlCompat.fromHtml(
          this, HtmlCompat.FROM_HTML_MODE_COMPACT
          )
          .trim())
}

fun String.isWebUrl(): Boolean {
  return Patterns.WEB_URL.matcher(this).matches()
}

fun String.newlinesToBr(): String {
  // Converts both literal backslash-n sequences and real newline characters.
  return this.replace("\\n", "<br>").replace("\n", "<br>")
}

fun String.hasQueryParameter(key: String, value: String?): Boolean {
  return Uri.parse(this).getQueryParameter(key) == value
}

fun String.stripQuotes(): String {
  // Removes only unescaped double quotes; escaped ones keep their backslash, so a\"b"c becomes
  // a\"bc.
  return this.replace(Regex("(?<!\\\\)\""), "")
}

fun String.replaceQueryParameter(key: String, value: String?): String {
  // The key goes first and other parameters follow; a null value removes it, and repeated
  // parameters keep only their first value.
  val newUriBuilder = Uri.parse(this).buildUpon().clearQuery()

  val originalUri = Uri.parse(this)

  if (value != null) {
    newUriBuilder.appendQueryParameter(key, value)
  }

  originalUri.queryParameterNames.forEach { paramName ->
    if (paramName != key) {
      newUriBuilder.appendQueryParameter(paramName, originalUri.getQueryParameter(paramName))
    }
  }

  return newUriBuilder.toString()
}

fun String.appendRequiredMark(): String {
  return this + " *"
}

fun String.appendRequiredMarkIf(required: Boolean): String {
  return if (required) {
    appendRequiredMark()
  } else {
    this
  }
}
