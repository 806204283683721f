package app.session5;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import logging2.Logger;
import logging2.LoggerProvider;

/**
 * Helper class to compute the Code Challenge and Code Verification parameters.
 */
public class CodeVerificationHelper
{
    private static String TAG = "ACCodeVerificationHelper";
    private Logger logger;
    private String prefix;

    public CodeVerificationHelper()
    {
        logger = LoggerProvider.getLogger();
        this.prefix = "";
    }

    /**
     * Encodes the number of bytes to base64URL without the last two characters
     */
    protected String encodeToken(byte[] bytes)
    {
        // URL_SAFE without NO_PADDING or NO_WRAP appends padding and a newline. For 32 bytes that
        // is 43 characters, one "=" and "\n", 45 in all, and dropping two leaves 43. Only inputs
        // whose length mod 3 is 2 end in exactly these two characters.
        String encoded = Base64.encodeToString(bytes, Base64.URL_SAFE);

        // Removing the two trailing characters from encoding which are
        // not part of the code challenge/verification
        return encoded.substring(0, encoded.length() - 2);
    }

    /**
     * Hashes a string with SHA256 and then
     * turns the byte array into base64URL
     */
    public String hashToToken(String value)
    {
        return encodeToken(sha256(value));
    }

    /**
     * Generates a new random code verification token
     *
     * @return base64URL encoded code verification
     */
    public String generateToken()
    {
        return encodeToken(randomBytes(32));
    }

    protected byte[] randomBytes(int n)
    {
        // A new SecureRandom is created on every call.
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    protected byte[] sha256(String s)
    {
        MessageDigest digest = null;

        try
        {
            digest = MessageDigest.getInstance("SHA-256");

        }
        catch (NoSuchAlgorithmException e)
        {
            logger.fatal(TAG, e);
            // Callers receive an empty digest instead of an exception.
            return new byte[0];
        }

        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return digest.digest(s.getBytes());
    }
}
