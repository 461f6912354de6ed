/*
 * Handles the Apply button of the filter screen. It turns the activity's enabled filter forms into
 * a map of request parameters. When nothing is collected, it falls back to default status and
 * vendor parameters. It then maps the current mode to its filter mode and copies the map into
 * MatrixParams. Finally it starts MatrixActivity with those params, logs what was sent and closes
 * the filter screen. Shared state lives on the activity (filters, extraParams, params) and in
 * AppSession, which the reset listener clears again.
 */
package app.filter.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evravan.jewelflowpro.common.models.FilterForm;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import app.catalogue.model.MatrixParams;
import app.config.ThreadInfoParser;
import app.util3.AppLogger;
import app.util3.AppSession;
import app.util3.AppUtils;
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class FilterApplyClickListener implements View.OnClickListener {
   public final FilterActivity filterActivity;

   public FilterApplyClickListener(FilterActivity filterActivity) {
      this.filterActivity = filterActivity;
   }

   @Override
   public final void onClick(View view) {
      FilterActivity activity = this.filterActivity;
      int initialValue = FilterActivity.INITIAL_VALUE;
      // The session flag is set before any parameters are built; the reset listener sets it back
      // to false.
      AppSession.getInstance().filterApplied = true;
      // A fresh map on each click means nothing from an earlier apply survives.
      activity.extraParams = new HashMap();
      // With a null filter list, the map stays empty and the defaults below are used.
      if (activity.filters != null) {
         int index = 0;

         while(true) {
            if (index >= activity.filters.size()) {
               break;
            }

            FilterForm filter = (FilterForm)activity.filters.get(index);
            // Null and disabled forms add nothing to the map.
            if (filter != null && filter.enabled) {
               String key = filter.label;
               // The label "range" selects the min/max branch; every other label is treated as an
               // option list keyed by the form's title.
               if (key.equals("range")) {
                  // Both bounds must be present and non-empty; otherwise the range form adds no
                  // keys at all.
                  if (filter.startValue != null && filter.endValue != null && !filter.startValue.isEmpty() && !filter.endValue.isEmpty()) {
                     String paramKey;
                     // A non-empty error field is used as the key stem. For example, "weight"
                     // gives min_weight and max_weight. A Diamond_pcs title (any case) also has
                     // "_pcs" combined in through UrlBuilder.append.
                     if (filter.error != null && !filter.error.isEmpty()) {
                        key = "min_" + filter.error;
                        if (filter.title.equalsIgnoreCase("Diamond_pcs")) {
                           paramKey = UrlBuilder.append(key, "_pcs");
                        } else {
                           paramKey = key;
                        }

                        activity.extraParams.put(paramKey, filter.startValue);
                        paramKey = "max_" + filter.error;
                        if (filter.title.equalsIgnoreCase("Diamond_pcs")) {
                           paramKey = UrlBuilder.append(paramKey, "_pcs");
                        }

                        activity.extraParams.put(paramKey, filter.endValue);
                     } else {
                        // Without that stem, the keys are built from the title with the min_ and
                        // max_ prefixes.
                        paramKey = ThreadInfoParser.concat("min_", filter.title);
                        activity.extraParams.put(paramKey, filter.startValue);
                        key = ThreadInfoParser.concat("max_", filter.title);
                        activity.extraParams.put(key, filter.endValue);
                     }
                  }
               } else {
                  key = filter.title;
                  ArrayList options = filter.options;
                  if (options != null && !options.isEmpty()) {
                     String delimiter;
                     // Keyword options are joined with the delimiter from the
                     // app_keyword_delimiter setting; all other titles use a comma.
                     if (filter.title.equalsIgnoreCase("keyword")) {
                        delimiter = AppSession.getInstance().settings.get("app_keyword_delimiter");
                     } else {
                        delimiter = ",";
                     }

                     StringBuilder builder = new StringBuilder();

                     for(int optionIndex = 0; optionIndex < options.size(); ++optionIndex) {
                        builder.append((String)options.get(optionIndex));
                        builder.append(delimiter);
                     }

                     // Every option is followed by the delimiter, and the trailing one is cut off
                     // here. For example, [a, b] with "," builds "a,b," and becomes "a,b". The
                     // list is non-empty, so the builder is always at least one delimiter long.
                     String joined = builder.substring(0, builder.length() - delimiter.length());
                     String value = joined;
                     if (filter.title.equalsIgnoreCase("keyword")) {
                        // Encoding happens after joining, so the keyword delimiter is URL-encoded
                        // too.
                        value = AppUtils.urlEncode(joined);
                     }

                     activity.extraParams.put(key, value);
                  } else {
                     // An empty or null option list still puts the title in the map, with an empty
                     // value.
                     activity.extraParams.put(key, "");
                  }
               }
            }

            ++index;
         }
      }

      if (activity.extraParams != null) {
         // An empty "keywords" entry is dropped rather than sent.
         if (activity.extraParams.containsKey("keywords") && ((String)activity.extraParams.get("keywords")).isEmpty()) {
            activity.extraParams.remove("keywords");
         }

         // When this setting is "Yes", the presence of an inventory_status key decides whether the
         // inventory master or the session's design type is used.
         if (AppSession.getInstance().settings.get("show_inventory_switch_in_design_mode").equalsIgnoreCase("Yes")) {
            if (activity.extraParams.containsKey("inventory_status")) {
               activity.params.whichMaster = "inventory_master";
            } else {
               activity.params.whichMaster = AppSession.getInstance().designType;
            }
         }
      }

      // If no filter added anything, defaults are used: a status taken from settings for whichever
      // master is active, plus the session's vendor ids joined with commas.
      if (activity.extraParams == null || activity.extraParams.isEmpty()) {
         activity.extraParams = new HashMap();
         if (activity.params.whichMaster.equalsIgnoreCase("design_master")) {
            activity.extraParams.put("design_status", AppSession.getInstance().settings.get("selected_design_status_master"));
         } else {
            activity.extraParams.put("inventory_status", AppSession.getInstance().settings.get("selected_inventory_status_master"));
         }

         activity.extraParams.put("vendor", TextUtils.join(",", AppSession.getInstance().selectedVendorIds));
      }

      MatrixParams params = activity.params;
      String mode = params.mode;
      int modeIndex = -1;
      // The hash narrows the choice to one candidate, and equals confirms it. This yields an index
      // from 0 to 14, or -1 for any other mode.
      switch(mode.hashCode()) {
         case -1862733446:
            if (mode.equals("product_search_online")) {
               modeIndex = 0;
               break;
            }
            break;
         case -1780542956:
            if (mode.equals("all_past_orders")) {
               modeIndex = 1;
               break;
            }
            break;
         case -1530614378:
            if (mode.equals("my_catalogue")) {
               modeIndex = 2;
               break;
            }
            break;
         case -1440145397:
            if (mode.equals("named_wishlist")) {
               modeIndex = 3;
               break;
            }
            break;
         case -1072665563:
            if (mode.equals("featuredBased")) {
               modeIndex = 4;
               break;
            }
            break;
         case -1048839194:
            if (mode.equals("newest")) {
               modeIndex = 5;
               break;
            }
            break;
         case -973626446:
            if (mode.equals("past_orders")) {
               modeIndex = 6;
               break;
            }
            break;
         case -447013419:
            if (mode.equals("client_past_order")) {
               modeIndex = 7;
               break;
            }
            break;
         case 96673:
            if (mode.equals("all")) {
               modeIndex = 8;
               break;
            }
            break;
         case 106006350:
            if (mode.equals("order")) {
               modeIndex = 9;
               break;
            }
            break;
         case 659361161:
            if (mode.equals("order_filter")) {
               modeIndex = 10;
               break;
            }
            break;
         case 695793667:
            if (mode.equals("all_past_orders_filter")) {
               modeIndex = 11;
               break;
            }
            break;
         case 737076238:
            if (mode.equals("catalogue_filter")) {
               modeIndex = 12;
               break;
            }
            break;
         case 930649644:
            if (mode.equals("named_wishlist_filter")) {
               modeIndex = 13;
               break;
            }
            break;
         case 1709332690:
            if (mode.equals("featuredBased_filter")) {
               modeIndex = 14;
               break;
            }
            break;
         default:
            modeIndex = -1;
      }

      String filterMode;
      // A base mode and its _filter form land on the same name. For example, past_orders (6),
      // all_past_orders (1) and all_past_orders_filter (11) all give all_past_orders_filter.
      // Unknown modes become "filter".
      switch(modeIndex) {
         case 0:
            filterMode = "product_search_online";
            break;
         case 1:
         case 6:
         case 11:
            filterMode = "all_past_orders_filter";
            break;
         case 2:
            filterMode = "my_catalogue";
            break;
         case 3:
         case 13:
            filterMode = "named_wishlist_filter";
            break;
         case 4:
         case 14:
            filterMode = "featuredBased_filter";
            break;
         case 5:
            filterMode = "newest_filter";
            break;
         case 7:
            filterMode = "client_past_order_filter";
            break;
         case 8:
            filterMode = "all_filter";
            break;
         case 9:
         case 10:
            filterMode = "order_filter";
            break;
         case 12:
            filterMode = "catalogue_filter";
            break;
         default:
            filterMode = "filter";
      }

      // The advance filter keeps its mode, and its choices go to advanceFilterMap.
      boolean advance = mode.equals("advance_filter");
      params.mode = advance ? mode : filterMode;
      HashMap<String, String> target = advance ? activity.params.advanceFilterMap : activity.params.filterMap;
      // Clearing before putAll stops keys from a previous apply from lingering in the target map.
      target.clear();
      target.putAll(activity.extraParams);
      MatrixParams matrixParams = activity.params;
      Intent intent = new Intent(activity, MatrixActivity.class);
      // The whole MatrixParams travels under the "matrixParams" extra.
      intent.putExtra("matrixParams", (android.os.Parcelable) matrixParams);
      // setFlags replaces any flags already on the intent.
      intent.setFlags(67108864);
      activity.startActivity(intent);
      // The logging runs after startActivity and reads extraParams, not the copied target map.
      AppLogger.logDebug("filter_data_list : ", "printing sending Data start**********************");
      Iterator iterator = activity.extraParams.keySet().iterator();

      while(iterator.hasNext()) {
         String paramName = (String)iterator.next();
         AppLogger.logDebug("filter_data_list : ", paramName + " => " + (String)activity.extraParams.get(paramName));
      }

      AppLogger.logDebug("filter_data_list : ", "printing sending Data ends**********************\n");
      // The filter screen closes after the matrix screen has been started.
      activity.finish();
   }
}
