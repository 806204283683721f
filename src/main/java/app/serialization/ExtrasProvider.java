/*
 * Declares a source of extra values keyed by string.
 */
package app.serialization;

import java.util.Map;

public interface ExtrasProvider {
    Map<String, Object> extras();
}
