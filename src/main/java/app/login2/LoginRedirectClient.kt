package app.login2

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.action.DialogAction
import kotlin.text.contains

/** Reacts to pages loaded in the login web view
 *
 * Pages:
 * login-actions/authenticate: hide the web view and dismiss
 * login-actions/reset-credentials: adjust the form and show the web view
 * /auth: follow the link in the login form
 *
 */
class LoginRedirectClient(private val onEvent: (DialogAction) -> Unit) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (url != null) {
            // Checked in this order; a URL matching an earlier pattern skips the later ones.
            if (url.contains("login-actions/authenticate")) {
                // Hidden before Dismiss is sent, so the page never shows while closing.
                view?.let { it.visibility = View.INVISIBLE }
                onEvent(DialogAction.Dismiss)
            } else {
                if (url.contains("login-actions/reset-credentials")) {
                    // remove the fourth child of the reset password form
                    view?.evaluateJavascript("var element = document.querySelector('#kc-reset-password-form > div:nth-child(4)'); element.parentElement.removeChild(element);",null)
                    // show webview
                    view?.let { it.visibility = View.VISIBLE }
                    // The form is adjusted before the view becomes visible. If the selector finds
                    // nothing, the script fails inside the page.
                    onEvent(DialogAction.ShowWebView)
                } else if (url.contains("/auth")) {
                    // click the link in the login form
                    view?.evaluateJavascript("document.querySelector('#kc-form-login > div:nth-child(5) > a').click()", null)
                }
            }
        }
    }
}
