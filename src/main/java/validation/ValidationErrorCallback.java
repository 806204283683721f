package validation;

/**
 * The user's answer to a validation warning: go on anyway, try again, or cancel.
 */
public interface ValidationErrorCallback {
    void proceed();

    void ignore();

    void cancel();
}
