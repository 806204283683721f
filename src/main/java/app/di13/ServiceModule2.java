/*
 * Holds a Context and builds services for biometrics, signatures, forms and submissions,
 * attachments, printing, progress notes, care plans, medications and visits. Several methods line
 * up by type. createTimeSource, createBiometricAuth, createBatteryMonitor and createLoginFlow
 * return the dispatcher, manager, store and helper that createSecureStore takes.
 * createSignatureService returns what createSignatureSync takes, and createEventBus and
 * createSyncQueue return what createDocumentSync takes. createIdGenerator and createFormService
 * supply createFormService and createFormValidator in the same way.
 */
package app.di13;

import android.content.Context;

import app.alert.PrintJobFetcher;
import app.attachment.AttachmentApiClient;
import app.careplan.library.CarePlanItemStore;
import app.careplan.library.CarePlanLibraryClient;
import app.db2.ACDbHelper;
import app.form.local.SubmissionRepository;
import app.form.remote.SubmissionListRequest;
import app.forms2.ACForm2Repository;
import app.forms2.ACForm2SubmissionRepository;
import app.forms2.Form2SubmissionRepository;
import app.forms2.Form2Editor;
import app.http.HttpRequestAdapter;
import app.http.RequestContext;
import app.scheduler.adapter.VisitDataAdapter;
import app.scheduler.adapter.VisitQuery;
import app.upload.UploadDispatcher;
import app.upload.UploadListener;
import app.user.config2.UserConfigRepository;
import adapter.MedicationAdapter;
import adapter.MedicationManager;
import auth.AuthStateStore;
import biometric.BiometricAuthenticator;
import biometric.BiometricCipherHelper;
import biometric.BiometricRepositoryImpl;
import careplan.CarePlanRepository;
import careplan.CarePlanRepositoryImpl;
import careplan2.VisitSignatureService;
import velraren.ProgressNoteCache;
import velraren.ProgressNoteLocalDataSource;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import connection.ConnectionManagerImpl;
import datasource.DataSourceFactory;
import device.OfflineAccess;
import printing.PrintApiFactory;
import printing.PrintJobDetailsApi;
import signatures.SignatureFactory;

/**
 * Creates services that mostly wrap the request context. Each remote client gets a tag from
 * HttpRequestAdapter.describeObject for a class.
 */
public class ServiceModule2 {
    /**
     * The only state; createBatteryMonitor and createBiometricAuth read the application context
     * from it.
     */
    private Context context;
    public ServiceModule2(Context context) {
        this.context = context;
    }

    kotlinx.coroutines.CoroutineDispatcher createTimeSource() {
        // Returns the shared IO dispatcher; createSecureStore's dispatcher parameter has this
        // type.
        return kotlinx.coroutines.Dispatchers.getIO();
    }

    AuthStateStore createBatteryMonitor(){
        // Passes the application context, not the stored context itself, to
        // AuthStateStore.Companion.getInstance.
        return AuthStateStore.Companion.getInstance(context.getApplicationContext());
    }

    androidx.biometric.BiometricManager createBiometricAuth(){
        // Also uses the application context, so the manager is tied to the application rather than
        // to whatever context was stored.
        return androidx.biometric.BiometricManager.from(context.getApplicationContext());
    }

    BiometricCipherHelper createLoginFlow(){
        // A new helper on every call, with no constructor inputs.
        return new BiometricCipherHelper();
    }

    /**
     * The kotlinx.coroutines.CoroutineDispatcher argument is what createTimeSource returns, and the biometric argument is what
     * createBiometricAuth returns.
     */
    BiometricAuthenticator createSecureStore(UserConfigRepository repo,
                                             androidx.biometric.BiometricManager auth,
                                             ACDeviceSettings settings,
                                             AuthStateStore store,
                                             BiometricCipherHelper service,
                                             kotlinx.coroutines.CoroutineDispatcher algo){
        // BiometricRepositoryImpl receives the six arguments in the same order as this method's
        // parameters.
        return new BiometricRepositoryImpl(repo, auth, settings, store, service, algo);
    }

