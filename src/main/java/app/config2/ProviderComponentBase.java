/*
 * Empty abstract base giving ProviderRegistry the map-entry and marker interfaces.
 */
package app.config2;

import app.di.core.ComponentMarker;

import app.di.lifecycle.ViewModelMapEntries;

public abstract class ProviderComponentBase implements ViewModelMapEntries.MapEntry, ComponentMarker {}
