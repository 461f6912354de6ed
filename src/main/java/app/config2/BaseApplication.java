package app.config2;

import android.app.Application;

import app.di.core.ComponentHolder;

import app.di.managers.AppComponentManager;

import com.evravan.jewelflowpro.App;

public abstract class BaseApplication extends Application implements ComponentHolder {
    public boolean injected = false;

    @Override
    public void onCreate() {
        // The flag keeps the check to one run even if onCreate is called again.
        if (!injected) {
            injected = true;
            // Checks that the component and this application have the expected types.
            AppInjector appInjector = (AppInjector) injector.obtainComponent();
            App app = (App) this;
        }
        // The component is obtained before the framework's onCreate runs.
        super.onCreate();
    }

    /**
     * Field initializers run during construction, so injector exists before onCreate reads it.
     */
    public final AppComponentManager injector = new AppComponentManager(new Object() {});

    @Override
    public final Object getComponent() { return injector.obtainComponent(); }
}
