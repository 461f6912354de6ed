package requestapproval;

/** Injects the access-request approval screen; it has no fields to fill. */
public interface AccessRequestScreenInjector extends ApproveComponent {}
