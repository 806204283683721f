package com.draderen.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Derives the database encryption key from a seed (the device UUID) and an optional salt: the
 * hex SHA-256 digest of both, so that the same device always gets the same key.
 */
public final class EncryptionKeyGenerator {

    private EncryptionKeyGenerator() {
    }

    public static String generate(String seed, String salt) throws Exception {
        if (seed == null || seed.isEmpty()) {
            throw new IllegalArgumentException("No seed for the encryption key");
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(seed.getBytes(StandardCharsets.UTF_8));
        if (salt != null) {
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder key = new StringBuilder();
        for (byte b : digest.digest()) {
            key.append(String.format("%02x", b));
        }
        return key.toString();
    }
}
