/*
 * A labelled key/value record that is also a container; its extra data defaults to null.
 */
package app.model;

public interface Record extends Container {

    String getLabel();

    default Object getExtra() {
        return null;
    }

    Iterable<Object> getData();

    Object getKey();

    Object getValue();
}
