package app.image4;

/**
 * Returns the registry builder unchanged.
 */
public final class IdentityRegistryModifier {

    /**
     * Same parameters and return type as createComponentRegistry, but adds no components.
     */
    public static final DimensionCalculator.Builder identity(
            DimensionCalculator.Builder builder,
            RealImageLoader.Args args) {
        // Identity transformation: return unchanged
        return builder;
    }
}
