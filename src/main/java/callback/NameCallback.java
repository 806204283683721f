package callback;

/**
 * Receives a name that was looked up, e.g. an employee's full name.
 */
public interface NameCallback {
    void onNameLoaded(String name);
}
