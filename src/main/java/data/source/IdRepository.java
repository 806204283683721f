/*
 * Query repository keyed by String ids, where withId returns a repository for chaining.
 */
package data.source;

public interface IdRepository<T> extends QueryRepository<T, String> {

    IdRepository<T> withId(String id);
}
