package app.di.lifecycle;

import app.di.scope.ScopeLifecycle;

/** The lifecycle the activity-retained component hands out. */
public final class ScopeLifecycleImpl implements ScopeLifecycle {}
