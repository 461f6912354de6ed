package app.components;

/** Builds one component from the others the locator holds. */
public interface ObjectFactory {
    Object create(ServiceLocator serviceLocator);
}
