package app.di.managers;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.config2.AppComponent;
import app.config2.DataComponent;
import app.config2.ServiceComponent;
import app.di.core.ComponentHolder;

/**
 * Builds an activity's component once, on first use: a child of the application component and of
 * the activity-retained component, which lives in a view model so that it survives configuration
 * changes.
 */
public final class ActivityComponentManager implements ComponentHolder {
    public final Activity activity;
    public final Retained retained;
    private final Object lock = new Object();
    private volatile Object component;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
        this.retained = new Retained((ComponentActivity) activity);
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new AppComponent(applicationComponent(activity),
                            (ServiceComponent) retained.generatedComponent());
                }
            }
        }
        return component;
    }

    static DataComponent applicationComponent(Context context) {
        Object application = context.getApplicationContext();
        if (!(application instanceof ComponentHolder)) {
            throw new IllegalStateException(
                    "The activity must be attached to the app's BaseApplication, not " + application.getClass());
        }
        return (DataComponent) ((ComponentHolder) application).generatedComponent();
    }

    /** The activity-retained component of one activity: its owner keeps the view model that holds it. */
    public static final class Retained implements ComponentHolder {
        public final ComponentActivity owner;
        public final ComponentActivity host;

        public Retained(ComponentActivity activity) {
            this.owner = activity;
            this.host = activity;
        }

        @Override
        public Object generatedComponent() {
            return new ViewModelProvider(owner, new RetainedFactory(host)).get(RetainedViewModel.class).component;
        }
    }

    /** Makes the view model that holds a new activity-retained component. */
    public static final class RetainedFactory implements ViewModelProvider.Factory {
        public final Context context;

        public RetainedFactory(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new RetainedViewModel(new ServiceComponent(applicationComponent(context)), new SavedStateHolder());
        }
    }

    /** Keeps the activity-retained component and its saved-state holder across configuration changes. */
    public static final class RetainedViewModel extends ViewModel {
        public final Object component;
        public final SavedStateHolder holder;

        public RetainedViewModel(Object component, SavedStateHolder holder) {
            this.component = component;
            this.holder = holder;
        }
    }

    /** The creation extras of the activity now showing, cleared when it is destroyed. */
    public static final class SavedStateHolder {
        public CreationExtras extras;
    }
}
