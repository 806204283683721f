/*
 * Drives the logout screen: start hands the logout URL and launcher to the view, and handleIntent
 * reports success when a returned URI begins with the redirect address. Each injector value is
 * fetched once, on first use, and then reused.
 */
package com.draderen.careworkerapp.controllers.logout

import android.content.Intent
import app.navigation.CustomTabLauncher

class ACLogoutSsoPresenter(private var view: IACLogoutSsoContract.View?,
                           val injector: IACLogoutSsoContract.Injector) : IACLogoutSsoContract.Presenter  {
    private val urlLazy by lazy { injector.getSsoClientId() }
    private val successUrlLazy by lazy { injector.getSsoRedirectUrl() }
    private val builderLazy by lazy { injector.getSsoConfig() }

    private val builder: CustomTabLauncher
        get() = builderLazy

    private val successUrl: String
        get() = successUrlLazy

    private val url: String
        get() = urlLazy

    override fun start() {
        view?.showLogoutResult(url, builder)
    }

    override fun handleIntent(intent: Intent?) {
        val url = intent?.dataString
        // This is a prefix test, so extra query parameters after the redirect address still count
        // as success; a null intent or null data is ignored.
        if (url != null && url.startsWith(successUrl)) {
            view?.onLogoutSuccess()
        }
    }

    override fun detachView() {
        view = null
    }
}
