package requestapproval;

/** Injects the access-request listing screen; it has no fields to fill. */
public interface AccessRequestInjector extends ListingComponent {}
