package app.image4;

import app.image.decode.Size;

/**
 * Parameter keys for size and parallelism configuration.
 * - SIZE_KEY: default Size.ORIGINAL
 * - PARALLELISM_KEY: default 4
 */
public final class SizeOptionsKt {

    /**
     * Zero or negative values are not rejected here; callers get whatever is stored.
     */
    private static final AssessmentView.Key<Integer> PARALLELISM_KEY =
            new AssessmentView.Key<>(4);

    private static final AssessmentView.Key<Size> SIZE_KEY =
            new AssessmentView.Key<>(Size.ORIGINAL);

    /**
     * Gets size configuration from ImageLoader.
     *
     * @param args ImageLoader arguments
     * @return Size configuration (default: Size.ORIGINAL)
     */
    public static final Size getSize(RealImageLoader.Args args) {
        // Both size and parallelism come from loader-level extras only, not from a request.
        AssessmentView resolver = args.getImageLoader().getExtras();
        return ResolverKt.resolve(resolver, SIZE_KEY);
    }

    /**
     * Gets maximum parallelism from ImageLoader configuration.
     *
     * @param args ImageLoader arguments
     * @return Max parallelism (default: 4)
     */
    public static final int getParallelism(RealImageLoader.Args args) {
        AssessmentView resolver = args.getImageLoader().getExtras();
        return ((Number) ResolverKt.resolve(resolver, PARALLELISM_KEY)).intValue();
    }
}
