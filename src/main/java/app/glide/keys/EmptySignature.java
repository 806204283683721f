package app.glide.keys;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A cache key singleton that adds no data to the disk cache key.
 */
public final class EmptySignature implements Key {
    /**
     * Single shared instance; the constructor is private, so getInstance is the only way to get
     * one.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() { }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}
