/*
 * Static helpers that read typed Parcelable values and lists from an Intent or Bundle through the
 * class-checked getParcelable overloads, plus a builder for ApplicationInfoFlags that requests
 * meta-data. Those overloads and ApplicationInfoFlags exist only from API 33, so callers need a
 * version check first, as the result handlers here do before using IntentBundleExtras.
 */
package app.dispatch2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;

import app.stories.Story;
import attachments.ProminentDisclosure;
import app.catalogue.data.CatalogueItem;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.common.models.LabelValue;
import com.evravan.jewelflowpro.common.models.ShortlistItem;
import app.videocall.model.RoomData;

import java.util.ArrayList;

public final class IntentExtras {
	public static PackageManager.ApplicationInfoFlags getAppInfoFlags() {
		// A getApplicationInfo call built with these flags includes the app's meta-data bundle.
		return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
	}

	/**
	 * Returns Object rather than Messenger, so callers cast. The result is null when the extra is
	 * absent or of another type.
	 */
	public static Object getClientMessenger(Intent intent) {
		return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
	}

	 public static Object getCameraDisclosure(Bundle bundle) {
		return bundle.getParcelable("cameraProminentDisclosure", ProminentDisclosure.class);

	 }

	public static ArrayList getStoryList(Intent intent) {
		return intent.getParcelableArrayListExtra("storyList", Story.class);
	}

	public static ArrayList getCategoryList(Bundle bundle) {
		return bundle.getParcelableArrayList("category_list", DesignItem.class);
	}

	public static Object getRoomData(Intent intent) {
		return intent.getParcelableExtra("room_data", RoomData.class);
	}

	public static Object getSelectedCatalogueName(Bundle bundle) {
		return bundle.getParcelable("cat_selected_name", ShortlistItem.class);
	}

	public static ArrayList getLabelValues(Bundle bundle) {
		return bundle.getParcelableArrayList("label_value", LabelValue.class);
	}

	public static Object getCatalogueItem(Bundle bundle) {
		return bundle.getParcelable("CatalogueItem", CatalogueItem.class);
	}

}
