package app.di.lifecycle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.config2.DataComponent;
import app.config2.ProviderRegistry;
import app.databinding.ActivityStoriesBinding;
import app.di.internal.InstanceSource;
import app.di.internal.KeyedMap;

/** Entries that hand out the view-model factory of an activity or a fragment. */
public final class ViewModelFactoryEntries {
    private ViewModelFactoryEntries() {}

    /** Of the activity component. */
    public interface ActivityEntry {
        InternalFactory buildSourceProvider();
    }

    /** Of the fragment component. */
    public interface FragmentEntry {
        InternalFactory buildDelegateSource();
    }

    /** The view-model classes the components build, and the holder of the application component. */
    public static final class InternalFactory {
        public final KeyedMap keys;
        public final ActivityStoriesBinding holder;

        public InternalFactory(KeyedMap keys, ActivityStoriesBinding holder) {
            this.keys = keys;
            this.holder = holder;
        }
    }

    /**
     * Builds the view models named in keys from a new view-model component, and hands every other
     * class to the screen's own default factory.
     */
    public static final class InjectingFactory implements ViewModelProvider.Factory {
        public final KeyedMap keys;
        public final ViewModelProvider.Factory delegate;
        public final ActivityStoriesBinding holder;

        public InjectingFactory(KeyedMap keys, ViewModelProvider.Factory delegate, ActivityStoriesBinding holder) {
            this.keys = keys;
            this.delegate = delegate;
            this.holder = holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (!keys.containsKey(modelClass)) {
                return delegate.create(modelClass);
            }
            ProviderRegistry registry = new ProviderRegistry((DataComponent) holder.value);
            InstanceSource<?> source = (InstanceSource<?>) registry.buildProviderMap().get(modelClass);
            if (source == null) {
                throw new IllegalStateException("No view model source for " + modelClass.getName());
            }
            return (T) source.get();
        }
    }
}
