package app.base;

import Sd.l_2;
import Sd.v_2;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import databinding.ActivityStoriesBinding;

public abstract class InjectedActivity extends androidx.appcompat.app.AppCompatActivity implements dd.b_2 {

    public volatile ad.a_2 componentManager;

    public final Object lock = new Object();

    public boolean injected = false;

    public B6.a_2 componentHolder;

    public void injectOnce() {
        if (!this.injected) {
            // Set before the component is fetched, so a repeated context-available callback is a
            // no-op.
            this.injected = true;
            HostActivityInjector component = (HostActivityInjector) this.t();
            HostActivity activity = (HostActivity) this;
            component.getClass();
        }
    }

    public InjectedActivity() {
        // Context-available listeners fire during super.onCreate, so injection is done before the
        // rest of onCreate runs.
        this.addOnContextAvailableListener(new ContextAvailableListener(this, 0));
    }

    /** Injection hook the screens' base classes override; the context-available listener runs it. */
    public void inject() {}

    /** The component of this activity (what t() gives). */
    public final Object generatedComponent() {
        return t();
    }

    @Override
    public final Object t() {
        return this.getComponentManager().t();
    }

    public final ad.a_2 getComponentManager() {
        // Double-checked locking. The volatile field makes the unlocked read see a fully built
        // manager, and the second check under the lock stops two threads from creating two.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ad.a_2(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained holder is fetched only when the application is a dd.b_2; otherwise
        // componentHolder stays null.
        if (this.getApplication() instanceof dd.b_2) {
            var retained = this.getComponentManager().d;
            e.i_2 owner = retained.a;
            e.i_2 host = retained.b;
            ad.b_2 factory = new ad.b_2(host);
            ViewModelStore viewModelStore = owner.getViewModelStore();
            A0.a_2 defaultCreationExtras = owner.getDefaultViewModelCreationExtras();
            l_2.f(viewModelStore, "store");
            l_2.f(defaultCreationExtras, "defaultCreationExtras");
            A0.c_2 provider = new A0.c_2(viewModelStore, factory, defaultCreationExtras);
            Sd.e_2 localDispatchViewModelRSObj =
                    v_2.a(ad.c_2.b_2.class);
            String qualifiedName = localDispatchViewModelRSObj.c();
            if (qualifiedName != null) {
                // The key follows ViewModelProvider's default-key format, so the same instance is
                // returned across configuration changes.
                String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName);
                this.componentHolder = ((ad.c_2.b_2)
                        provider.b(localDispatchViewModelRSObj, key))
                        .c;
                // onDestroy clears this again, so each new activity instance refills it with its
                // own extras.
                if (this.componentHolder.b == null) {
                    this.componentHolder.b =
                            this.getDefaultViewModelCreationExtras();
                }
            } else {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is retained beyond this activity, so its extras reference is dropped here.
        if (this.componentHolder != null) {
            this.componentHolder.b = null;
        }

    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The platform default factory is wrapped rather than replaced, together with the keys and
        // builder from the entry point.
        ViewModelProvider.Factory defaultProviderFactory = super.getDefaultViewModelProviderFactory();
        Zc.a_2.c_2 result = ((Zc.a_2.a_3)
                k5.d_2.y(Zc.a_2.a_3.class, this))
                .a();
        defaultProviderFactory.getClass();
        ActivityStoriesBinding builder = result.b;
        ed.b_2 keys = result.a;
        return new Zc.b_2(keys, defaultProviderFactory, builder);
    }
}
