package app.modules;

import app.form2.SubmissionBuilder;
import ht.d_2;
import ht.g_2;

/**
 * Yields SubmissionBuilder from module.createPermissionHelper; it needs only the module.
 */
public final class TrackerProvider implements d_2<SubmissionBuilder> {
    private final AppModule module;

    public TrackerProvider(AppModule module) {
        this.module = module;
    }

    public static TrackerProvider create(AppModule module) {
        return new TrackerProvider(module);
    }

    public static SubmissionBuilder provide(AppModule module) {
        return g_2.e(module.createPermissionHelper());
    }

    /**
     * Goes back to the module on each call.
     */
    @Override
    public SubmissionBuilder get() {
        return provide(module);
    }
}
