package app.session.data;

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;

import app.data2.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Each call hands its result to the given Continuation; the Object return follows the Kotlin
 * coroutine convention, so it may be the value itself or a suspension marker.
 */
public interface VisitDataSource {
    // Work Sessions
    Object getSessions(Continuation<? super List<? extends ACWorkSession>> continuation);
    
    // Forms
    Object getForms(Continuation<? super List<ACForm2>> continuation);
    
    // Care Plans
    Object getVisitInterventions(ACWorkSession workSession, Continuation<? super List<ACCarePlan2VisitIntervention>> continuation);
    Object getVisitGoals(ACWorkSession workSession, Continuation<? super List<ACCarePlan2VisitGoal>> continuation);
    
    // Signatures
    Object getVisitSignature(ACWorkSession workSession, Continuation<? super Result<VisitSignature>> continuation);
    
    Object completeVisit(ACWorkSession workSession, Continuation<? super Unit> continuation);
    
    Object refresh(Continuation<? super Unit> continuation);
}
