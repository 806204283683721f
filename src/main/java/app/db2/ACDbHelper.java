/*
 * Opens the app's encrypted ORM database and shares one helper across the process. getInstance
 * builds the helper once, using a key generated from the device UUID. The constructor caches two
 * device settings, creates every table in DbConfigUtil.allClasses and registers repositories for
 * uploads, report forms, work sessions and visits with RepositoryProvider. Schema upgrades run the
 * base class upgrade first and then DbMigrator. seedData is a separate call that creates the
 * secondary tables and prunes and publishes form data. Setup and migration failures are logged,
 * passed to the error handler and rethrown.
 */
package app.db2;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.reports.ACReportForm;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.core.util.EncryptionKeyGenerator;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.dbclient.exception.DbAuthException;
import com.draderen.dbclient.exception.DbOperationException;
import com.j256.ormlite.support.ConnectionSource;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.UUID;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.httperror.ErrorHandlerFactory;

import logging2.LoggerProvider;

import app.db.RepositoryProvider;

import upload.db.UploadDao;

import app.form.local.FormRepository;
import app.form.local.ReportFormRepository;
import app.form.local.SubmissionRepository;

import worksession.LocalWorkSessionDataSource;
import app.local.VisitDaoListener;

import app.migrations.DbMigrator;

import securedb.EncryptedOrmHelper;

public class ACDbHelper extends EncryptedOrmHelper {

    /**
     * Set by the first constructor call or by getInstance, whichever runs first, and never cleared
     * in this class.
     */
    private static ACDbHelper instance = null;

    private Context appContext;
    private Boolean setupComplete = null;
    private String lastEmail = null;

    public ACDbHelper(Context context, String databaseName, int databaseVersion, String encryptionKey) {
        super(context, databaseName, databaseVersion, encryptionKey);

        // Read before the database opens, because the migrations and their error reports use them.
        ACDeviceSettings deviceSettings = new ACDeviceSettings(context);
        lastEmail = deviceSettings.getLastEmail();
        setupComplete = deviceSettings.isSetupComplete();
        appContext = context.getApplicationContext();

        setupDatabase(context);

        // Only the first helper constructed becomes the shared one; a later direct construction
        // still opens the database but leaves this field unchanged.
        if (instance == null) {
            instance = this;
        }
    }

    /***
     *
     * @return the shared instance of this class
     * Unlike getInstance, this does not create an instance if it is null.
     */
    @Deprecated
    public synchronized static ACDbHelper peekInstance() {
        // Returns null if no helper has been constructed yet.
        return instance;
    }

    /**
     * Creates the shared helper on first use.
     */
    public synchronized static ACDbHelper getInstance(Context context) {
        // The method is synchronized, so two threads cannot both see null and build two helpers.
        // The file name and schema version are fixed here, and raising the version makes the base
        // class call onUpgrade.
        if (instance == null) {
            ACDeviceSettings deviceSettings = new ACDeviceSettings(context);
            String encryptionKey = createEncryptionKey(deviceSettings);
            instance = new ACDbHelper(context, "db.sqlite3", 25, encryptionKey);
        }

        return instance;
    }

    private static String createEncryptionKey(ACDeviceSettings deviceSettings) {
        String encryptionKey;
        try {
            // Passes the device UUID and a null second argument to the generator.
            encryptionKey = EncryptionKeyGenerator.generate(deviceSettings.getDeviceUUID(), null);
        } catch (Exception e) {
            LoggerProvider.getLogger().errorDetailed("ACDbHelper", e,"Database : Error generating key", null);
            // On any exception the error is logged and a random UUID string is used as the key
            // instead.
            encryptionKey = UUID.randomUUID().toString();
        }

        return encryptionKey;
    }

    private ACUserSettings userSettings(Context context) {
        return new ACUserSettings(context);
    }

    private void setupDatabase(Context context) {
        try {
            // Opens writable and creates the tables before the repositories are registered, so
            // those repositories are registered only after their tables exist.
            openDatabase(false);
            // The work-session source is bound to the user id read at this moment; registration is
            // not redone here if that id changes later.
            registerTableHandlers(userSettings(context).getId());
        } catch (RuntimeException e) {
            SentryLogcatAdapter.e("ACDbHelper", "Setup database failed", e);
            ErrorHandlerFactory.getInstance().handle(context, new DbOperationException(e));
            // Rethrown after reporting, so the constructor fails instead of returning a helper
            // without tables or repositories.
            throw e;
        }
    }


    private void registerTableHandlers(int userId) {
        RepositoryProvider.register(ACUpload.class, new UploadDao(this));
        RepositoryProvider.register(ACReportForm.class, new ReportFormRepository(this));
        RepositoryProvider.register(ACWorkSession.class, new LocalWorkSessionDataSource(this, userId));
        RepositoryProvider.register(ACVisit.class, new VisitDaoListener(this));
    }

    public synchronized ACDbHelper openDatabase(boolean readOnly) throws DbAuthException, DbOperationException {
        // Covers both the primary and the secondary classes, and returns this so calls can be
        // chained.
        createTables(DbConfigUtil.allClasses, readOnly);
        return this;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        super.onCreate(database, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Base upgrade first, then the app migrations for the same range, for example from version
        // 24 to 25.
        super.onUpgrade(db, connectionSource, oldVersion, newVersion);
        try {
            new DbMigrator().migrate(this, oldVersion, newVersion);
        } catch (Exception e) {
            SentryLogcatAdapter.e("ACDbHelper", "onUpgrade: migration failed for old version: " + oldVersion +" and new version: " + newVersion, e);
            ErrorHandlerFactory.getInstance().handle(this.appContext, new DbOperationException(e));
            // Wrapped as unchecked so the failure leaves the upgrade instead of being swallowed.
            throw new RuntimeException(e);
        }
    }

    public void seedData() throws DbAuthException, DbOperationException {
        // Creates only the secondary tables, with the read-only flag set.
        createTables(DbConfigUtil.secondaryClasses, true);

        FormRepository formRepository = new FormRepository(this);
        formRepository.setRequired(Boolean.FALSE);
        // Deletes the forms that findFiltered returns after the required filter is set to false.
        formRepository.deleteAll(formRepository.findFiltered());

        SubmissionRepository submissionRepository = new SubmissionRepository(this);
        // Orphan subforms are deleted only when the flag is enabled; root submissions are
        // published in either case.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.FLOWSHEETS)) {
            submissionRepository.deleteAll(submissionRepository.findOrphanSubforms());
        }
        submissionRepository.publishRootSubmissions();
    }

    public String getLastEmail() {
        // Value read from device settings at construction and not refreshed afterwards.
        return lastEmail;
    }

    public boolean isSetupComplete() {
        // Same as the email: captured once in the constructor and unboxed here.
        return setupComplete;
    }
}
