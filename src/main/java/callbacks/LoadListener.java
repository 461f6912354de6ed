package callbacks;

/** Told when a cart group's detail page has loaded or changed, so the group list reloads. */
public interface LoadListener {
    void onLoad();
}
