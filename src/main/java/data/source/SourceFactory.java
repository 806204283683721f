/*
 * Creates a T for the given DataSource value, letting callers pick an implementation per source.
 */
package data.source;

public interface SourceFactory<T> {

    T create(DataSource source);
}
