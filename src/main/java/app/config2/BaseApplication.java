/*
 * Creates the application's dependency component through an AppComponentManager whose supplier
 * wraps this application in a DataComponent. Before the platform's onCreate runs, onCreate obtains
 * that component and casts both it and the application to their expected types.
 */
package app.config2;

import android.app.Application;

import app.databinding.ActivityStoriesBinding;

import app.di.core.ComponentHolder;

import app.di.managers.AppComponentManager;

import com.evravan.jewelflowpro.App;

public abstract class BaseApplication extends Application implements ComponentHolder {
    public boolean injected = false;

    @Override
    public void onCreate() {
        // The flag limits these casts to the first onCreate call; a ClassCastException there would
        // stop startup.
        if (!injected) {
            injected = true;
            // Checks that the component and this application have the expected types.
            AppInjector appInjector = (AppInjector) injector.obtainComponent();
            App app = (App) this;
        }
        super.onCreate();
    }

    public final AppComponentManager injector = new AppComponentManager(new AppComponentManager.ComponentSupplier() {
        @Override
        public Object get() {
            // The application component's module holds this application.
            return new DataComponent(new ActivityStoriesBinding(BaseApplication.this));
        }
    });

    @Override
    public final Object generatedComponent() { return injector.obtainComponent(); }
}
