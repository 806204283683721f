/*
 * A node that exposes its child records as an iterable.
 */
package app.model;

public interface Container {

    Iterable<Record> getChildren();
}
