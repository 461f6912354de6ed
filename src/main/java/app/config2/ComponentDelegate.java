/*
 * Hands out view-model factories by asking the wrapped AppComponent, so each buildDelegateSource
 * call yields the new factory that buildSourceProvider builds.
 */
package app.config2;

import app.di.lifecycle.ViewModelFactoryEntries;

/** Delegates to the activity component. */
public final class ComponentDelegate extends RepositoryComponentBase {
  public final AppComponent component;

  public ComponentDelegate(AppComponent component) {
    this.component = component;
  }

  @Override
  public final ViewModelFactoryEntries.InternalFactory buildDelegateSource() {
    return component.buildSourceProvider();
  }
}
