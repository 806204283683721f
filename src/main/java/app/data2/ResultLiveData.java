package app.data2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

public final class ResultLiveData<T> extends MutableLiveData<Result<T>> {
    // Default-argument variant: when bit 0 of mask is set, data falls back to null
    public static void postData$default(ResultLiveData liveData, Object data, int mask, Object marker) {
        // Only bit 0 is tested. For example, mask 1 or 3 posts null, while mask 0 or 2 posts data.
        liveData.postData((mask & 1) != 0 ? null : data);
    }

    /**
     * Uses setValue despite the name, so this and postData must be called on the main thread.
     */
    public final void postError(@NonNull Throwable error) {
        setValue(new Result<>().error(error));
    }

    public final void postData(@Nullable T data) {
        setValue(new Result<>().success(data));
    }
}
