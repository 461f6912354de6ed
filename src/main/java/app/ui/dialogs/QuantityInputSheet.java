/*
 * Shows a bottom sheet that asks for a numeric quantity and passes the typed text to a
 * SubmitListener. create seeds the highlight and button colors and empties initialText and
 * listener; the caller sets listener, and optionally initialText, before show. show inflates and
 * styles the layout, forces the soft keyboard open, and submits on the check button or the ENTER
 * key, each of which then dismisses. On dismissal the keyboard is toggled with HIDE_IMPLICIT_ONLY
 * and dialog is set back to null.
 */
package app.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;

import androidx.core.content.ContextCompat;
import theme.ThemeColors;

@SuppressLint("StaticFieldLeak")
public final class QuantityInputSheet {
    /**
     * Assigned in show and cleared by the dismiss listener, so it is null whenever no sheet is
     * showing.
     */
    public BottomSheetDialog dialog;
    public Activity activity;

    public int highlightColor;
    public int buttonColor;
    public int buttonTextColor;
    /**
     * Prefilled into the input box; empty by default.
     */
    public String initialText;
    /**
     * Must be set before the user can submit, because both submit paths call it without a null
     * check.
     */
    public SubmitListener listener;

    // Callback interface for text submission
    public interface SubmitListener {
        void onSubmit(String text); // Called when the check mark or ENTER key is pressed
    }

    @NonNull
    public static QuantityInputSheet create(@NonNull final Activity activity) {
        final QuantityInputSheet sheet = new QuantityInputSheet();
        sheet.activity = activity;
        sheet.highlightColor = ContextCompat.getColor(activity, R.color.textview_background_yellow);
        sheet.buttonColor = ThemeColors.getColor("btn_primary_color");
        sheet.buttonTextColor = ThemeColors.getColor("btn_primary_foreground_color");
        sheet.initialText = "";
        sheet.listener = null;
        return sheet;
    }

    public void show() {
        // Inflated without a parent; the bottom sheet provides one when setContentView runs.
        View v = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_fn_input, null);
        CardView cardView = v.findViewById(R.id.bottomSheetContainer);
            cardView.setBackgroundColor(Color.WHITE);
        cardView.setCardBackgroundColor(Color.WHITE);
        LinearLayout header = v.findViewById(R.id.headerContainer);
        header.setVisibility(View.VISIBLE);
        TextView title = v.findViewById(R.id.tabHeadingText);
        title.setText("Set quantity");
        title.setTextColor(Color.BLACK);
        ImageView closeButton = v.findViewById(R.id.closeButton);
            closeButton.setColorFilter(Color.BLACK);
        closeButton.setVisibility(View.VISIBLE);
        // The close button dismisses without calling the listener.
        closeButton.setOnClickListener((View view) -> dialog.dismiss());
        final EditText input = v.findViewById(R.id.fnInputBox);
        input.setHighlightColor(highlightColor);
        input.setTextColor(Color.BLACK);
        // The number class without flags accepts digits only, no sign or decimal point. The
        // listener still gets a string, so an empty box sends "".
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(initialText);
        input.requestFocus();
        final InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open while the sheet is being built, since the input has just
        // requested focus.
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        ImageView doneButton = v.findViewById(R.id.doneButton);
        doneButton.setImageResource(R.drawable.ic_check_circle);
        doneButton.getBackground().setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN);
        doneButton.setColorFilter(buttonTextColor);
        // The raw text is submitted before dismissing; dismissal then runs the dismiss listener,
        // which clears dialog.
        doneButton.setOnClickListener((View view) -> {
            listener.onSubmit(input.getText().toString());
            dialog.dismiss();
        });
        // Only an ENTER key-down submits, and returning true consumes it. The ENTER key-up and all
        // other keys return false and get normal handling.
        input.setOnKeyListener((View view, int keyCode, KeyEvent event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    listener.onSubmit(input.getText().toString());
                    dialog.dismiss();
                    return true;
                }
            }
            return false;
        });
        // The dialog is created after the lambdas that use it; they read the field when clicked,
        // so they reach this instance.
        dialog = new BottomSheetDialog(activity);
       dialog.setContentView(v);
        // The content's parent is the sheet frame. Making it non-hideable stops a swipe down from
        // hiding the sheet, and clearing the frame's background lets the card's own white show.
        BottomSheetBehavior.from((View) v.getParent()).setHideable(false);
        ((View) v.getParent()).setBackgroundColor(Color.TRANSPARENT);
       dialog.show();
        // The dismiss listener is attached after show, so it still covers every later dismissal.
        dialog.setOnDismissListener(dialogInterface -> {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            dialog = null;
        });
    }
}
