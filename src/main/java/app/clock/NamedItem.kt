/*
 * Anything that exposes a name through one read-only property.
 */
package app.clock

interface NamedItem {
    val name: String
}
