/*
 * Android service that owns the app's upload queue and feeds it work. onCreate builds the
 * UploadQueue, registers it with the core services, reloads stored queues and then listens for
 * connection-change broadcasts. onStartCommand decodes the Command extra into one upload, a list
 * of uploads or a resume request, and a null intent just resumes the queue. A connection-change
 * broadcast resumes the queue only while the queue is connected and the user is authenticated.
 * onDestroy unregisters the receiver and pauses the queue.
 */
package com.draderen.careworkerapp.data.queue;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import broadcast.BroadcastSender;
import app.httperror.ErrorHandlerFactory;
import app.services.ApplicationServices;
import app.upload.UploadQueue;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.util.ObjectFileStore;
import device.DebugLogger;
import logging2.LoggerProvider;
import kotlin.Unit;

import java.util.ArrayList;

public class ACUploadService extends Service
{
    // region Properties
    private IBinder binder = new UploadBinder();

    /**
     * Created in onCreate, which runs before any command or broadcast reaches the other methods.
     */
    private UploadQueue queue;
    // endregion

    // region Lifecycle Methods
    @Override
    public IBinder onBind(Intent intent)
    {
        DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "onStartCommand: intent = " + intent);
        // The system passes a null intent when it restarts this sticky service, so the queue
        // simply resumes without retrying failed uploads.
        if (intent == null)
        {
            start(false, false);
        }
        else
        {
            String command = intent.getStringExtra(Command);
            DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "onStartCommand: command = " + command);

            // Any non-null intent must carry the Command extra, because switching on a null string
            // throws NullPointerException. An unknown command does nothing.
            switch (command)
            {
                case CommandUpload:
                    // A JSON upload and an object-file upload may arrive in the same intent, and
                    // each is enqueued separately.
                    if (intent.hasExtra(ExtraUpload))
                    {
                        upload((new ACJsonSerializer()).fromJson(intent.getStringExtra(ExtraUpload), ACUpload.class));
                    }

                    if (intent.hasExtra(ACUploadService.ExtraUploadObjectFile))
                    {
                        String filename = intent.getStringExtra(ExtraUploadObjectFile);

                        // Errors reported during the read go to handleError, which logs them. A
                        // null result leaves the file on disk.
                        ACUpload upload = ObjectFileStore.INSTANCE.readObject(this, filename,
                                ACUploadService::handleError);

                        if (upload != null)
                        {
                            upload(upload);
                            // The file is removed once the object has been passed to upload,
                            // whether or not enqueueing succeeded, because upload handles its own
                            // errors.
                            ObjectFileStore.INSTANCE.deleteFile(this, filename);
                        }
                        else
                        {
                            LoggerProvider.getLogger().error(ACUploadService.class.getSimpleName(),
                                    new Exception("The passed object was null"));
                        }
                    }
                    break;

                case CommandUploadList:
                    // The list extra must be present. Each JSON string is decoded into an ACUpload
                    // before any of them is enqueued.
                    ArrayList<String> uploadList = intent.getStringArrayListExtra(ExtraUploadList);
                    ArrayList<ACUpload> realUploadList = new ArrayList<>();

                    ACJsonSerializer serializer = new ACJsonSerializer();
                    for (int i = 0; i < uploadList.size(); i++)
                    {
                        realUploadList.add(serializer.fromJson(uploadList.get(i), ACUpload.class));
                    }

                    uploadAll(realUploadList);
                    break;

                case CommandStart:
                    start(intent.getBooleanExtra(ExtraRetryFailed, false),
                            intent.getBooleanExtra(ExtraForceRetry, false));
                    break;
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent branch above.
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "onCreate");
        // The queue is registered and its stored queues reloaded before the receiver is
        // registered, so a connection broadcast always finds a ready queue.
        queue = new UploadQueue(ApplicationServices.getServices());
        ApplicationServices.getCoreServices().register(queue);

        queue.reloadQueues();
        LoggerProvider.getLogger().debug("Upload Service", "Queue Created: " + queue.hashCode());

        BroadcastSender.registerLocalReceiver(this, connectionReceiver,
            new IntentFilter("com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged"));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        BroadcastSender.unregisterLocalReceiver(this, connectionReceiver);
        DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "onDestroy");
        // Pausing stops processing; a later instance calls reloadQueues again in its onCreate.
        queue.pauseQueue();
    }
    // endregion

    // region Private Methods
    private void start(boolean retryFailed, boolean forceRetry)
    {
        DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "start: retryFailed = " + retryFailed);
        // Both flags are passed on unchanged; they are false for a null-intent restart and for a
        // connection change.
        queue.resumeQueue(retryFailed, forceRetry);
    }

    private void upload(ACUpload data)
    {
        DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "upload: data = " + data);
        try
        {
            queue.enqueueUpload(data);
        }
        catch (Exception e)
        {
            // An enqueue failure goes to the shared error handler instead of propagating out of
            // onStartCommand.
            ErrorHandlerFactory.getInstance().handle(this, e);
        }
    }

    private void uploadAll(ArrayList<ACUpload> data)
    {
        DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "upload: data = " + data);
        try
        {
            // One exception ends the loop: uploads before it stay enqueued, while the failing one
            // and all after it are skipped.
            for (int i = 0; i < data.size(); i++)
            {
                queue.enqueueUpload(data.get(i));
            }
        }
        catch (Exception e)
        {
            ErrorHandlerFactory.getInstance().handle(this, e);
        }
    }
    // endregion

    private BroadcastReceiver connectionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            DebugLogger.logTraceMessage(ACUploadService.class.getSimpleName(), "onReceive: action = " +
                    intent.getAction());

            switch (intent.getAction())
            {
                case "com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged":
                    // The queue resumes only when it is both connected and authenticated;
                    // otherwise the broadcast is ignored.
                    if (queue.isConnected() && queue.isUserAuthenticated())
                    {
                        ACUploadService.this.start(false, false);
                    }
                    break;
            }
        }
    };

    // region Constants
    public final static String Command         = "ACUploadService.CommandExtra";
    /**
     * Values of the Command extra that onStartCommand recognises.
     */
    public final static String CommandUpload   = "upload";
    public final static String CommandUploadList = "upload_list";
    public final static String CommandStart    = "start";

    /**
     * Extra keys for a JSON upload, a file name for ObjectFileStore, a list of JSON uploads, and
     * the two booleans read for CommandStart.
     */
    public final static String ExtraUpload = "ACUploadService.ExtraUpload";
    public final static String ExtraUploadObjectFile = "ACUploadService.ExtraUploadObjectFile";
    public final static String ExtraUploadList = "ACUploadService.ExtraUploadList";
    public final static String ExtraRetryFailed = "ACUploadService.ExtraRetryFailed";
    public final static String ExtraForceRetry = "ACUploadService.ExtraForceRetry";
    // endregion

    // region Nested Classes
    public class UploadBinder extends Binder
    {
    }
    // endregion

    private static Unit handleError(Exception e)
    {
        // Returns Unit.INSTANCE so that this method fits the Kotlin function type readObject
        // expects for its error callback.
        LoggerProvider.getLogger().error(ACUploadService.class.getSimpleName(), e);
        return Unit.INSTANCE;
    }
}
