package app.image4;

import image.request.ImageRequest;

import image.request.Options;

/**
 * Looks up AssessmentView values, falling back to the key's default.
 */
public final class ResolverKt {

    /**
     * Resolves value for ImageRequest with fallback chain:
     * 1. Request extras
     * 2. Request defaults' extras
     * 3. Default key value
     */
    public static final <T> T resolveForRequest(ImageRequest request, AssessmentView.Key<T> key) {
        Object value = request.getExtras().get(key);
        // A key stored with a null value counts as absent and falls through to the next source.
        if (value == null) {
            value = request.getDefaults().getExtras().get(key);
            if (value == null) {
                value = key.getDefault();
            }
        }
        // Unchecked cast: a value of the wrong type stored under the key fails only where the
        // caller uses it as T.
        return (T) value;
    }

    /**
     * Resolves value for Options with fallback chain:
     * 1. Options extras
     * 2. Default key value
     */
    public static final <T> T resolveForOptions(Options options, AssessmentView.Key<T> key) {
        Object value = options.getExtras().get(key);
        // Options skip the request-defaults level that resolveForRequest checks.
        return value == null ? key.getDefault() : (T) value;
    }

    /**
     * Resolves AssessmentView value with fallback:
     * 1. AssessmentView parameters
     * 2. Default key value
     */
    public static final <T> T resolve(AssessmentView parameters, AssessmentView.Key<T> key) {
        Object value = parameters.get(key);
        return value == null ? key.getDefault() : (T) value;
    }
}
