/*
 * Loads images into ImageViews with Glide and chooses a path for each source. Non-web sources go
 * straight to loadWithGlide. Web URLs become the placeholder image while offline mode is on, and
 * otherwise load either plainly or through loadAuthorizedImage, which adds a bearer token from the
 * AppAuth state. loadWithGlide is where the Glide request, the progress spinner and the listener
 * that forwards outcomes to the ImageLoadCallback are built. offlineMode and placeholderResId are
 * state held in the object, and offlineMode changes only through setOfflineMode.
 */
package app.image2

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import timber.log.Timber
import app.net.CookieUtils
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import auth.AuthErrorPolicy
import auth.AuthStateStore
import auth.toErrorMap
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import logging2.KeycloakErrorLogger
import logging2.LoggerHolder
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import app.text.util.isWebUrl

/**
 * Glide loading helpers; callers reach them as GlideImageUtil.loadImage and the like.
 */
object GlideImageUtil {

/**
 * Read only for web URLs, and only while the GLIDE_OFFLINE_MODE flag is also on.
 */
private var offlineMode: Boolean = false
/**
 * Used as both the image and the error drawable for web URLs in offline mode, so the view shows it
 * even if that load fails.
 */
private var placeholderResId: Int = DrawableResIds.image_placeholder

@JvmStatic
fun clearCache(context: Context) {
    // Glide's clearMemory must run on the main thread and clearDiskCache off it, so the disk clear
    // gets its own thread.
    Glide.get(context).clearMemory()
    val t = Thread {
        clearDiskCache(context)
    }
    t.start()
}

private fun clearDiskCache(context: Context) {
    Glide.get(context).clearDiskCache()
}

/**
 * Load image with Glide. Web images are signed with an access token when both the
 * DRAFT_UPLOAD_FAILS_RENEW_SESSION and TOKEN_AUTH flags are enabled.
 */
@JvmStatic
@JvmOverloads
fun loadImage(imageSource: Any?, imageView: ImageView, listener: ImageLoadCallback, loadingPh: Int, errPh: Int? = null) {
    // Signing needs both flags; if either is off, web URLs load without an Authorization header.
    val needAuth = isEnabled(FeatureFlag2.DRAFT_UPLOAD_FAILS_RENEW_SESSION) && isEnabled(FeatureFlag2.TOKEN_AUTH)
    loadResolved(imageView, imageSource, listener, loadingPh, errPh, needAuth)
}

private fun loadWithGlide(
    imgView: ImageView,
    model: Any?,
    cb: ImageLoadCallback,
    loadingPh: Int,
    errPh: Int?
) {
    val appContext = imgView.context.applicationContext
    val circularProgressDrawable = CircularProgressDrawable(imgView.context)
    circularProgressDrawable.setStyle(CircularProgressDrawable.LARGE)
    // loadingPh is resolved with ContextCompat.getColor, so it must be a color resource id; it
    // tints the spinner that serves as the placeholder.
    circularProgressDrawable.setColorSchemeColors(
        ContextCompat.getColor(
            imgView.context,
            loadingPh
        )
    )
    circularProgressDrawable.start()
    var requestOptions =
        RequestOptions().fitCenter()
            .placeholder(circularProgressDrawable)
    // With this flag on, only the decoded resource is kept in the disk cache, not the original
    // source data.
    if (isEnabled(FeatureFlag2.DRAFT_UPLOAD_FAILS_RENEW_SESSION)) requestOptions =
        requestOptions.diskCacheStrategy(
            DiskCacheStrategy.RESOURCE
        )
    errPh?.let {
        requestOptions = requestOptions.error(it)
    }
    // The request is started with the application context, so Glide ties it to the application
    // lifecycle rather than to the view's screen.
    Glide.with(appContext)
        .load(model)
        .apply(requestOptions)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                circularProgressDrawable.stop()
                // If any root cause is an HTTP failure, the caller gets a new GlideException
                // carrying only the localized message; other failures pass the original exception,
                // which may be null.
                e?.rootCauses?.let { causes ->
                    if (causes.isNotEmpty() && causes.any { it is HttpException }) {
                        val message = appContext.getString(Strings.ac_image_load_failed)
                        cb.onLoadFailed(GlideException(message))
                        return false
                    }
                }
                cb.onLoadFailed(e)
                // Returning false lets Glide still apply the error drawable to the view.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                cb.onResourceReady(resource)
                // Returning false lets Glide set the drawable on the view after the callback.
                return false
            }
        })
        .into(imgView)
}

