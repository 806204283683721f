package app.di.internal;

/**
 * Adds no methods; narrows mt.a_2 to this package's type.
 */
public interface Provider<T> extends mt.a_2<T> {}
