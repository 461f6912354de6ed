package requestapproval;

/**
 * What the access-request approve screen's component offers for injecting it; the screen's
 * component (BaseActivity.generatedComponent()) implements it.
 */
public interface ApproveComponent {
}
