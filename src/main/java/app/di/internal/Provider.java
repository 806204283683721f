package app.di.internal;

/**
 * Adds no methods; narrows javax.inject.Provider to this package's type.
 */
public interface Provider<T> extends javax.inject.Provider<T> {}
