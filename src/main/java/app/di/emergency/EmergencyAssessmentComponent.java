/*
 * Declares the injection entry point for the emergency assessment fragment and a builder that
 * takes the context, the feature dependencies, the work session ID and a boxed facility visit ID.
 */
package app.di.emergency;

import android.content.Context;

import feature.FeatureComponentDependencies;

import com.draderen.careworkerapp.feature_visit.ui.assessment.EmergencyAssessmentFragment;

public interface EmergencyAssessmentComponent {

    void inject(EmergencyAssessmentFragment fragment);

    interface Builder {

        EmergencyAssessmentComponent create(
                Context context,
                FeatureComponentDependencies dependencies,
                int workSessionId,
                Integer facilityVisitId
        );
    }
}
