/*
 * Bundles the care-plan config, the signature config, the signature permission flag and the
 * holders for forms, interventions, goals and visit signatures, so a task list can read them all
 * from one object. As a data class, its equals and copy cover all seven constructor values, and
 * its getters expose them without setters.
 */
package com.draderen.careworkerapp.fragments.patient.tasks.data

import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import com.draderen.careworkerapp.data_legacy.model.user.ACVisitSignatureConfig

data class ACCarePlan2ServiceTaskListViewDataSource(
    private val config: ACCarePlan2Config,
    private val signatureConfig: ACVisitSignatureConfig,
    private val hasSignaturePermission: Boolean,
    private val forms: ACServiceFormDataHolder,
    private val interventions: ACCarePlan2VisitInterventionDataHolder,
    private val goals: ACCarePlan2VisitGoalDataHolder,
    private val visitSignatures: ACVisitSignatureDataHolder
) {
    fun getConfig(): ACCarePlan2Config {
        return config
    }

    fun getForms(): ACServiceFormDataHolder {
        return forms
    }

    fun getGoals(): ACCarePlan2VisitGoalDataHolder {
        return goals
    }

    fun isSignaturePermitted(): Boolean {
        return hasSignaturePermission
    }

    fun getInterventions(): ACCarePlan2VisitInterventionDataHolder {
        return interventions
    }

    fun getSignatureConfig(): ACVisitSignatureConfig {
        return signatureConfig
    }

    fun getVisitSignatures(): ACVisitSignatureDataHolder {
        return visitSignatures
    }
}
