/*
 * Cache key whose identity is the wrapped object: equals and hashCode delegate to it, and its
 * toString text feeds the disk cache digest.
 */
package app.glide.keys;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * A {@link Key} that adds a pre-defined object to the cache key
 *
 */
public final class ObjectKey implements Key {

    private final Object value;

    public ObjectKey(Object object) {
        // Null is rejected here, so value is non-null in every other method.
        value = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return this.value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + value + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Disk keys depend only on toString, so two values with the same text give the same digest
        // input.
        messageDigest.update(value.toString().getBytes(Key.CHARSET));
    }
}
