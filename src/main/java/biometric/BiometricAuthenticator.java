package biometric;

import androidx.biometric.BiometricPrompt;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each method that takes a Continuation is a Kotlin suspend call. The Object it returns is either
 * the result or a suspension marker, and in the latter case the value arrives later through the
 * continuation.
 */
public interface BiometricAuthenticator {
    Object authenticate(CipherMode cipherMode, Continuation<? super BiometricInfo> continuation);

    Object checkAvailable(Continuation<? super Boolean> continuation);

    Object createCryptoObject(CipherMode cipherMode, Continuation<? super BiometricPrompt.CryptoObject> continuation);

    Object hasStoredSecret(Continuation<? super Boolean> continuation);

    Object isEnrolled(Continuation<? super Boolean> continuation);

    void reset();

    void setEnabled(boolean enabled);

    Object decryptSecret(BiometricPrompt.CryptoObject cryptoObject, Continuation<? super String> continuation) throws BadPaddingException, IllegalBlockSizeException;

    Object storeSecret(BiometricPrompt.CryptoObject cryptoObject, String secret, Continuation<? super Unit> continuation);
}
