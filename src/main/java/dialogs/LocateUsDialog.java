/*
 * Builds and immediately shows a themed location list, using the same layout as
 * CompanySelectDialog but with the locate-us title label and the menu separator colour for the
 * divider. The window the user sees is an AlertDialog created and shown in the constructor. This
 * Dialog subclass only provides the inflater. Rows are handed to a MultiCallback given this
 * dialog, the list and the context.
 */
package dialogs;

import app.dispatch.MultiCallback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.LocationListAdapter;

import java.util.ArrayList;

import theme.ThemeColors;

import app.util3.AppSession;
import com.evravan.jewelflowpro.R;

public final class LocateUsDialog extends Dialog {

	public final View divider;
	public final AlertDialog dialog;

	public LocateUsDialog(Context context, ArrayList locations) {
		super(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater().inflate(R.layout.dialog_location_list, null);
		builder.setView(view);
		setTitle("Select Company");
		EditText searchInput = (EditText) view.findViewById(R.id.et_session_input);
		// The search field is hidden and, unlike in CompanySelectDialog, gets no watcher.
		searchInput.setVisibility(View.GONE);
		TextView title = (TextView) view.findViewById(R.id.tv_session_dialog_title);
		title.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"));
		title.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));
		title.setText(AppSession.getInstance().labels.get("locateus_section_title_text"));
		divider = view.findViewById(R.id.cart_session_divider_view);
		divider.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lv_sessions);
		recyclerView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
		MultiCallback callback = new MultiCallback(this, locations, context);
		LocationListAdapter adapter = new LocationListAdapter(context, locations, callback);
		recyclerView.setAdapter(adapter);
		dialog = builder.create();
		dialog.show();
	}
}
