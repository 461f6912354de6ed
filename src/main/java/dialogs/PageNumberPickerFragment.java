/*
 * Full-screen dialog fragment that lets the user pick a page number up to a total passed in its
 * arguments. onCreate reads total and current, and onViewCreated sets up a NumberPicker from 1 to
 * total with zero-padded labels listed from the highest page down. Done parses the label at the
 * chosen position back to an int and passes it to the SelectionListener.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evravan.jewelflowpro.R.id;
import com.evravan.jewelflowpro.R.layout;

import java.util.ArrayList;

import theme.ThemeColors;

public class PageNumberPickerFragment extends DialogFragment {
	/**
	 * Read from the arguments. The picker starts at position current + 1, which shows
	 * labels[current].
	 */
	public int current;
	/**
	 * Display strings in picker order, filled from total down to 1, so index 0 holds the highest
	 * page.
	 */
	public final ArrayList<String> labels = new ArrayList<>();
	public PageNumberPickerFragment.SelectionListener listener;
	public int total;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			// Without arguments, total and current stay 0.
			this.total = this.getArguments().getInt("com.evravan.jewelflowpro.feature_matrix.total");
			this.current = this.getArguments().getInt("com.evravan.jewelflowpro.feature_matrix.current");
		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 1 is Window.FEATURE_NO_TITLE. A layout of -1 by -1 is MATCH_PARENT in both directions,
		// so the dialog fills the screen.
		this.getDialog().getWindow().requestFeature(1);
		this.getDialog().getWindow().setLayout(-1, -1);
		return inflater.inflate(layout.view_page_number_picker, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LinearLayout pickerContainer = (LinearLayout)view.findViewById(id.pickerContainer);
		TextView cancelButton = (TextView)view.findViewById(id.btCancel);
		TextView titleView = (TextView)view.findViewById(id.tvPickerTitle);
		TextView ofView = (TextView)view.findViewById(id.tvOf);
		TextView doneButton = (TextView)view.findViewById(id.btDone);
		NumberPicker picker = (NumberPicker)view.findViewById(id.myNumberpicker);
		picker.setMaxValue(this.total);
		picker.setMinValue(1);
		picker.setWrapSelectorWheel(false);
		// 393216 is ViewGroup.FOCUS_BLOCK_DESCENDANTS. It keeps the picker's text field from
		// taking focus and opening the keyboard.
		picker.setDescendantFocusability(393216);
		picker.clearFocus();
		ofView.setText((CharSequence)("of " + this.total));
		int page = this.total;

		// Labels are built from the highest page down to 1
		while(true) {
			ArrayList<String> values;
			if (page < 1) {
				values = this.labels;
				// toArray sizes the array to total, matching the picker's max - min + 1 = total
				// entries.
				picker.setDisplayedValues(values.toArray(new String[this.total]));
				cancelButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
				cancelButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
				doneButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
				// -1 is opaque white and -16777216 is opaque black as ARGB ints.
				pickerContainer.setBackgroundColor(-1);
				titleView.setTextColor(-16777216);
				ofView.setTextColor(-16777216);
				picker.setValue(this.current + 1);
				doneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View clicked) {
						// Example with total 12: the labels run "12", "11", "10", "09" and so on.
						// A picker value of 3 gives labels[2] = "10", and parseInt yields 10,
						// dropping any zero padding.
						int index = picker.getValue() - 1;
						if (PageNumberPickerFragment.this.listener != null) {
							PageNumberPickerFragment.SelectionListener selectionListener = PageNumberPickerFragment.this.listener;
							selectionListener.onValueSelected(Integer.parseInt((String)PageNumberPickerFragment.this.labels.get(index)));
						}

					}
				});
				return;
			}

			// Pages 1 to 9 get a leading zero, so 7 becomes "07". Pages 10 and above are used as
			// they are.
			if (page <= 9) {
				values = this.labels;
				StringBuilder label = new StringBuilder();
				label.append("0");
				label.append(page);
				values.add(label.toString());
			} else {
				this.labels.add(String.valueOf(page));
			}

			--page;
		}
	}

	public interface SelectionListener {
		void onValueSelected(int value);
	}
}
