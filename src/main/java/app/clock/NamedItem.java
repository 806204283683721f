package app.clock;

/**
 * Anything that exposes a name string.
 */
public interface NamedItem {
    String getName();
}
