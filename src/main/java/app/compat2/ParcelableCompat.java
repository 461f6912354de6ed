/*
 * Reads typed extras by fixed keys from Bundles and Intents through the Android overloads that
 * take the expected class, and builds an empty PackageInfoFlags value; every method is a stateless
 * one-line call.
 */
package app.compat2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.catalogue.model.CatalogueItem;

import com.evravan.jewelflowpro.common.models.NamedItem;
import com.evravan.jewelflowpro.common.models.StaticPages;

import document.DocumentItem;

import app.stories.Story;

import java.util.ArrayList;

public final class ParcelableCompat {
  public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
    return PackageManager.PackageInfoFlags.of(0L);
  }

  /**
   * Declared as Object though the value is fetched as CatalogueItem, so callers must cast; Bundle
   * returns null when the key is absent.
   */
  public static Object getParcelableProduct(Bundle bundle) {
    return bundle.getParcelable("product", CatalogueItem.class);
  }

  public static ArrayList<NamedItem> getFilterParams(Intent intent) {
    return intent.getParcelableArrayListExtra("filterParams", NamedItem.class);
  }

  public static ArrayList<StaticPages> getSubPageList(Bundle bundle) {
    return bundle.getParcelableArrayList("sub_page_list", StaticPages.class);
  }

  public static Object getStory(Bundle bundle) {
    return bundle.getParcelable("story", Story.class);
  }

  public static ArrayList<DocumentItem> getDocumentList(Intent intent) {
    return intent.getParcelableArrayListExtra("key_document_list", DocumentItem.class);
  }
}
