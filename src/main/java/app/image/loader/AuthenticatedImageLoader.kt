/*
 * Loads images into ImageViews through the Coil singleton loader and adds a bearer token for web
 * URLs when the related feature flags are on. load picks the path. Null data shows a placeholder.
 * Non-web data and plain URLs go straight to loadImage. Offline mode shows the default
 * placeholder. Otherwise loadWithAuth gets a fresh token from the AppAuth state and
 * onTokenRefreshed builds the Authorization header. Every image request is built and enqueued in
 * loadImage, and ImageLoadListener sets the drawable and forwards the outcome to the caller's
 * ImageLoader.Listener.
 */
package app.image.loader

import android.content.Context
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.image2.ImageLoader
import app.net.CookieUtils
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import app.text.util.isWebUrl
import auth.AuthErrorPolicy
import auth.AuthStateStore
import auth.toErrorMap
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.network.HttpException
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.size.Scale
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import timber.log.Timber
import logging2.KeycloakErrorLogger
import logging2.LoggerHolder
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService

class AuthenticatedImageLoader(private val context: Context) : ImageLoader {
    /**
     * When this is true and the offline-mode flag is on, web URLs load only the default
     * placeholder.
     */
    private var offlineMode = false
    /**
     * Default drawable used for null data, for offline mode and as the request's error image.
     */
    private var placeholderResId = DrawableResIds.imagePlaceholder

    class ImageLoadListener(
        private val listener: ImageLoader.Listener,
        private val context: Context,
        private val view: ImageView
    ) :
        ImageRequest.Listener {
        /**
         * Converts the loaded image with this context's resources, sets it on the view, and passes
         * a drawable of the same image to the caller's listener.
         */
        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            super.onSuccess(request, result)
            val res = context.resources
            view.setImageDrawable(result.image.asDrawable(res))
            listener.onSuccess(result.image.asDrawable(res))
        }

