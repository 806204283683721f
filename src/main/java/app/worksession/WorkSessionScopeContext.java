package app.worksession;

/**
 * Interface for any scope that wants to handle work sessions.
 */
public interface WorkSessionScopeContext extends WorkSessionContext {
}
