/*
 * Exposes one shared DefaultInstance; the private constructor blocks creating others.
 */
package http.cache;

final class DefaultInstance {
    public static final DefaultInstance INSTANCE = new DefaultInstance();

    private DefaultInstance() {}
}
