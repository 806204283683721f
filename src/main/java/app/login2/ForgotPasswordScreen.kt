/*
 * Shows a web page from the configured host inside a WebView, with a loading indicator, and passes
 * user and page actions back to the view model as DialogAction values. ForgotPasswordRoute
 * connects ForgotPasswordScreen to the view model's onEvent and hostUrl. It clears a local loading
 * flag once the view model's event flow reports ViewMode.ShowWebView. ForgotPasswordScreen builds
 * a Scaffold whose back button sends DialogAction.Dismiss, and whose body hosts a WebView with a
 * LoginRedirectClient that gets the same onEvent callback.
 */
package app.login2

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.action.DialogAction
import app.action.ViewMode
import com.draderen.careworkerapp.R
import com.draderen.core_ui.components.base.LoadingIndicator
import ui.theme.AppColors

/**
 * The loading indicator stays up until the view model emits ViewMode.ShowWebView. Default, the
 * flow's starting value, leaves it showing.
 */
@Composable
fun ForgotPasswordRoute(
    modifier: Modifier = Modifier,
    viewModel: ForgotPasswordViewModel,
) {
    // Held in remember, so it survives recomposition but starts at true again if the route leaves
    // and re-enters composition. The flow then replays its latest value and clears the flag again
    // if ShowWebView was already emitted.
    var isLoading by remember { mutableStateOf(true) }
    ForgotPasswordScreen(
        modifier = modifier,
        onEvent = viewModel::onEvent,
        hostname = viewModel.hostUrl,
    )
    LoadingIndicator(isLoading, color = AppColors.loadingIndicator())

    // Keyed on Unit, so collection starts once when the route enters composition and is cancelled
    // when it leaves; recomposition does not restart it.
    LaunchedEffect(Unit) {
        // A StateFlow delivers its current value first, so Default arrives at once and is ignored;
        // setting isLoading to false recomposes the route with the indicator hidden.
        viewModel.events.collect {
            when (it) {
                ViewMode.Default ->{}
                ViewMode.ShowWebView -> {
                    isLoading = false
                }
            }
        }
    }
}

/**
 * The Scaffold content lambda ignores its padding parameter and JavaScript is switched on for the
 * WebView, which is what the two suppressions cover.
 */
@SuppressLint("SetJavaScriptEnabled", "UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ForgotPasswordScreen(
    modifier: Modifier = Modifier,
    onEvent: (DialogAction) -> Unit,
    hostname: String,
) {
    Scaffold(
        topBar = {
            Box(
                modifier = Modifier.fillMaxWidth().background(AppColors.screenBackground()),
                contentAlignment = Alignment.Center,
            ) {
                IconButton(
                    onClick = { onEvent(DialogAction.Dismiss) },
                    content = {
                        Icon(
                            modifier = Modifier.size(19.dp),
                            painter = painterResource(R.drawable.ic_back_tenantlogin),
                            contentDescription = null,
                        )
                    },
                )
            }
        }) {
        Column(
            modifier = modifier
                .padding(
                    horizontal = 0.dp,
                    vertical = 0.dp,
                )
                .fillMaxWidth()
                .background(AppColors.screenBackground()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // factory creates and configures the WebView once; update runs after it and again
            // whenever hostname changes, each time hiding the view and loading the URL.
            AndroidView(
                factory = { context ->
                    val webView = WebView(context)
                    webView.settings.javaScriptEnabled = true
                    webView.webViewClient = LoginRedirectClient(onEvent)
                    webView.settings.domStorageEnabled = true
                    webView.settings.setSupportZoom(false)
                    webView
                },
                update = { webView ->
                    webView.visibility = View.GONE
                    webView.loadUrl(hostname)
                },
            )
        }
    }
}
