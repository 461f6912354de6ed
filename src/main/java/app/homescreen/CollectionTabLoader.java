/*
 * Callback for the collection fetch. showCollection renders the session's allCategories in the
 * home fragment under the "COLLECTION" tag, reaching the fragment through the collection tab
 * listener.
 */
package app.homescreen;

import app.util3.AppSession;

public final class CollectionTabLoader {

    public final CollectionTabClickListener collectionTab;

    public CollectionTabLoader(CollectionTabClickListener collectionTab) {
        this.collectionTab = collectionTab;
    }

    public final void showCollection() {
        final HomeFragment fragment = this.collectionTab.callback.fragment;
        fragment.renderCategories(AppSession.getInstance().allCategories, true, "COLLECTION");
    }
}
