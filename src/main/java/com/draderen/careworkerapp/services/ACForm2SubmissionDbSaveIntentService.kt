/*
 * Saves a form submission to the local repository in the background. onCreate injects the
 * repository first, then each delivered intent's extras are turned back into a submission and
 * saved; a missing submission is ignored and any exception is logged.
 */
package com.draderen.careworkerapp.services

import android.app.IntentService
import android.content.Intent
import android.os.Bundle
import app.form.local.SubmissionRepository
import app.services.ApplicationServices
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.serializers.SerializableBundleSerializer
import javax.inject.Inject
import logging2.LoggerProvider

class ACForm2SubmissionDbSaveIntentService : IntentService("SubmissionDBIntentService") {

    companion object {
    }

    @Inject
    lateinit var dbSubmissionAdapter: SubmissionRepository

    private fun saveSubmission(bundle: Bundle?) {
        val submission : ACForm2Submission?
        try {
            // get submission from the bundle
            submission = SerializableBundleSerializer.getSerializable(bundle, ACForm2Submission::class.java)
            // A bundle without a submission is skipped and nothing is saved.
            if (submission == null)
                return


            dbSubmissionAdapter.save(submission)
        }
        catch (err: Exception){
            LoggerProvider.getLogger().logException("ACForm2SubmissionDbSaveIntentService", err)
        }

    }

    /**
     * The repository is injected before super.onCreate so it is ready before any intent is
     * handled.
     */
    override fun onCreate() {
        ApplicationServices.getSessionComponent()
            .inject(this)

        super.onCreate()
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        saveSubmission(intent.extras)
    }

}
