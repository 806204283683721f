/*
 * Builds and shows alert dialogs for work-session errors and general failures. Most public methods
 * choose a message string and up to three click listeners, then pass through buildDialog,
 * buildDialogWithTitle and buildDialogBuilder. Those produce a non-cancelable builder with an HTML
 * message and a cancel button, and add positive and neutral buttons only when their listeners are
 * non-null. Dialogs are posted to the main looper, so callers need not be on the UI thread. The
 * mutable useAltStrings flag picks between two variants of titles and button texts. Several entry
 * points overwrite it, and the new value stays in effect for later calls on the same instance.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionGeocodeClientException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionGeocodeUserException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionNotTodayException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionProximityException;
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionRepeatException;

import app.datetime.LocalizedDateFormatter;
import app.dialog.Dialogs;
import app.dialog.DialogFactory;
import app.res.ids.Strings;

import callbacks.SubmitCallback;

import java.util.Date;

public class ErrorDialogs {
    private Context context;
    /**
     * This boxed flag is read through booleanValue in several places. The one-argument constructor
     * sets it to true; showSessionErrorWithFlag, showSessionErrorNoNeutral and
     * showGeneralErrorWithFlag rewrite it.
     */
    private Boolean useAltStrings;

    public ErrorDialogs(Context context) {
        this.context = context;
        this.useAltStrings = true;
    }
    
    /**
     * useAltStrings must not be null, because the flag is unboxed whenever a dialog is built.
     */
    public ErrorDialogs(Context context, Boolean useAltStrings) {
        this.context = context;
        this.useAltStrings = useAltStrings;
    }
    
    /**
     * No title is passed, so buildDialogWithTitle falls back to the default action title.
     */
    private AlertDialog.Builder buildDialog(String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, DialogInterface.OnClickListener onClickListener3) {
        return buildDialogWithTitle(message, null, onClickListener, onClickListener2, onClickListener3);
    }

    private AlertDialog.Builder buildDialogWithTitle(String message, Integer title, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, DialogInterface.OnClickListener onClickListener3) {
        // titleId serves two roles: it is the default title and the positive button label. With
        // useAltStrings true, a null title yields action_title_alt for both the title and the
        // positive button text.
        int titleId = Strings.action_title;
        if (this.useAltStrings.booleanValue()) {
            titleId = Strings.action_title_alt;
        }
        return buildDialogBuilder(message, title == null ? Integer.valueOf(titleId) : title, onClickListener, titleId, onClickListener2, onClickListener3);
    }

    private AlertDialog.Builder buildDialogBuilder(String message, Integer title, DialogInterface.OnClickListener onClickListener, int positiveTextId, DialogInterface.OnClickListener onClickListener2, DialogInterface.OnClickListener onClickListener3) {
        // A null title only reaches this point when a caller calls the method directly, as
        // showProximityError does. The same alt-or-plain title choice is then made here.
        if (title == null) {
            title = Integer.valueOf(useAltStrings.booleanValue() ? Strings.action_title_alt : Strings.action_title);
        }
        // Because the dialog is non-cancelable, back or an outside touch cannot close it. The
        // negative cancel button is added even when its listener is null. The message goes through
        // Html.fromHtml, so the <br> tags built by buildLocationDetails render as line breaks.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setCancelable(false).setTitle(title.intValue()).setMessage(Html.fromHtml(message)).setNegativeButton(Strings.cancel, onClickListener);
        if (onClickListener2 != null) {
            // The positive label comes from the caller. For example, showProximityError passes
            // show_details here instead of the action title.
            builder.setPositiveButton(positiveTextId, onClickListener2);
        }
        if (onClickListener3 != null) {
            builder.setNeutralButton(Strings.neutral_action, onClickListener3);
        }
        return builder;
    }

    private String formatLocation(Location location) {
        if (location == null) {
            return this.context.getString(Strings.unknown_location);
        }
        // Prints latitude and longitude to three decimals; for example, 52.12345 and 4.98765 give
        // "[ 52.123,4.988 ]".
        return String.format("[ %.3f,%.3f ]", new Object[]{Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())});
    }
    
    /**
     * Assembles an HTML block in this order: the client location line and client address, a blank
     * line, the user location line, then the user address if there is one. Next come the measured
     * proximity and the distance limit. The time of the user's location fix is added only when a
     * user location exists.
     */
    private String buildLocationDetails(Context context, ACWorkSession aCWorkSession) {
        String clientLines = (String.format(context.getString(Strings.client_location_format), new Object[]{formatLocation(aCWorkSession.getClientLocation())}) + "<br>") + aCWorkSession.getClientAddress() + "<br>";
        String locationLines = new StringBuilder().append((clientLines + "<br>")).append(
                String.format(context.getString(Strings.user_location_format), new Object[]{formatLocation(aCWorkSession.getUserLocation())}))
                .append("<br>").toString();
        String userAddress = aCWorkSession.getUserAddress();
        if (userAddress != null) {
            locationLines = locationLines + userAddress + "<br>";
        }
        String proximityLines = locationLines + String.format(this.context.getString(
                Strings.proximity_format), new Object[]{aCWorkSession.getProximityMeasured(), aCWorkSession.getGeoDistanceLimit()}) + "<br>";
        // Location.getTime is the fix time in milliseconds since the epoch. It is wrapped in a
        // Date and formatted for the user's locale.
        return aCWorkSession.getUserLocation() != null ? proximityLines + String.format(context.getString(
                Strings.location_time_format), new Object[]{LocalizedDateFormatter.formatDateTime(new Date(aCWorkSession.getUserLocation().getTime()))}) + "<br>" : proximityLines;
    }
    
    private void onSettingsClick(DialogInterface dialogInterface, int which) {
        openAppSettings();
    }
    
    private void openAppSettings() {
        // Opens the system's application details settings page for this app's package.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // NEW_TASK is set so startActivity also works when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", this.context.getPackageName(), null));
        this.context.startActivity(intent);
    }

    private void showOnMainThread(final AlertDialog dialog) {
        new Handler(Looper.getMainLooper()).post(dialog::show);
    }

    /**
     * Takes a builder rather than a finished dialog, so creating the dialog also happens on the
     * main thread.
     */
    private void showOnMainThread(final AlertDialog.Builder builder) {
        // The dialog is created on the main looper too, so callers may be on any thread.
        new Handler(Looper.getMainLooper()).post(() -> builder.create().show());
    }
    
    public void showNetworkError(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        // A client geocoding failure is reported with the geocode_client_error message. No neutral
        // button is shown.
        showOnMainThread(buildDialog(this.context.getString(Strings.geocode_client_error), onClickListener, onClickListener2, null));
    }
    
    public void showSessionError(final ACWorkSessionException e, final ACWorkSession session, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, DialogInterface.OnClickListener onClickListener3, final SubmitCallback submitCallback, final boolean showNeutralAfterGeofenceFalse) {
        // With strict geofencing, the proceed listener is withheld from the geocode and proximity
        // branches, so those dialogs have no positive button. The not-today, repeat and fallback
        // branches still receive onClickListener2 unchanged.
        DialogInterface.OnClickListener onPositiveClickListener = !session.isGeoFencingStrict() ? onClickListener2 : null;
        
        if (e instanceof ACWorkSessionGeocodeClientException) {
            showNetworkError(onClickListener, onPositiveClickListener);
        } else if (e instanceof ACWorkSessionGeocodeUserException) {
            // When this flag is set, submitCallback is told true before the geofence dialog is
            // posted. Otherwise the geocode-user dialog is shown, with the neutral listener.
            if (showNeutralAfterGeofenceFalse) {
                if (submitCallback != null) {
                    submitCallback.onResult(true);
                }
                showGeofenceError(onClickListener, onPositiveClickListener);
            } else {
                showGeocodeUserError(onClickListener, onPositiveClickListener, onClickListener3);
            }
        } else if (e instanceof ACWorkSessionProximityException) {
            showProximityError(session, onClickListener, onPositiveClickListener, onClickListener3);
        } else if (e instanceof ACWorkSessionNotTodayException) {
            showNotTodayError(onClickListener, onClickListener2);
        } else if (e instanceof ACWorkSessionRepeatException) {
            showRepeatError(onClickListener, onClickListener2);
        } else {
            // An unrecognised exception shows its own message, which is rendered as HTML.
            showOnMainThread(buildDialog(e.getMessage(), onClickListener, onClickListener2, null));
        }
    }
    
    public void showSessionErrorDefault(ACWorkSessionException aCWorkSessionException, ACWorkSession aCWorkSession, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, DialogInterface.OnClickListener onClickListener3, boolean showNeutralAfterGeofenceFalse) {
        showSessionError(aCWorkSessionException, aCWorkSession, onClickListener, onClickListener2, onClickListener3, null, showNeutralAfterGeofenceFalse);
    }

    
    public void showSessionErrorWithFlag(ACWorkSessionException aCWorkSessionException, ACWorkSession aCWorkSession, Boolean useAltStrings, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, DialogInterface.OnClickListener onClickListener3, SubmitCallback submitCallback, boolean showNeutralAfterGeofenceFalse) {
        // The overwritten flag stays on this instance and also affects later calls that do not
        // pass a flag.
        this.useAltStrings = useAltStrings;
        showSessionError(aCWorkSessionException, aCWorkSession, onClickListener, onClickListener2, onClickListener3, submitCallback, showNeutralAfterGeofenceFalse);
    }

    
    public void showSessionErrorNoNeutral(ACWorkSessionException aCWorkSessionException, ACWorkSession aCWorkSession, Boolean useAltStrings, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, SubmitCallback submitCallback, boolean showNeutralAfterGeofenceFalse) {
        this.useAltStrings = useAltStrings;
        // This is the same as showSessionErrorWithFlag, except that no neutral listener is ever
        // passed on.
        showSessionError(aCWorkSessionException, aCWorkSession, onClickListener, onClickListener2, null, submitCallback, showNeutralAfterGeofenceFalse);
    }
    
    public void showPermissionError(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        // The permission dialog is built by Dialogs from resource ids. It does not go through this
        // class's builder or the main-thread post.
        Dialogs.showResHtmlDialog(this.context, Strings.permission_title, Strings.permission_message, Strings.permission_action, onClickListener, Strings.cancel, onClickListener2);
    }

    
    public void showGeofenceError(DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
        // The continue button's text follows useAltStrings.
        int selectedStringId = useAltStrings.booleanValue() ? Strings.continue_action_alt : Strings.continue_action;
        // Builds a dialog with three buttons: open settings, which always launches
        // openAppSettings; continue, which uses listener2 and may be null under strict geofencing;
        // and cancel, which uses listener. The dialog is built and shown inside the posted
        // runnable on the main looper.
        new Handler(Looper.getMainLooper()).post(() -> DialogFactory.INSTANCE.buildAlertDialog(this.context, this.context.getString(Strings.geofence_title), this.context.getString(Strings.geofence_message), this.context.getString(Strings.open_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                onSettingsClick(dialogInterface, which);
            }
        }, this.context.getString(selectedStringId), listener2, this.context.getString(Strings.cancel), listener, false).show());
    }
    
    public void showNotTodayError(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        showOnMainThread(buildDialog(this.context.getString(Strings.not_today_error), onClickListener, onClickListener2, null));
    }
    
    public void showGeoFencingDetails(ACWorkSession aCWorkSession, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        // The details dialog keeps the caller's cancel and proceed listeners, so proceeding is
        // still possible after viewing the details.
        showOnMainThread(buildDialog(buildLocationDetails(this.context, aCWorkSession), onClickListener, onClickListener2, null));
    }

    
    public void showProximityError(final ACWorkSession aCWorkSession, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnClickListener onPositiveButtonClickListener, DialogInterface.OnClickListener onNeutralButtonClickListener) {
        String string = this.context.getString(Strings.proximity_error);
        // The hint is appended only when a proceed button will exist, which means the geofencing
        // is not strict.
        if (onPositiveButtonClickListener != null) {
            string = string + " " + this.context.getString(this.useAltStrings.booleanValue() ? Strings.proximity_hint_alt : Strings.proximity_hint);
        }
        // When the session asks for details, the positive button is labelled show_details and
        // opens the details dialog, and the neutral listener is dropped. Otherwise a plain dialog
        // is shown with all three listeners.
        if (aCWorkSession.showGeoFencingDetails()) {
            AlertDialog.Builder onNegativeButtonClickListener = buildDialogBuilder(string, null,
                    onClickListener, Strings.show_details, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    showGeoFencingDetails(aCWorkSession, onClickListener, onPositiveButtonClickListener);
                }
            }, null);
            showOnMainThread(onNegativeButtonClickListener);
        } else {
            showOnMainThread(buildDialog(string, onClickListener, onPositiveButtonClickListener, onNeutralButtonClickListener));
        }
    }

    
    public void showRepeatError(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        showOnMainThread(buildDialog(this.context.getString(Strings.repeat_error), onClickListener, onClickListener2, null));
    }

    
    public void showGeocodeUserError(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, DialogInterface.OnClickListener onClickListener3) {
        showOnMainThread(buildDialog(this.context.getString(Strings.geocode_user_error), onClickListener, onClickListener2, onClickListener3));
    }
    
    public void showGeneralError(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        showOnMainThread(buildDialog(this.context.getString(Strings.general_error), onClickListener, onClickListener2, null));
    }
    
    public void showGeneralErrorWithFlag(Boolean useAlt, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        boolean useAltStrings;
        // Null counts as true; only an explicit false turns the alternate strings off.
        if (useAlt != null && !useAlt.booleanValue()) {
            useAltStrings = false;
        } else {
            useAltStrings = true;
        }
        this.useAltStrings = useAltStrings;
        showGeneralError(onClickListener, onClickListener2);
    }
}
