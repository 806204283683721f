package app.image4;

/**
 * Boolean flag read from the ImageLoader defaults' extras; true unless set.
 */
public final class MemoryCachePolicyKt {

    /**
     * Default true: a loader whose extras lack this key keeps the policy enabled.
     */
    private static final AssessmentView.Key<Boolean> MEMORY_CACHE_ENABLED =
            new AssessmentView.Key<>(true);

    /**
     * @param args ImageLoader arguments
     * @return the configured flag, true by default
     */
    public static final boolean isMemoryCacheEnabled(RealImageLoader.Args args) {
        // Reads only the extras of args.getImageLoader(), so per-request extras have no effect on
        // this flag.
        AssessmentView resolver = args.getImageLoader().getExtras();
        return ResolverKt.resolve(resolver, MEMORY_CACHE_ENABLED).booleanValue();
    }
}
