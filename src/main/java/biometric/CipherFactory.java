/*
 * Supplies CipherProvider instances; each create call returns a new AndroidCipherProvider.
 */
package biometric;

public final class CipherFactory {
    public static final CipherProvider create() {
        return new AndroidCipherProvider();
    }
}