    DataSourceFactory<VisitSignature, VisitSignatureService> createSignatureService(
                                                           RequestContext service){
        // SignatureFactory gets only the request context, with no describeObject tag.
        return new SignatureFactory(service);
    }

    ConnectionManagerImpl createSignatureSync(OfflineAccess offline,
                                              DataSourceFactory<VisitSignature, VisitSignatureService> factory){
        // The signature factory returned by createSignatureService is the second argument here,
        // after the offline check.
        return new ConnectionManagerImpl(offline, factory);
    }

    Form2Editor createDocumentCache(RequestContext api){
        // The tag is built from ACForm2Repository, the class that is returned.
        Object tag = HttpRequestAdapter.describeObject(ACForm2Repository.class);
        return new ACForm2Repository(api, tag);
    }

    SubmissionRepository createEventBus(ACDbHelper api){
        // Backed by the local DB helper rather than the request context.
        return new SubmissionRepository(api);
    }

    AttachmentApiClient createAuditLogger(RequestContext api){
        Object tag = HttpRequestAdapter.describeObject(AttachmentApiClient.class);
        // The tag comes from AttachmentApiClient, the class that is returned.
        return new AttachmentApiClient(api, tag);
    }

    Form2SubmissionRepository createDocumentSync(RequestContext api,
                                                    SubmissionRepository repo,
                                                    SubmissionListRequest request){
        Object tag = HttpRequestAdapter.describeObject(Form2SubmissionRepository.class);
        // The constructor takes api, tag, request, repo, while this method receives api, repo,
        // request; the tag is built from the Form2SubmissionRepository type, not the
        // ACForm2SubmissionRepository implementation.
        return new ACForm2SubmissionRepository(api, tag, request, repo);
    }

    SubmissionListRequest createSyncQueue(RequestContext api){
        Object tag = HttpRequestAdapter.describeObject(SubmissionListRequest.class);
        // The instance made here has the type that createDocumentSync takes as its request
        // argument.
        return new SubmissionListRequest(api, tag);
    }

    PrintJobFetcher createNotifier(RequestContext api){
        Object tag = HttpRequestAdapter.describeObject(PrintJobDetailsApi.class);
        // Tag and instance both come from PrintJobDetailsApi, returned as a PrintJobFetcher.
        return new PrintJobDetailsApi(api, tag);
    }

    PrintApiFactory createTaskRunner(RequestContext api){
        // Gets only the request context, with no tag.
        return new PrintApiFactory(api);
    }

    ProgressNoteCache createReportService(ACDbHelper local){
        // Reads from the local DB helper; no request context or tag is involved.
        return new ProgressNoteLocalDataSource(local);
    }

    CarePlanItemStore createFormService(RequestContext api, UploadListener uploadListener){
        Object tag = HttpRequestAdapter.describeObject(CarePlanLibraryClient.class);
        // The upload listener is passed between the request context and the tag; the tag comes
        // from CarePlanLibraryClient.
        return new CarePlanLibraryClient(api, uploadListener, tag);
    }

    CarePlanRepository createFormValidator(CarePlanItemStore service){
        // Wraps the CarePlanItemStore that createFormService returns.
        return new CarePlanRepositoryImpl(service);
    }

    MedicationManager createVisitStore(RequestContext api){
        Object tag = HttpRequestAdapter.describeObject(MedicationAdapter.class);
        // The tag comes from MedicationAdapter, the class that is returned as a MedicationManager.
        return new MedicationAdapter(api, tag);
    }

    public UploadListener createIdGenerator(){
        // Returns the instance from UploadDispatcher.getInstance, which createFormService takes as
        // its upload listener.
        return UploadDispatcher.getInstance();
    }

    VisitQuery createPhotoStore(RequestContext api){
        Object tag = HttpRequestAdapter.describeObject(VisitDataAdapter.class);
        // The tag comes from VisitDataAdapter, the class that is returned as a VisitQuery.
        return new VisitDataAdapter(api, tag);
    }
}
