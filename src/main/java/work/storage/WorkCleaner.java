/*
 * Declares deleting one work spec by id and a prune operation.
 */
package work.storage;

public interface WorkCleaner {

     void delete( String workSpecId);


     void prune();
}
