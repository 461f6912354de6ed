package app.components;

import com.google.firebase.components.ComponentContainer;

/** Hands out the components an {@link ObjectFactory} builds from: Firebase's component container. */
public interface ServiceLocator extends ComponentContainer {
}
