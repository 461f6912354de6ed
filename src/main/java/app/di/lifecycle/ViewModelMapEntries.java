package app.di.lifecycle;

import app.di.internal.KeyedMap;

import java.util.Map;

/** Entry of the view-model component: its view-model sources keyed by view-model class. */
public final class ViewModelMapEntries {
    private ViewModelMapEntries() {}

    public interface MapEntry {
        KeyedMap buildProviderMap();

        Map<String, Object> emptyMap();
    }
}
