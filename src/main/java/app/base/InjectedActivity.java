/*
 * Base activity that lazily creates one ActivityComponentManager per instance, exposes its
 * generated component and runs injection once, when the context becomes available. When the
 * application is a ComponentHolder, onCreate fetches a RetainedViewModel from the retained owner's
 * ViewModelStore, keeps its SavedStateHolder and fills the holder's extras from this activity's
 * default creation extras; onDestroy nulls them again. The default ViewModel factory combines the
 * framework default with the keyed map and holder from the component's source provider in an
 * InjectingFactory.
 */
package app.base;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.databinding.ActivityStoriesBinding;
import app.di.core.ComponentHolder;
import app.di.core.ComponentMarker;
import app.di.internal.KeyedMap;
import app.di.lifecycle.ViewModelFactoryEntries;
import app.di.managers.ActivityComponentManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public abstract class InjectedActivity extends AppCompatActivity implements ComponentHolder {

    /**
     * Volatile so the unsynchronized read in getComponentManager sees a fully constructed manager
     * from any thread.
     */
    public volatile ActivityComponentManager componentManager;

    /**
     * Monitor used only to guard the creation of componentManager.
     */
    public final Object lock = new Object();

    /**
     * Set before the component is fetched, so a later call skips the body even if the cast below
     * threw.
     */
    public boolean injected = false;

    public ActivityComponentManager.SavedStateHolder componentHolder;

    /**
     * Called through ContextAvailableListener kind 0; the cast to BaseActivity throws
     * ClassCastException when the runtime class is not a BaseActivity.
     */
    public void injectOnce() {
        if (!this.injected) {
            this.injected = true;
            ComponentMarker component = (ComponentMarker) this.generatedComponent();
            BaseActivity activity = (BaseActivity) this;
            component.getClass();
        }
    }

    public InjectedActivity() {
        // Registering in the constructor puts the listener in place before the context becomes
        // available, so injectOnce runs on that first availability.
        this.addOnContextAvailableListener(new ContextAvailableListener(this, 0));
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    /**
     * Double-checked creation: the outer null test keeps later calls lock-free, and the inner test
     * stops two threads that both saw null from each creating a manager.
     */
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a ComponentHolder application the lookup is skipped and componentHolder stays
        // null, which onDestroy tolerates.
        if (this.getApplication() instanceof ComponentHolder) {
            var retained = this.getComponentManager().retained;
            ComponentActivity owner = retained.owner;
            ComponentActivity host = retained.host;
            ActivityComponentManager.RetainedFactory factory = new ActivityComponentManager.RetainedFactory(host);
            ViewModelStore viewModelStore = owner.getViewModelStore();
            CreationExtras defaultCreationExtras = owner.getDefaultViewModelCreationExtras();
            Intrinsics.checkNotNullParameter(viewModelStore, "store");
            Intrinsics.checkNotNullParameter(defaultCreationExtras, "defaultCreationExtras");
            // The RetainedViewModel lives in the owner's ViewModelStore, so it is shared for as
            // long as that store is kept.
            ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, defaultCreationExtras);
            KClass localDispatchViewModelRSObj =
                    Reflection.getOrCreateKotlinClass(ActivityComponentManager.RetainedViewModel.class);
            String qualifiedName = localDispatchViewModelRSObj.getQualifiedName();
            if (qualifiedName != null) {
                // The key follows the form ViewModelProvider uses for its default per-class key,
                // so a plain get of the same class returns this same instance.
                String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName);
                this.componentHolder = provider.get(key, ActivityComponentManager.RetainedViewModel.class)
                        .holder;
                // Because onDestroy nulls extras, each new activity instance refills them here
                // from its own default creation extras.
                if (this.componentHolder.extras == null) {
                    this.componentHolder.extras =
                            this.getDefaultViewModelCreationExtras();
                }
            } else {
                // Reached only when Kotlin reports no qualified name, as for local or anonymous
                // classes.
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.componentHolder != null) {
            // The retained holder then keeps no reference to the creation extras of the destroyed
            // activity.
            this.componentHolder.extras = null;
        }

    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultProviderFactory = super.getDefaultViewModelProviderFactory();
        // The generated component must be a ViewModelFactoryEntries.ActivityEntry, or this cast
        // throws ClassCastException.
        ViewModelFactoryEntries.InternalFactory result = ((ViewModelFactoryEntries.ActivityEntry)
                generatedComponent())
                .buildSourceProvider();
        defaultProviderFactory.getClass();
        ActivityStoriesBinding builder = result.holder;
        KeyedMap keys = result.keys;
        return new ViewModelFactoryEntries.InjectingFactory(keys, defaultProviderFactory, builder);
    }
}
