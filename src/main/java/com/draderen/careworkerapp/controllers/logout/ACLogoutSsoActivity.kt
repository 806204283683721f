/*
 * Runs the single sign-on logout screen: readExtras builds the presenter for the account's host,
 * and onStartContent asks it to open the logout URL in a custom tab. When the browser redirects
 * back into the app, onNewIntent passes the intent to the presenter, which calls onLogoutSuccess
 * if the URL matches the success redirect. readExtras must run before onStartContent, or the
 * presenter is still null and nothing is opened.
 */
package com.draderen.careworkerapp.controllers.logout

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.core.util.ToastUtils
import app.navigation.CustomTabLauncher

class ACLogoutSsoActivity : ACActivity(),
                             IACLogoutSsoContract.View {

    private var presenter: IACLogoutSsoContract.Presenter? = null

    override fun getMenuResId(): Int = 0

    override fun onStartContent() {
        super.onStartContent()
        presenter?.start()
    }

    override fun configureActionBar(actionBar: ActionBar) {
        super.configureActionBar(actionBar)
        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    override fun readExtras(savedInstanceState: Bundle?) {
        super.readExtras(savedInstanceState)
        presenter =
            ACLogoutSsoPresenter(
                this,
                ACLogoutSsoInjector(getAccount().hostName)
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the view means a redirect arriving after destruction reaches a null view and is
        // ignored.
        presenter?.detachView()
    }

    override fun onLogoutSuccess() {
        completeLogout()
    }

    override fun showLogoutResult(url: String,
                                  builder: CustomTabLauncher) {
        try {
            builder.openUrl(this, url)
        } catch (ex: ActivityNotFoundException) {
            ToastUtils.showLongToastResource(
                this,
                R.string.error_intent_activity_not_found
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter?.handleIntent(intent)
    }
}
