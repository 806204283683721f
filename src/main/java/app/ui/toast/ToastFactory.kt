/*
 * Builds a toast for a message. When the feature flag is on, it uses an inflated custom layout
 * with the message set into its text view. Otherwise it falls back to the platform default toast.
 */
package app.ui.toast

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import kg.R

object ToastFactory {
    @JvmStatic
    fun makeToast(context: Context, message: String, duration: Int): Toast {
        return if (FeatureFlag2.ADD_REQUEST_ID_TO_ERROR.isEnabled) {
            val view = View.inflate(context, R.layout.toast_request_id, null)
            val slidingToastView = view.findViewById<TextView>(R.id.toast_message)
            slidingToastView!!.text = message
            // The view is inflated with the given context, but the toast itself is built on the
            // application context.
            val toast = Toast.makeText(context.applicationContext, message, duration)
            toast.duration = duration
            toast.view = view
            toast
        } else {
            Toast.makeText(context, message, duration)
        }
    }
}
