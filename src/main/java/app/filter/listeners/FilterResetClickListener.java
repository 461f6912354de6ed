/*
 * Handles the Reset button of the filter screen. It clears the session's selected filters and the
 * activity's extraParams, and marks no filter as applied. Each filter form goes back to its
 * default: design_status keeps only "Available" selected, and every other form is disabled with
 * all flags false. It then resets whichMaster, rewinds the option adapter to its first entry and
 * shows filter 0. The apply listener reads these same forms and fields later.
 */
package app.filter.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.FilterForm;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import app.filter.FilterOptionAdapter;
import app.util3.AppSession;

import java.util.Iterator;

public final class FilterResetClickListener implements View.OnClickListener {
   public final FilterActivity filterActivity;

   public FilterResetClickListener(FilterActivity filterActivity) {
      this.filterActivity = filterActivity;
   }

   @Override
   public final void onClick(View view) {
      FilterActivity activity = this.filterActivity;
      int initialValue = FilterActivity.INITIAL_VALUE;
      AppSession.getInstance().selectedFilters.clear();
      if (activity.extraParams != null) {
         activity.extraParams.clear();
      }

      AppSession.getInstance().filterApplied = false;
      int index;
      Iterator iterator;
      if (activity.filters != null) {
         iterator = activity.filters.iterator();

         while(iterator.hasNext()) {
            FilterForm filter = (FilterForm)iterator.next();
            // The design_status title is matched ignoring case, and that form stays enabled.
            if (filter.title.equalsIgnoreCase("design_status")) {
               // only the "Available" status stays selected
               filter.enabled = true;
               filter.options.clear();
               filter.flags.clear();

               // availableValues and selectedValues are read by the same index, and flags gets one
               // entry per available value. For example, [Available, Sold] gives flags [true,
               // false] and options [selectedValues[0]].
               for(index = 0; index < filter.availableValues.size(); ++index) {
                  if (((String)filter.availableValues.get(index)).equalsIgnoreCase("Available")) {
                     filter.options.add(filter.selectedValues.get(index));
                     filter.flags.add(true);
                  } else {
                     filter.flags.add(false);
                  }
               }
            } else {
               filter.enabled = false;
               filter.options.clear();
               filter.flags.clear();

               // Every other form gets one false flag per entry in selectedValues, so the two
               // lists stay the same length.
               for(index = 0; index < filter.selectedValues.size(); ++index) {
                  filter.flags.add(false);
               }
            }

            // With both bounds null, the apply listener's range branch skips this form.
            filter.endValue = null;
            filter.startValue = null;
            filter.fromText = null;

            // This runs once per form but always sets the same value, so it only takes effect when
            // the list has at least one form.
            if (AppSession.getInstance().settings.get("show_inventory_switch_in_design_mode").equalsIgnoreCase("Yes")) {
               activity.params.whichMaster = "design_master";
            } else {
               activity.params.whichMaster = AppSession.getInstance().designType;
            }
         }
      }

      if (activity.filterAdapter != null) {
         FilterOptionAdapter adapter = activity.filterAdapter;
         // The selection goes back to 0 and the list is redrawn before showFilter(0) opens that
         // entry.
         adapter.selectedPosition = 0;
         adapter.notifyDataSetChanged();
      }

      activity.showFilter(0);
   }
}
