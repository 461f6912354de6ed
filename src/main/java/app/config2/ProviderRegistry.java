package app.config2;

import app.di.internal.InstanceSource;
import app.di.internal.KeyedMap;

import app.util4.CommonUtils;

import app.matrix.coroutines.MatrixViewModel;

import named.wishlist.ui.LanlaNexViewModel;

import app.catalogue3.K_2;

/** Provides the view model providers keyed by class name. */
public final class ProviderRegistry extends ProviderComponentBase {
  /**
   * buildProviderMap reads these fields when it is called, so each must be assigned before that.
   */
  public IndexedProvider<T8.n_2> appStateProvider;
  public IndexedProvider<K_2> userProvider;
  public IndexedProvider<hb.i_2> historyProvider;
  public IndexedProvider<MatrixViewModel> sessionProvider;
  public IndexedProvider<LanlaNexViewModel> cacheProvider;
  public IndexedProvider<lb.b_2> settingsProvider;
  public IndexedProvider<pb.d_2> networkProvider;
  public IndexedProvider<Ya.i_2> analyticsProvider;
  public IndexedProvider<tb.e_2> storageProvider;
  public IndexedProvider<wc.f_2> imageProvider;

  @Override
  public final KeyedMap buildProviderMap() {
    // Ten entries follow; keep this size and the keys in step with
    // AppComponent.buildSourceProvider.
    CommonUtils.checkNonNegative(10, "expectedSize");
    com.google.common.collect.g_2.a_2 builder = new com.google.common.collect.g_2.a_2<>(10);
    builder.b("T8.n", appStateProvider);
    builder.b("y9.K", userProvider);
    builder.b("hb.i", historyProvider);
    builder.b("na.N", sessionProvider);
    builder.b("ua.v", cacheProvider);
    builder.b("lb.b", settingsProvider);
    builder.b("pb.d", networkProvider);
    builder.b("Ya.i", analyticsProvider);
    builder.b("tb.e", storageProvider);
    builder.b("wc.f", imageProvider);
    com.google.common.collect.l_2 providers = builder.a();
    return new KeyedMap<>(providers);
  }

  @Override
  public final com.google.common.collect.l_2 emptyMap() {
    return com.google.common.collect.l_2.g;
  }

  /**
   * Same index scheme as DataComponent.SwitchProvider; each index picks a constructor fed from the
   * owner's sources.
   */
  public static final class IndexedProvider<T> implements InstanceSource<T> {

    public final DataComponent owner;
    public final int index;

    public IndexedProvider(DataComponent owner, int index) {
      this.owner = owner;
      this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      // Each call builds a new view model; its repositories come through the owner's sources.
      switch (index) {
        case 0:
          return (T) new T8.n_2(owner.settingsProvider.get());
        case 1:
          return (T) new K_2(owner.storageProvider.get());
        case 2:
          return (T) new hb.i_2(owner.networkProvider.get());
        case 3:
          // The only case that needs three sources; sessionProvider is also used by index 4.
          return (T) new MatrixViewModel(owner.cacheProvider.get(), owner.sessionProvider.get(), owner.historyProvider.get());
        case 4:
          return (T) new LanlaNexViewModel(owner.sessionProvider.get());
        case 5:
          return (T) new lb.b_2(owner.userProvider.get());
        case 6:
          return (T) new pb.d_2(owner.imageProvider.get());
        case 7:
          return (T) new Ya.i_2(owner.remoteConfigProvider.get());
        case 8:
          return (T) new tb.e_2(owner.notificationProvider.get());
        case 9:
          return (T) new wc.f_2(owner.cloudProvider.get());
        default:
          // Only indexes 0 to 9 are valid.
          throw new AssertionError(index);
      }
    }
  }
}
