/*
 * Supplies a ScopeLifecycle through one source field set in the constructor, and builds a new
 * MultiTaskCallback on each buildJobScheduler call, passing it the application component and this
 * one.
 */
package app.config2;

import app.di.internal.CachedSource;
import app.di.internal.InstanceSource;

import app.di.lifecycle.ScopeLifecycleImpl;

import app.di.scope.ScopeLifecycle;

import app.dispatch.MultiTaskCallback;

public final class ServiceComponent extends ServiceComponentBase {
  public final DataComponent appModule;
  public final ServiceComponent self = this;
  public InstanceSource<ScopeLifecycle> analyticsProvider;

  public ServiceComponent(DataComponent appModule) {
    this.appModule = appModule;
    initialize();
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // The source is wrapped by CachedSource.wrap; the bare InstanceProvider makes a new
    // ScopeLifecycleImpl on every get.
    this.analyticsProvider = CachedSource.wrap(new InstanceProvider<>());
  }

  @Override
  public final ScopeLifecycle getAnalyticsTracker() {
    return analyticsProvider.get();
  }

  @Override
  public final MultiTaskCallback buildJobScheduler() {
    return new MultiTaskCallback(3, appModule, self, false);
  }

  public static final class InstanceProvider<T> implements InstanceSource<T> {
    public InstanceProvider() {}

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      return (T) new ScopeLifecycleImpl();
    }
  }
}
