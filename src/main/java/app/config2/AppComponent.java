/*
 * Builds new objects on each call for an activity-level component: a view-model factory pairing a
 * map of ten enabled view-model class names with a holder that carries the parent DataComponent,
 * and a navigator holder tied to both parent components and this one. It keeps no state beyond the
 * two constructor-supplied parents.
 */
package app.config2;

import app.util4.CommonUtils;

import com.google.common.collect.ImmutableMap;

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
    CommonUtils.checkNotNegativeWithMessage(10, "expectedSize");
    // The expected size equals the ten entries put below, and Guava's build() rejects a duplicate
    // key, so each class name may appear once.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(10);
    Boolean enabled = Boolean.TRUE;
    // These keys, the view models' class names, must match those registered in
    // ProviderRegistry.buildProviderMap.
    builder.put("requestapproval.AccessRequestViewModel", enabled);
    builder.put("app.catalogue3.CatalogueViewModel", enabled);
    builder.put("app.bravotec.live.GoldAmountCalculatorViewModel", enabled);
    builder.put("app.matrix.coroutines.MatrixViewModel", enabled);
    builder.put("named.wishlist.ui.LanlaNexViewModel", enabled);
    builder.put("news.NewsViewModel", enabled);
    builder.put("app.rewards.RewardsViewModel", enabled);
    builder.put("app.splash.SplashViewModel", enabled);
    builder.put("app.stories2.StoriesViewModel", enabled);
    builder.put("app.videocall2.VideoCallViewModel", enabled);
    ImmutableMap keys = builder.build();
    KeyedMap keyMap = new KeyedMap<>(keys);
    // A fresh binding object serves only to carry the parent component into the factory alongside
    // the key map.
    ActivityStoriesBinding holder = new ActivityStoriesBinding();
    holder.value = parent;
    return new ViewModelFactoryEntries.InternalFactory(keyMap, holder);
  }

  @Override
  public final DispatchHolder buildNavigator() {
    return new DispatchHolder(parent, serviceComponent, self);
  }
}