        override fun onError(request: ImageRequest, result: ErrorResult) {
            super.onError(request, result)
            // HTTP failures are reported with the localized image-load-error message instead of
            // the raw exception, and any other failure is wrapped as it is.
            if (result.throwable is HttpException) {
                listener.onError(
                    Exception(
                        context.getString(Strings.imageLoadError)
                    )
                )
            } else {
                listener.onError(Exception(result.throwable))
            }
        }
    }

    private fun loadImage(
        data: Any?,
        view: ImageView,
        placeholder: Int,
        headers: NetworkHeaders?,
        listener: ImageLoader.Listener
    ) {
        // The request is built with the application context, while the progress drawable is
        // created from the view's own context.
        val context = view.context.applicationContext

        val circularProgressDrawable = CircularProgressDrawable(view.context).apply {
            setStyle(CircularProgressDrawable.LARGE)
            // The placeholder Int is used as a colour for the spinner here, not as a resource id.
            setColorSchemeColors(placeholder)
            start()
        }

        // A spinner shows while loading and placeholderResId shows on failure. Scale.FIT fits the
        // image inside the view.
        val request = ImageRequest
            .Builder(context)
            .data(data)
            .placeholder(circularProgressDrawable)
            .scale(Scale.FIT)
            .error(placeholderResId)
            .listener(ImageLoadListener(listener, context, view))
            .target(view)
        // Headers are added only when given, and only the authenticated path passes them.
        headers?.let {
            request.httpHeaders(it)
        }
        val builtRequest = request.build()
        SingletonImageLoader.get(context).enqueue(builtRequest)
    }

    private fun loadWithAuth(
        imageUrl: String,
        imageView: ImageView,
        placeholder: Int,
        listener: ImageLoader.Listener
    ) {
        val context = imageView.context.applicationContext
        val authStateManager = AuthStateStore.getInstance(context)
        // A new AuthorizationService is created for each call and must be disposed on every exit:
        // the early return below, the transient-error return and the end of onTokenRefreshed each
        // dispose it.
        val authService = AuthorizationService(context)
        val authState = authStateManager.getState()
        // With the no-auth-config flag on and no service configuration, the image loads without
        // any token.
        if (isEnabled(FeatureFlag2.NO_AUTH_CONFIG) && authState.authorizationServiceConfiguration == null) {
            loadImage(
                imageUrl,
                imageView,
                placeholder,
                null,
                listener
            )
            authService.dispose()
            return
        }
        // Token validity and the old access token are captured before the refresh so the error log
        // can compare them with what the refresh returned.
        val isTokenValid: Boolean = !authState.needsTokenRefresh
        val previousAccessToken = authState.accessToken
        // The callback can run after a network token refresh. All further work, including
        // disposing authService, continues in onTokenRefreshed.
        authState.performActionWithFreshTokens(authService) { accessToken: String?, idToken: String?, ex: AuthorizationException? ->
            onTokenRefreshed(
                isTokenValid,
                previousAccessToken,
                listener,
                context,
                authService,
                authStateManager,
                imageUrl,
                imageView,
                placeholder,
                accessToken,
                idToken,
                ex
            )
        }
    }

    private fun onTokenRefreshed(
        isTokenValid: Boolean,
        previousAccessToken: String?,
        listener: ImageLoader.Listener,
        context: Context,
        authService: AuthorizationService,
        authStateManager: AuthStateStore,
        imageUrl: String,
        imageView: ImageView,
        placeholder: Int,
        accessToken: String?,
        idToken: String?,
        exception: AuthorizationException?
    ) {
        var accessToken = accessToken
        if (exception != null) {
            KeycloakErrorLogger.logPerformActionWithFreshTokensError(
                "CoilImageUtil",
                exception.toErrorMap(),
                isTokenValid,
                previousAccessToken,
                accessToken
            )
            // Cookies are cleared only for an OAuth token error with code 2002, and this happens
            // before deciding whether the error is transient.
            if (exception.type == AuthorizationException.TYPE_OAUTH_TOKEN_ERROR && exception.code == 2002) {
                CookieUtils.clearCookies()
            }
            // A transient error ends the load with the localized error and sends no image request.
            // Any other error is logged, and the load still goes ahead using the stored token.
            if (AuthErrorPolicy.isTransientError(exception)) {
                listener.onError(
                    Exception(
                        context.getString(Strings.imageLoadError)
                    )
                )
                authService.dispose()
                return
            } else {
                LoggerHolder.getLogger().error("CoilImageUtil", exception)
            }
        }

        if (accessToken == null) {
            Timber.i("Access token is null")
        }
        // Tokens returned by the callback are saved to the store so later loads can fall back to
        // them.
        idToken?.let {
            authStateManager.setIdToken(it)
        }
        accessToken?.let {
            authStateManager.setAccessToken(it)
        }

        // If the refresh gave no access token the stored one is used. If that is also null, the
        // request goes out without an Authorization header.
        accessToken = accessToken ?: authStateManager.getAccessToken()
        val headers = accessToken?.let { s ->
            NetworkHeaders.Builder()
                .add("Authorization", "Bearer $s")
                .build()
        }

        loadImage(
            imageUrl,
            imageView,
            placeholder,
            headers,
            listener
        )
        authService.dispose()
    }

    override fun load(
        data: Any?,
        placeholderId: Int?,
        imageView: ImageView,
        placeholder: Int,
        listener: ImageLoader.Listener
    ) {
        // Null data loads the given placeholderId, or the default placeholder when placeholderId
        // is also null.
        if (data == null) {
            loadImage(
                placeholderId ?: placeholderResId,
                imageView,
                placeholder,
                null,
                listener
            )
            return
        }

        // Data whose string form is not a web URL loads directly, with no auth and no offline
        // check.
        if (!data.toString().isWebUrl()) {
            loadImage(
                data,
                imageView,
                placeholder,
                null,
                listener
            )
            return
        }
        if (isEnabled(
                FeatureFlag2.GLIDE_OFFLINE_MODE
            ) && this.offlineMode
        ) {
            loadImage(
                placeholderResId,
                imageView,
                placeholder,
                null,
                listener
            )
            return
        }
        val url = data.toString()
        // Token authentication needs both flags on. Otherwise the URL loads with no headers.
        if (isEnabled(
                FeatureFlag2.DRAFT_UPLOAD_FAILS_RENEW_SESSION
            )
        ) {
            if (isEnabled(
                    FeatureFlag2.TOKEN_AUTH
                )
            ) {
                loadWithAuth(url, imageView, placeholder, listener)
                return
            }
        }

        loadImage(
            url,
            imageView,
            placeholder,
            null,
            listener
        )
    }
}
