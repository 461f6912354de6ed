/*
 * Builds and immediately shows a location list dialog with themed title, divider and list colours.
 * The class extends Dialog, but the window the user sees is a separate AlertDialog built around
 * the inflated layout. This Dialog supplies the layout inflater and the onStop hook. Row clicks go
 * through a ViewModelProviderImpl callback that receives this dialog, the context and the location
 * list.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.LocationListAdapter;
import app.viewmodel.ViewModelProviderImpl;

import java.util.List;

import theme.ThemeColors;

import app.util3.AppLogger;
import app.util3.AppSession;
import com.evravan.jewelflowpro.R;

public final class CompanySelectDialog extends Dialog implements View.OnClickListener {

	public final EditText searchInput;
	public final View divider;
	public final EmptyTextWatcher textWatcher = new EmptyTextWatcher();
	public final AlertDialog dialog;

	public CompanySelectDialog(Context context, List locations) {
		super(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = getLayoutInflater().inflate(R.layout.dialog_location_list, null);
		builder.setView(view);
		// The title is set on the outer Dialog. The text the user sees comes from the session
		// label placed on the layout's title view below.
		setTitle("Select Company");
		searchInput = (EditText) view.findViewById(R.id.et_session_input);
		TextView title = (TextView) view.findViewById(R.id.tv_session_dialog_title);
		divider = view.findViewById(R.id.cart_session_divider_view);
		divider.setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"));
		title.setTextColor(ThemeColors.getColor("call_whatsapp_title_fg_color"));
		title.setBackgroundColor(ThemeColors.getColor("call_whatsapp_bg_color"));
		title.setText(AppSession.getInstance().labels.get("callus_section_title_text"));
		// The search field gets a watcher that does nothing and is then hidden, so it takes no
		// input. onStop removes the watcher again.
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setVisibility(View.GONE);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lv_sessions);
		recyclerView.setBackgroundColor(ThemeColors.getColor("call_whatsapp_cell_bg_color"));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
		// Logs the whole location list under the CallUsDialog tag.
		AppLogger.logDebug("CallUsDialog", locations.toString());
		ViewModelProviderImpl callback = new ViewModelProviderImpl(this, context, locations);
		LocationListAdapter adapter = new LocationListAdapter(context, locations, callback);
		recyclerView.setAdapter(adapter);
		// The AlertDialog is created and shown inside the constructor, so constructing this class
		// is enough to display it.
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View view) {}

	@Override
	public void onStop() {
		searchInput.removeTextChangedListener(textWatcher);
	}
}