/**
 * Loads [imageSource] into [imageView], adding a bearer token from a freshly refreshed
 * auth state when one is available, and reports the result to [listener].
 */
@JvmStatic
fun loadAuthorizedImage(imageSource: String, imageView: ImageView, listener: ImageLoadCallback, errPh: Int?, loadingPh: Int) {
    val appContext = imageView.context.applicationContext
    val authStateManager = AuthStateStore.getInstance(appContext)
    // The AuthorizationService is created per call and disposed on each exit path: the unsigned
    // early return, a transient error, and after the load is started.
    val authService = AuthorizationService(appContext)
    val authState = authStateManager.getState()
    // Without an authorization configuration the image is loaded unsigned
    if (isEnabled(FeatureFlag2.NO_AUTH_CONFIG) && authState.lastAuthorizationResponse == null) {
        val res = GlideUrl(imageSource)
        loadWithGlide(imageView, res, listener, loadingPh, errPh)
        authService.dispose()
        return
    }
    val isExpired = !authState.needsTokenRefresh
    val oldAccessToken = authState.accessToken
    authState.performActionWithFreshTokens(authService) { accessToken: String?, idToken: String?, ex: AuthorizationException? ->
        if (ex != null) {
            KeycloakErrorLogger.logPerformActionWithFreshTokensError(
                origin = "GlideImageUtil",
                exceptionParams = ex.toErrorMap(),
                isTokenFresh = isExpired,
                oldTokenLastFiveCharacters = oldAccessToken,
                newTokenLastFiveCharacters = accessToken
            )
            // Exception code 2002 with type 2 is the only case that clears cookies before the
            // error is handled further.
            when {
                ex.code == 2002 && ex.type == 2 -> {
                    CookieUtils.clearCookies()
                }
            }
            // Transient errors fail the load without touching the stored tokens. Other errors are
            // logged, and the load still goes ahead with whatever token is available.
            if (AuthErrorPolicy.isTransientError(ex)) {
                listener.onLoadFailed(GlideException(appContext.getString(Strings.ac_image_load_failed)))
                authService.dispose()
                return@performActionWithFreshTokens
            }
            LoggerHolder.logger.error("ACGlideImageUtil", ex)
        }
        if (accessToken == null) {
            Timber.i("Access token is null")
        }
        // update the stored auth state with the new tokens
        idToken?.let(authStateManager::setIdToken)
        accessToken?.let(authStateManager::setAccessToken)
        // sign the URL
        val newToken = accessToken ?: authStateManager.getAccessToken()

        if (newToken != null) {
            // only when we have auth token
            val url = GlideUrl(
                imageSource, LazyHeaders.Builder()
                    .addHeader("Authorization", "Bearer $newToken")
                    .build()
            )
            loadWithGlide(imageView, url, listener, loadingPh, errPh)
        } else {
            val url = GlideUrl(imageSource)
            loadWithGlide(imageView, url, listener, loadingPh, errPh)
        }
        authService.dispose()
    }
}

private
fun loadResolved(imgView: ImageView, imageSource: Any?, cb: ImageLoadCallback, loadingPh: Int, errPh: Int?,
        authIsNeeded: Boolean) {
    // if image source is not webUrl just load it directly
    if (!imageSource.toString().isWebUrl()) {
        loadWithGlide(imgView, imageSource, cb, loadingPh, errPh)
        return
    }
    // handle webUrl
    if (isEnabled(FeatureFlag2.GLIDE_OFFLINE_MODE) && offlineMode) {
        // offline mode: load the placeholder image instead
        loadWithGlide(
            imgView,
            placeholderResId,
            cb,
            loadingPh,
            placeholderResId
        )
    } else {
        // authIsNeeded comes from loadImage's two feature flags.
        if (authIsNeeded) {
            // webUrl and need authentication => load authorized image
            loadAuthorizedImage(imageSource.toString(), imgView, cb, errPh, loadingPh)
        } else {
            // webUrl without authentication
            loadWithGlide(imgView, imageSource, cb, loadingPh, errPh)
        }
    }
}

/**
 * Sets whether web images are replaced by the placeholder image while the
 * GLIDE_OFFLINE_MODE flag is enabled.
 */
@JvmStatic
fun setOfflineMode(value: Boolean) {
    // A plain write to the shared field, read by the next loadResolved call for a web URL.
    offlineMode = value
}
}
