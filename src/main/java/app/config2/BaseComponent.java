/*
 * Gathers sixteen interfaces (thirteen injector and component types, two entry types and a marker)
 * into one abstract type with an empty body. AppComponent extends it, so the buildSourceProvider
 * and buildNavigator methods it overrides must be declared among these supertypes.
 */
package app.config2;

import requestapproval.AccessRequestInjector;
import requestapproval.AccessRequestScreenInjector;

import app.splash.SplashActivityInjector;

import app.catalogue4.CatalogueScreenInjector;

import app.di.core.ComponentMarker;

import app.di.lifecycle.ViewModelFactoryEntries;

import app.di.managers.ChildBuilderEntries;

import app.documents.DocumentsActivityInjector;

import app.fullscreen.FullScreenComponent;

import app.home.HomeActivityInjector;

import app.bravotec.live.BravoTecActivityInjector;

import app.matrix.coroutines.MatrixActivityInjector;

import app.rewards.RewardsActivityInjector;

import app.stories2.StoriesComponent;

import named.wishlist.ui.LanlaNexInjector;

import app.videocall2.VideoCallActivityInjector;

public abstract class BaseComponent
    implements AccessRequestInjector,
    AccessRequestScreenInjector,
    CatalogueScreenInjector,
    MatrixActivityInjector,
    LanlaNexInjector,
    DocumentsActivityInjector,
    SplashActivityInjector,
    BravoTecActivityInjector,
    RewardsActivityInjector,
    StoriesComponent,
    HomeActivityInjector,
    VideoCallActivityInjector,
    FullScreenComponent,
    ViewModelFactoryEntries.ActivityEntry,
    ChildBuilderEntries.BuilderEntry,
    ComponentMarker {}
