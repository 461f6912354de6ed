package requestapproval;

/**
 * What the access-request listing screen's component offers for injecting it; the screen's
 * component (BaseActivity.generatedComponent()) implements it.
 */
public interface ListingComponent {
}
