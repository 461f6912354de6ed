/*
 * Network callback that fills the checkout favourite screen's two preference forms from a JSON
 * reply. onStart shows the loader. onSuccess turns each optional array into FormField objects,
 * replaces the activity's matching list, builds views for it into a container and reveals a
 * section when the list is non-empty. A JSONException stops parsing where it happened, but the
 * loader is hidden afterwards in every case, as it is on error.
 */
package app.drarorix;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FormField;
import com.evravan.jewelflowpro.feature_drarorix.CheckoutFavourite;

import java.util.ArrayList;

import network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreferencesResponseHandler implements ApiClient.RequestCallback {

	public final CheckoutFavourite activity;

	public PreferencesResponseHandler(CheckoutFavourite activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loaderDialog.show(activity);
	}

	@Override
	public void onSuccess(String s) {
		String finaliseKey = "finalise_preferences";
		CheckoutFavourite a = activity;
		try {
			JSONObject jobj = new JSONObject(s);

			// If the key is absent, the existing list and views are left as they are. If it is
			// present, the list is cleared first, so a repeated reply does not duplicate fields.
			if (jobj.has("product_preferences")) {
				a.productPreferences.clear();
				JSONArray firstArray1 = jobj.getJSONArray("product_preferences");
				for (int i = 0; i < firstArray1.length(); i++) {
					JSONObject objects = firstArray1.getJSONObject(i);
					FormField singleEntry1 = new FormField();
					singleEntry1.fieldName = objects.getString("field_name");
					singleEntry1.shortCode = objects.getString("short_code");
					singleEntry1.controlType = objects.getString("control_type");
					// required is optional and keeps whatever FormField holds by default. Every
					// other key read here is mandatory, and a missing one throws and ends parsing.
					if(objects.has("required")) {
						singleEntry1.required = objects.getString("required");
					}
					singleEntry1.validationOptions = objects.getString("validation_options");
					singleEntry1.value = objects.getString("value");
					ArrayList<String> listOfvalues1 = new ArrayList<String>();
					JSONArray secondArray1 = objects.getJSONArray("control_value");
					for (int j = 0; j < secondArray1.length(); j++) {
						String values1 = secondArray1.getString(j);
						listOfvalues1.add(values1);
					}
					singleEntry1.controlValues = listOfvalues1;
					a.productPreferences.add(singleEntry1);
				}

				// Product fields are rendered into secondSection, while firstSection is the one
				// made visible below.
				CheckoutFavourite.buildFields(a, a.productPreferences, a.secondSection);

				// An empty array builds nothing and leaves firstSection at its current visibility.
				if (a.productPreferences.size() > 0) {
					a.firstSection.setVisibility(View.VISIBLE);
				}
			}

			// Same parsing as the product block, for finalise preferences. They are rendered into
			// fourthSection, and thirdSection is shown when any exist.
			if (jobj.has(finaliseKey)) {
				a.finalisePreferences.clear();
				JSONArray firstArray2 = jobj.getJSONArray(finaliseKey);
				for (int i = 0; i < firstArray2.length(); i++) {
					JSONObject objects = firstArray2.getJSONObject(i);
					FormField field2Data = new FormField();
					field2Data.fieldName = objects.getString("field_name");
					field2Data.shortCode = objects.getString("short_code");
					field2Data.controlType = objects.getString("control_type");
					if(objects.has("required")) {
						field2Data.required = objects.getString("required");
					}
					field2Data.validationOptions = objects.getString("validation_options");
					field2Data.value = objects.getString("value");
					ArrayList<String> secondSet = new ArrayList<String>();
					JSONArray controlArray = objects.getJSONArray("control_value");
					for (int j = 0; j < controlArray.length(); j++) {
						secondSet.add(controlArray.getString(j));
					}
					field2Data.controlValues = secondSet;
					a.finalisePreferences.add(field2Data);
				}

				CheckoutFavourite.buildFields(a, a.finalisePreferences, a.fourthSection);

				if (a.finalisePreferences.size() > 0) {
					a.thirdSection.setVisibility(View.VISIBLE);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the loader closes even after a parse failure. An exception
		// midway can still leave a list partly filled.
		a.loaderDialog.hide(a);
	}

	@Override
	public void onError(VolleyError error) {
		activity.loaderDialog.hide(activity);
	}
}
