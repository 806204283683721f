/*
 * Contract for the remote user operations: loading, deleting, and reading, finding or saving named
 * settings, each reporting through a completion or result callback.
 */
package app.data;

import androidx.annotation.NonNull;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import org.jetbrains.annotations.NotNull;

import callback.CompletionCallback;
import callback.ResultCallback;

public interface UserDataSource {
    void fetchSetting(@NotNull String setting, CompletionCallback callback);

    void load(ResultCallback<ACUser> callback);

    void delete(CompletionCallback callback);

    void findSetting(String setting, String value, CompletionCallback callback);

    void saveSetting(String setting, String value, ResultCallback<ACUser> callback);
}
