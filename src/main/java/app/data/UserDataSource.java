package app.data;

import androidx.annotation.NonNull;

import com.draderen.careworkerapp.data_legacy.model.user.ACUser;

import org.jetbrains.annotations.NotNull;

import callback.CompletionCallback;
import callback.ResultCallback;

/**
 * User operations: load and saveSetting deliver a user, while the others only report completion.
 */
public interface UserDataSource {
    void fetchSetting(@NotNull String setting, @NotNull CompletionCallback callback);

    void load(@NonNull ResultCallback<ACUser> callback);

    void delete(@NonNull CompletionCallback callback);

    void findSetting(String setting, @NotNull String value, @NotNull CompletionCallback callback);

    void saveSetting(String setting, String value, @NotNull ResultCallback<ACUser> callback);
}
