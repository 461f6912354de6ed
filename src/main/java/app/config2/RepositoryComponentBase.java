/*
 * Abstract base with no body that combines six fragment and config interfaces with a fragment
 * entry and a marker; ComponentDelegate extends it and supplies buildDelegateSource, which one of
 * these supertypes declares.
 */
package app.config2;

import app.details.DetailsFragmentInjector;

import app.di.core.ComponentMarker;

import app.di.lifecycle.ViewModelFactoryEntries;

import app.fragments.AppConfig;
import app.fragments.ListFragmentInjector;

import app.bravotec.GoldFragmentInjector;

import app.pages.PageFragmentInjector;

import app.wishlist.ui.WishlistFragmentInjector;

public abstract class RepositoryComponentBase
    implements AppConfig, ListFragmentInjector, PageFragmentInjector, DetailsFragmentInjector,
    WishlistFragmentInjector, GoldFragmentInjector, ViewModelFactoryEntries.FragmentEntry, ComponentMarker {}
