/*
 * Empty abstract base giving ServiceComponent a lifecycle entry, an activity builder entry and a
 * marker.
 */
package app.config2;

import app.di.core.ComponentMarker;

import app.di.managers.BuilderEntries;
import app.di.managers.RetainedEntries;

public abstract class ServiceComponentBase
    implements RetainedEntries.LifecycleEntry, BuilderEntries.ActivityBuilderEntry, ComponentMarker {}
