package app.glide.keys;

import dk.e_2;

import java.security.MessageDigest;

import yk.k_2;

/**
 * A {@link e_2} that adds a pre-defined object to the cache key
 *
 */
public final class ObjectKey implements e_2 {

    private final Object value;

    /**
     * equals, hashCode and the disk key all depend on value, so it must not change after
     * construction.
     */
    public ObjectKey(Object object) {
        value = k_2.d(object);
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
        // The disk key uses value's toString, so values with equal strings share a disk key even
        // when equals differs.
        messageDigest.update(value.toString().getBytes(e_2.a));
    }
}
