package T8;

/** Injects the access-request approval screen; it has no fields to fill. */
public interface AccessRequestScreenInjector extends requestapproval.ApproveComponent {}
