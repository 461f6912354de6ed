/*
 * Makes DataComponent an AppInjector, the type BaseApplication casts to, plus two entries and a
 * marker.
 */
package app.config2;

import app.di.context.ContextFixEntries;

import app.di.core.ComponentMarker;

import app.di.managers.BuilderEntries;

public abstract class DataComponentBase
    implements AppInjector, ContextFixEntries.FixEntry, BuilderEntries.RetainedBuilderEntry, ComponentMarker {}
