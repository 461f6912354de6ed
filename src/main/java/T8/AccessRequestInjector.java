package T8;

/** Injects the access-request listing screen; it has no fields to fill. */
public interface AccessRequestInjector extends requestapproval.ListingComponent {}
