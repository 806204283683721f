/*
 * Entity repository with query options; each option method returns a QueryRepository, so calls can
 * be chained.
 */
package data.source;

public interface QueryRepository<T, U> extends EntityRepository<T, U> {


     QueryRepository<T, U> limit(Integer size);

     QueryRepository<T, U> setCount(Integer count);

     QueryRepository<T, U> filterBy(String field, boolean ascending);
}
