/*
 * Base type for a unit of work started by calling execute.
 */
package app.playservices;

public abstract class Task {
   public abstract void execute();
}
