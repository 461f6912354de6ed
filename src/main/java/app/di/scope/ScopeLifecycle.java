package app.di.scope;

/** The lifecycle of a scope that outlives configuration changes. */
public interface ScopeLifecycle {}
