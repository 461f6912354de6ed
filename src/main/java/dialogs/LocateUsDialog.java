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

/**
 * Uses the same layout as CompanySelectDialog, with the locate-us title, its own separator colour
 * and no text watcher. Building it shows the AlertDialog immediately.
 */
public final class LocateUsDialog extends Dialog {

	public final View divider;
	public final AlertDialog dialog;

	public LocateUsDialog(Context context, ArrayList locations) {
		super(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater().inflate(2131558576, null);
		builder.setView(view);
		setTitle("Select Company");
		EditText searchInput = (EditText) view.findViewById(2131362360);
		// Search is not offered here, so the field stays hidden.
		searchInput.setVisibility(View.GONE);
		TextView title = (TextView) view.findViewById(2131363092);
		title.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"));
		title.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));
		title.setText(AppSession.getInstance().labels.get("locateus_section_title_text"));
		divider = view.findViewById(2131362329);
		divider.setBackgroundColor(ThemeColors.getColor("menu_separator_color"));
		RecyclerView recyclerView = (RecyclerView) view.findViewById(2131361840);
		recyclerView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
		// Row taps go to MultiCallback, built with this dialog and the same list.
		MultiCallback callback = new MultiCallback(this, locations, context);
		LocationListAdapter adapter = new LocationListAdapter(context, locations, callback);
		recyclerView.setAdapter(adapter);
		dialog = builder.create();
		dialog.show();
	}
}
