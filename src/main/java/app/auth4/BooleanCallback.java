/*
 * Single-method callback that hands one boolean value to its implementer.
 */
package app.auth4;

public interface BooleanCallback {
    void onChanged(boolean value);
}
