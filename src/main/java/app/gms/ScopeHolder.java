/*
 * Mutable holder for a raw Set of scopes, exposed as a public field.
 */
package app.gms;

import java.util.Set;

public final class ScopeHolder {
    public Set scopes;
}
