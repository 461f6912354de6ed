/*
 * Maps ten view-model class names to sources that build each view model from the DataComponent's
 * repository sources. The constructor only records the owner and an index for each field, so
 * nothing is built until a source's get runs. That get picks its case by index and creates a new
 * view model on every call, because these sources are not wrapped the way the repository sources
 * are. buildProviderMap uses the same ten keys as AppComponent.buildSourceProvider.
 */
package app.config2;

import app.di.internal.InstanceSource;
import app.di.internal.KeyedMap;

import app.util4.CommonUtils;

import com.google.common.collect.ImmutableMap;

import requestapproval.AccessRequestViewModel;

import app.catalogue3.CatalogueViewModel;

import app.bravotec.live.GoldAmountCalculatorViewModel;

import news.NewsViewModel;

import app.rewards.RewardsViewModel;

import app.splash.SplashViewModel;

import app.stories2.StoriesViewModel;

import app.videocall2.VideoCallViewModel;

import app.matrix.coroutines.MatrixViewModel;

import named.wishlist.ui.LanlaNexViewModel;


/** Provides the view model providers keyed by class name. */
public final class ProviderRegistry extends ProviderComponentBase {
  /**
   * These field names overlap the DataComponent field names without matching their meaning:
   * userProvider here yields a CatalogueViewModel, while owner.userProvider yields a
   * SectionRepository.
   */
  public IndexedProvider<AccessRequestViewModel> appStateProvider;
  public IndexedProvider<CatalogueViewModel> userProvider;
  public IndexedProvider<GoldAmountCalculatorViewModel> historyProvider;
  public IndexedProvider<MatrixViewModel> sessionProvider;
  public IndexedProvider<LanlaNexViewModel> cacheProvider;
  public IndexedProvider<NewsViewModel> settingsProvider;
  public IndexedProvider<RewardsViewModel> networkProvider;
  public IndexedProvider<SplashViewModel> analyticsProvider;
  public IndexedProvider<StoriesViewModel> storageProvider;
  public IndexedProvider<VideoCallViewModel> imageProvider;

  /** Each view model's source builds it from the application component's repositories. */
  public ProviderRegistry(DataComponent owner) {
    // Each index must equal the switch case that builds the field's type, following the same order
    // as the keys in buildProviderMap.
    appStateProvider = new IndexedProvider<>(owner, 0);
    userProvider = new IndexedProvider<>(owner, 1);
    historyProvider = new IndexedProvider<>(owner, 2);
    sessionProvider = new IndexedProvider<>(owner, 3);
    cacheProvider = new IndexedProvider<>(owner, 4);
    settingsProvider = new IndexedProvider<>(owner, 5);
    networkProvider = new IndexedProvider<>(owner, 6);
    analyticsProvider = new IndexedProvider<>(owner, 7);
    storageProvider = new IndexedProvider<>(owner, 8);
    imageProvider = new IndexedProvider<>(owner, 9);
  }

  @Override
  public final KeyedMap buildProviderMap() {
    CommonUtils.checkNotNegativeWithMessage(10, "expectedSize");
    // As in AppComponent, the expected size matches the ten puts, and a repeated key would make
    // build() throw.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(10);
    builder.put("requestapproval.AccessRequestViewModel", appStateProvider);
    builder.put("app.catalogue3.CatalogueViewModel", userProvider);
    builder.put("app.bravotec.live.GoldAmountCalculatorViewModel", historyProvider);
    builder.put("app.matrix.coroutines.MatrixViewModel", sessionProvider);
    builder.put("named.wishlist.ui.LanlaNexViewModel", cacheProvider);
    builder.put("news.NewsViewModel", settingsProvider);
    builder.put("app.rewards.RewardsViewModel", networkProvider);
    builder.put("app.splash.SplashViewModel", analyticsProvider);
    builder.put("app.stories2.StoriesViewModel", storageProvider);
    builder.put("app.videocall2.VideoCallViewModel", imageProvider);
    ImmutableMap providers = builder.build();
    return new KeyedMap<>(providers);
  }

  @Override
  public final ImmutableMap<String, Object> emptyMap() {
    return ImmutableMap.of();
  }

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
      switch (index) {
        case 0:
          // The access-request view model builds its repository from the application itself.
          return (T) new AccessRequestViewModel((BaseApplication) owner.appModule.value);
        case 1:
          // Repositories are taken from the owner's sources rather than constructed here, so the
          // owner's constructor must have finished before get runs.
          return (T) new CatalogueViewModel(owner.storageProvider.get());
        case 2:
          return (T) new GoldAmountCalculatorViewModel(owner.networkProvider.get());
        case 3:
          // Takes three repositories, ProductService, LanlaNexRepository and PreferenceStore, from
          // owner indices 3, 4 and 5; index 4 also feeds the LanlaNexViewModel in case 4.
          return (T) new MatrixViewModel(owner.cacheProvider.get(), owner.sessionProvider.get(), owner.historyProvider.get());
        case 4:
          return (T) new LanlaNexViewModel(owner.sessionProvider.get());
        case 5:
          // owner.userProvider is DataComponent index 6, the SectionRepository.
          return (T) new NewsViewModel(owner.userProvider.get());
        case 6:
          return (T) new RewardsViewModel(owner.imageProvider.get());
        case 7:
          // owner.remoteConfigProvider is DataComponent index 8, the SettingsRepository.
          return (T) new SplashViewModel(owner.remoteConfigProvider.get());
        case 8:
          return (T) new StoriesViewModel(owner.notificationProvider.get());
        case 9:
          return (T) new VideoCallViewModel(owner.cloudProvider.get());
        default:
          // Reached for any index outside 0 to 9.
          throw new AssertionError(index);
      }
    }
  }
}
