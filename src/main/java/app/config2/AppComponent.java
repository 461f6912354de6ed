package app.config2;

import app.util4.CommonUtils;

import app.databinding.ActivityStoriesBinding;

import app.cache.DispatchHolder;

import app.di.internal.KeyedMap;

import app.di.lifecycle.ViewModelFactoryEntries;

public final class AppComponent extends BaseComponent {
  public final DataComponent parent;
  public final ServiceComponent serviceComponent;
  public final AppComponent self = this;

  public AppComponent(DataComponent parent, ServiceComponent serviceComponent) {
    this.parent = parent;
    this.serviceComponent = serviceComponent;
  }

  @Override
  public final ViewModelFactoryEntries.InternalFactory buildSourceProvider() {
    // The size 10 matches the ten keys added below; change both together.
    CommonUtils.checkNonNegative(10, "expectedSize");
    com.google.common.collect.g_2.a_2 builder = new com.google.common.collect.g_2.a_2<>(10);
    Boolean enabled = Boolean.TRUE;
    // These keys must match those registered in ProviderRegistry.buildProviderMap.
    builder.b("T8.n", enabled);
    builder.b("y9.K", enabled);
    builder.b("hb.i", enabled);
    builder.b("na.N", enabled);
    builder.b("ua.v", enabled);
    builder.b("lb.b", enabled);
    builder.b("pb.d", enabled);
    builder.b("Ya.i", enabled);
    builder.b("tb.e", enabled);
    builder.b("wc.f", enabled);
    com.google.common.collect.l_2 keys = builder.a();
    KeyedMap keyMap = new KeyedMap<>(keys);
    ActivityStoriesBinding holder = new ActivityStoriesBinding();
    holder.value = parent;
    // Each call builds a new key map, holder and factory.
    return new ViewModelFactoryEntries.InternalFactory(keyMap, holder);
  }

  @Override
  public final DispatchHolder buildNavigator() {
    return new DispatchHolder(parent, serviceComponent, self);
  }
}
