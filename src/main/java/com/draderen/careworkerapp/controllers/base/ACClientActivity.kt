/*
 * Base activity for screens tied to one client, which hands most of its lifecycle to a
 * ClientContract.Presenter. The presenter is lateinit, so it must be set before
 * onRestoreSavedState or onStart use it. onRestoreSavedState attaches the view and then reads the
 * ACClient out of the presenter's saved bundle. Start, save, restore and visit-changed broadcasts
 * are forwarded to the presenter in turn.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.services.ApplicationServices
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

abstract class ACClientActivity : ACSessionActivity(), ClientContract.View {
    /**
     * The flag is read once, on first use, and cached for the activity's lifetime.
     */
    private val warningBannerEnabled by lazy { isEnabled(FeatureFlag2.CLOCK_IN_OUT_BANNER) }

    var client: ACClient? = null
        private set
    lateinit var clientPresenter: ClientContract.Presenter

    private fun isWarningBannerEnabled(): Boolean = warningBannerEnabled

    override fun isClockedIn(): Boolean = clientPresenter.getWorkSession()?.isClockedIn ?: false

    override fun showFragment(fragmentResId: Int) {
        // Fragments are never shown here: any request throws, using the string resource at that id
        // as the message.
        throw ACActivityMissingDataException(this.getString(fragmentResId))
    }

    /**
     * The value comes from the work session, not from client, and is null when there is no
     * session.
     */
    fun getClientUuid(): String? = clientPresenter.getWorkSession()?.uuid

    /**
     * New extras that hand this screen's client, service and visit on to the next screen.
     */
    fun createClientExtras(): Bundle = clientPresenter.getSavedState()

    override fun createIntentFilter(): IntentFilter {
        val intentFilter = super.createIntentFilter()
        // Adding this action lets visit-change broadcasts reach onBroadcastReceived, which passes
        // them to the presenter.
        intentFilter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionVisitChanged")
        return intentFilter
    }

    override fun onBroadcastReceived(intent: Intent) {
        super.onBroadcastReceived(intent)
        clientPresenter.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        clientPresenter.start()
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        clientPresenter.onSave(outState)
    }

    override fun onRestoreSavedState(savedState: Bundle?) {
        super.onRestoreSavedState(savedState)
        // The presenter must be attached before its saved bundle is read, and client stays null
        // when that bundle holds no ACClient.
        clientPresenter.attachView(this, savedState)
        this.client = SerializableBundleSerializer.getSerializable(clientPresenter.getSavedState(),
            ACClient::class.java)
    }

    @Throws(Exception::class)
    override fun restoreState(savedState: Bundle) {
        super.restoreState(savedState)
        clientPresenter.onRestore(savedState)
    }

    override fun hideProgress() {
        // This override does not call super: it releases the presenter and then resumes it.
        clientPresenter.release()
        clientPresenter.onResume()
    }

    override fun onLayoutInflated(layoutResId: Int) {
        super.onLayoutInflated(layoutResId)

        // client is only set in onRestoreSavedState, so the title is replaced only if that ran
        // earlier and the banner flag is on.
        if (isWarningBannerEnabled() && client != null) {
            supportActionBar?.setTitle(client?.preferredAndFullName)
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        ApplicationServices.getSessionComponent().inject(this)
    }
}
