/*
 * Lists the ORM entity classes in two groups, plus their concatenation. ACDbHelper creates the
 * combined list when it opens the database, and seedData creates the secondary group on its own.
 */
package app.db2;

import com.draderen.careworkerapp.data_legacy.model.ACDbUuidMap;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.clinical.ACClinicalDocumentWrapper;
import com.draderen.careworkerapp.data_legacy.model.clinical.CachedProgressNote;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.location.LocationTracking;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;
import com.draderen.careworkerapp.data_legacy.model.messaging.MessagingSession;
import com.draderen.careworkerapp.data_legacy.model.messaging.UnsentMessage;
import com.draderen.careworkerapp.data_legacy.model.reports.ACClientToReportForm;
import com.draderen.careworkerapp.data_legacy.model.reports.ACReportForm;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.settings.ACSecureSettingStore;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import org.apache.commons.lang3.ArrayUtils;

public class DbConfigUtil extends OrmLiteConfigUtil {

    /**
     * The arrays are public and not final. allClasses is built once when the class initialises, so
     * changing either array afterwards does not change allClasses.
     */
    public static Class<?>[] primaryClasses = {
            ACDbUuidMap.class,
            ACSecureSettingStore.class,

            ACUpload.class,

            ACWorkSession.class,
            ACCarePlan2VisitIntervention.class,
            ACCarePlan2VisitGoal.class,
            ACForm2Submission.class,
            ACForm2.class,
            ACServiceForm.class,
            VisitSignature.class,

            MedicationSettings.class
    };

    /**
     * These tables are created both through allClasses and again by ACDbHelper.seedData.
     */
    public static Class<?>[] secondaryClasses = {
            ACService.class,
            ACVisit.class,
            ACClient.class,
            ACReportForm.class,
            ACClientToReportForm.class,
            ACClinicalDocumentWrapper.class,
            MessagingSession.class,
            UnsentMessage.class,
            LocationTracking.class,
            CachedProgressNote.class
    };

    /**
     * ArrayUtils.addAll returns a new array with the primary classes first and the secondary
     * classes after them: 11 + 10 = 21 classes.
     */
    public static Class<?>[] allClasses = ArrayUtils.addAll(primaryClasses, secondaryClasses);

}
