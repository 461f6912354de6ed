/*
 * Creates the application-wide repository and API objects. The constructor stores the module that
 * holds the application and wires eleven sources, each a SwitchProvider with a fixed index wrapped
 * by CachedSource.wrap; get on a SwitchProvider runs the switch, which builds the object for that
 * index from the application. ProviderRegistry reads these sources to build its view models, and
 * buildMessenger passes this component to a new SettingsHelper.
 */
package app.config2;

import app.databinding.ActivityStoriesBinding;

import com.google.common.collect.ImmutableSet;

import accessrequest.AccessRequestRepository;

import app.catalogue2.CatalogueApi;

import app.core.SettingsHelper;

import app.di.internal.CachedSource;
import app.di.internal.InstanceSource;

import app.export.SettingsRepository;

import app.selrilor.GoldAmountCalculatorRepository;

import app.highlights.StoriesRepository;

import app.matrix.repository.ProductService;

import prefs.PreferenceStore;

import app.rewards.repository.RewardsRepository;

import app.section.data.SectionRepository;

import app.videocall.VideoCallApi;

import app.wishlist.named.LanlaNexRepository;

/** Provides the application-scoped repositories. */
public final class DataComponent extends DataComponentBase {
  /**
   * Its initializer runs before the constructor body, so initialize passes a non-null owner to
   * every SwitchProvider.
   */
  public final DataComponent self = this;
  public final ActivityStoriesBinding appModule;
  /**
   * A field's type, not its name, says what it yields, and the index given to it in initialize
   * must select the matching case: settingsProvider gets index 0, which builds an
   * AccessRequestRepository.
   */
  public InstanceSource<AccessRequestRepository> settingsProvider;
  public InstanceSource<CatalogueApi> storageProvider;
  public InstanceSource<GoldAmountCalculatorRepository> networkProvider;
  public InstanceSource<ProductService> cacheProvider;
  public InstanceSource<LanlaNexRepository> sessionProvider;
  public InstanceSource<PreferenceStore> historyProvider;
  public InstanceSource<SectionRepository> userProvider;
  public InstanceSource<RewardsRepository> imageProvider;
  public InstanceSource<SettingsRepository> remoteConfigProvider;
  public InstanceSource<StoriesRepository> notificationProvider;
  public InstanceSource<VideoCallApi> cloudProvider;

  public DataComponent(ActivityStoriesBinding appModule) {
    this.appModule = appModule;
    initialize();
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
      // Indices run from 0 to 10 in field order; an index paired with the wrong field yields an
      // object of another type, and the unchecked cast then fails only where the result is used.
      this.settingsProvider = CachedSource.wrap(new SwitchProvider<>(self, 0));
      this.storageProvider = CachedSource.wrap(new SwitchProvider<>(self, 1));
      this.networkProvider = CachedSource.wrap(new SwitchProvider<>(self, 2));
      this.cacheProvider = CachedSource.wrap(new SwitchProvider<>(self, 3));
      this.sessionProvider = CachedSource.wrap(new SwitchProvider<>(self, 4));
      this.historyProvider = CachedSource.wrap(new SwitchProvider<>(self, 5));
      this.userProvider = CachedSource.wrap(new SwitchProvider<>(self, 6));
      this.imageProvider = CachedSource.wrap(new SwitchProvider<>(self, 7));
      this.remoteConfigProvider = CachedSource.wrap(new SwitchProvider<>(self, 8));
      this.notificationProvider = CachedSource.wrap(new SwitchProvider<>(self, 9));
      this.cloudProvider = CachedSource.wrap(new SwitchProvider<>(self, 10));
  }

  @Override
  public final ImmutableSet<Boolean> emptyLookup() {
    return ImmutableSet.of();
  }

  @Override
  public final SettingsHelper buildMessenger() {
    return new SettingsHelper(self);
  }

  /** Creates the instance selected by the index. */
  public static final class SwitchProvider<T> implements InstanceSource<T> {
    public final DataComponent owner;

    public final int index;

    public SwitchProvider(DataComponent owner, int index) {
      this.owner = owner;
      this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      switch (index) {
        case 0:
        // Every case reads the application from appModule.value and casts it to BaseApplication,
        // so the module must hold one; BaseApplication's supplier puts itself there.
        return (T) new AccessRequestRepository((BaseApplication) owner.appModule.value);

        case 1:
        return (T) new CatalogueApi((BaseApplication) owner.appModule.value);

        case 2:
        return (T) new GoldAmountCalculatorRepository((BaseApplication) owner.appModule.value);

        case 3:
        return (T) new ProductService((BaseApplication) owner.appModule.value);

        case 4:
        return (T) new LanlaNexRepository((BaseApplication) owner.appModule.value);

        case 5:
        // Unlike the other cases, this one also passes a fixed store name as a second argument.
        return (T) new PreferenceStore((BaseApplication) owner.appModule.value, "jewelflow_App_data");

        case 6:
        return (T) new SectionRepository((BaseApplication) owner.appModule.value);

        case 7:
        return (T) new RewardsRepository((BaseApplication) owner.appModule.value);

        case 8:
        return (T) new SettingsRepository((BaseApplication) owner.appModule.value);

        case 9:
        return (T) new StoriesRepository((BaseApplication) owner.appModule.value);

        case 10:
        return (T) new VideoCallApi((BaseApplication) owner.appModule.value);

        default:
        // Any index outside 0 to 10 ends here, with the index as the error message.
        throw new AssertionError(index);
      }
    }
  }
}
