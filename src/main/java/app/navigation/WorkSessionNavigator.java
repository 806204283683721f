package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import com.draderen.careworkerapp.controllers.activities.worksession.ACWorkSessionListActivity;

/**
 * Opens the work sessions list, where the user deals with open work sessions before signing out.
 */
public final class WorkSessionNavigator {

    private WorkSessionNavigator() {
    }

    public static void openWorkSessions(Context context) {
        Intent intent = new Intent(context, ACWorkSessionListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The back stack that a work session notification opens: the work sessions list.
     */
    public static TaskStackBuilder buildWorkSessionStack(Context context) {
        return TaskStackBuilder.create(context)
                .addNextIntent(new Intent(context, ACWorkSessionListActivity.class));
    }
}
