/*
 * Declares cipher operations on named keys: creating a cipher, initializing one with a given IV,
 * producing a CiphertextWrapper from plaintext, and decrypting bytes back to a string. Padding and
 * block-size failures from decryption reach the caller as checked exceptions.
 */
package biometric;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public interface CipherProvider {
    Cipher createCipher(String keyName, boolean invalidatedByBiometricEnrollment);

    String decryptBytes(byte[] ciphertext, Cipher cipher) throws BadPaddingException, IllegalBlockSizeException;

    CiphertextWrapper createSession(String plaintext, Cipher cipher);

    Cipher initCipher(String keyName, byte[] initializationVector);
}
