/*
 * Builds and shows a themed alert dialog from mutable settings. A caller gets an instance from
 * create, which seeds button colors from ThemeColors, then sets fields or calls the setters, then
 * calls show. show inflates the layout, applies every setting to the views, and attaches click and
 * dismiss listeners. The built dialog, input field and error view are stored on the instance, so
 * dismiss and showError work only after show. A button click notifies ButtonListener first, then
 * TextInputListener, then dismisses if dismissOnButtonClick is set.
 */
package app.ui.dialogs;

import androidx.core.content.ContextCompat;
import theme.ThemeColors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.R;

import java.util.Objects;

import app.util3.AppLogger;
import app.util3.DrawableFactory;

public final class AlertDialogBuilder {
    public Context context;
    /**
     * buttonColor and buttonTextColor style the positive button and the input border; the
     * secondary pair styles the negative button.
     */
    public int buttonColor;
    public int buttonTextColor;
    public int secondaryButtonColor;
    public int secondaryButtonTextColor;

    /**
     * Assigned in show; showError writes into it and every button click clears it.
     */
    public TextView errorView;

    /**
     * Receives the input field's current text on either button, whether or not the field is
     * visible.
     */
    public TextInputListener inputListener;

    public ButtonListener buttonListener;
    public DismissListener dismissListener;

    /**
     * These flags are boxed Booleans that show unboxes, so none of them may be null when show
     * runs.
     */
    public Boolean hasInput = false;
    public Boolean showTitle = true;
    public Boolean showMessage = true;
    public Boolean showPositiveButton = true;
    public Boolean showNegativeButton = false;
    public Boolean cancelable = false;
    public Boolean showCloseButton = false;
    /**
     * When false, a button click leaves the dialog open, so a listener can call showError and keep
     * the user on it.
     */
    public Boolean dismissOnButtonClick = true;

    public String title = "";
    public String message = "";
    public String positiveButtonText = "";
    public String negativeButtonText = "";
    public String inputHint = "";
    public String inputText = "";
    /**
     * Header icon: 1 primary, 2 danger, 3 warning, 4 success, 5 info; any other value falls back
     * to primary.
     */
    public int iconType = 1;

    public EditText inputField;
    /**
     * Applied in show even when hasInput is false; null leaves the field's keyboard type as
     * inflated.
     */
    public InputType inputType = InputType.TEXT;
    public int maxLines = Integer.MAX_VALUE;

    /**
     * Null until show runs; each show replaces it.
     */
    public AlertDialog dialog;

    // Receives the input field's text when a button is clicked
    public interface TextInputListener {
        void onPositive(String text); // Positive Button Click (Confirm/OK)
        void onNegative(String text); // Negative Button Click (Cancel)
    }

    // Button click events
    public interface ButtonListener {
        void onNegative(); // Negative Button Click (Cancel)
        void onPositive(); // Positive Button Click (Confirm/OK)
    }

    // Dismiss event
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * show maps each value to an Android keyboard input type; PASSWORD also masks the text.
     */
    public enum InputType {
        TEXT,
        NUMBER,
        DECIMAL,
        PASSWORD
    }

    /**
     * Colors come from the theme here; an instance made with the constructor keeps all four colors
     * at 0.
     */
    @NonNull
    public static AlertDialogBuilder create(@NonNull final Context context) {
        final AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.context = context;
        builder.buttonColor = ThemeColors.getColor("btn_primary_color");
        builder.buttonTextColor = ThemeColors.getColor("btn_primary_foreground_color");
        builder.secondaryButtonColor = ThemeColors.getColor("btn_secondary_color");
        builder.secondaryButtonTextColor = ThemeColors.getColor("btn_secondary_foreground_color");
        return builder;
    }

    /**
     * Requires show to have run first, since dialog is null before then.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * An initial text of "0.0", ignoring case, becomes empty so a zero shows as blank with the
     * hint. A null initial text throws from requireNonNull.
     */
    public void setInput(@Nullable final String hint, @Nullable final String initialText) {
        hasInput = true;
        inputHint = hint;
        if(Objects.requireNonNull(initialText).equalsIgnoreCase("0.0")){
            inputText = "";
        }else{
            inputText = initialText;
        }

    }

    /**
     * Each setter stores a value together with its visibility flag, and show reads both; calls
     * made after show do not change the dialog already built.
     */
    public void setMessage(@Nullable final String message, final boolean show) {
        showMessage = show;
        this.message = message;
    }

    public void setPositiveButton(@Nullable final String text, final boolean show) {
        showPositiveButton = show;
        positiveButtonText = text;
    }

    public void setNegativeButton(@Nullable final String text, final boolean show) {
        showNegativeButton = show;
        negativeButtonText = text;
    }

    /**
     * Replaces the theme colors from create; it must run before show, which reads them.
     */
    public void setColors(final int btnBgColor, final int btnTxtColor, final int secondaryBtnBgColor, final int secondaryBtnTxtColor) {
        buttonColor = btnBgColor;
        buttonTextColor = btnTxtColor;
        secondaryButtonColor = secondaryBtnBgColor;
        secondaryButtonTextColor = secondaryBtnTxtColor;
    }

    public void setTitle(@Nullable final String title, final boolean show) {
        showTitle = show;
        this.title = title;
    }

    /**
     * Builds a fresh dialog on every call, overwriting dialog, inputField and errorView, and
     * returns it even if showing it failed.
     */
    @NonNull
    @SuppressLint("InflateParams")
    public AlertDialog show() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_alert_builder, null);
        builder.setView(dialogView);
        // Controls whether back press or an outside tap can dismiss; it is false by default.
        builder.setCancelable(this.cancelable);
        dialog = builder.create();
        // The window background is made transparent, so only the inflated layout's own drawing is
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final ImageView iconView = dialogView.findViewById(R.id.headerIcon);
        final TextView titleView = dialogView.findViewById(R.id.headerTitle);
        final TextView messageView = dialogView.findViewById(R.id.bodyMessage);
        inputField = dialogView.findViewById(R.id.inputField);
        this.errorView = dialogView.findViewById(R.id.errorText);
        final Button positiveButton = dialogView.findViewById(R.id.btnPositive);
        final Button negativeButton = dialogView.findViewById(R.id.btnNegative);
       final TextView closeButton = dialogView.findViewById(R.id.closeButton);

        // Set icon
        if (iconType == 1) {
            iconView.setImageResource(R.drawable.alert_primary);
        } else if (iconType == 2) {
            iconView.setImageResource(R.drawable.alert_danger);
        } else if (iconType == 3) {
            iconView.setImageResource(R.drawable.alert_warning);
        } else if (iconType == 4) {
            iconView.setImageResource(R.drawable.alert_success);
        } else if (iconType == 5) {
           iconView.setImageResource(R.drawable.alert_info);
        } else {
            iconView.setImageResource(R.drawable.alert_primary);
        }


        // Set title
        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (showMessage) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (hasInput) {
            inputField.setVisibility(View.VISIBLE);
            // The shared DrawableFactory instance is created on first need, before the rounded
            // input background is built.
            if (DrawableFactory.instance == null) {
                DrawableFactory.instance = new DrawableFactory();
            }
            // The input border is drawn in the positive button color around a white fill.
            inputField.setBackground(DrawableFactory.createRoundRect(context, buttonColor, Color.WHITE, 4, 2));
            inputField.setTextColor(Color.BLACK);
            inputField.setHintTextColor(ContextCompat.getColor(context, R.color.input_hint_color));
            inputField.setHint(inputHint);
            inputField.setText(inputText);
            inputField.setMaxLines(maxLines);
        } else {
            inputField.setVisibility(View.GONE);
        }

        // Set the input field's keyboard type
        if (inputType != null) {
            if (inputType == InputType.PASSWORD) {
                inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD); // TEXT_PASSWORD (0x81)
            } else if (inputType == InputType.TEXT) {
                inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT); // TEXT (0x1)
            } else if (inputType == InputType.NUMBER) {
                inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER); // NUMBER (0x2)
            }  else if (inputType == InputType.DECIMAL) {
                inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL); // DECIMAL (0x2002)
            }
        }

        // Positive Button
        if (showPositiveButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonText);
            positiveButton.setTextColor(buttonTextColor);
            // SRC_IN tints the button's background drawable with buttonColor while keeping its
            // shape.
            positiveButton.getBackground().setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN);
            positiveButton.setOnClickListener((View v) -> {

                        // The old error is cleared before listeners run, so an error that a
                        // listener sets through showError stays visible when the dialog is not
                        // dismissed.
                        errorView.setText("");
                        errorView.setVisibility(View.GONE);
                        if (buttonListener != null) { buttonListener.onPositive(); }
                        if (inputListener != null) { inputListener.onPositive(inputField.getText().toString()); }
                        if (dismissOnButtonClick) { dialog.dismiss(); }
                    }
                    );
        }else{
            positiveButton.setVisibility(View.GONE);
        }

        // Negative Button
        if (showNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonText);
            negativeButton.setTextColor(secondaryButtonTextColor);
            negativeButton.getBackground().setColorFilter(secondaryButtonColor, PorterDuff.Mode.SRC_IN);
            negativeButton.setOnClickListener((View v) -> {
                            errorView.setText("");
                            errorView.setVisibility(View.GONE);
                            if (buttonListener != null) { buttonListener.onNegative(); }
                            if (inputListener != null) { inputListener.onNegative(inputField.getText().toString()); }
                            if (dismissOnButtonClick) { dialog.dismiss(); }
                        }
                );
        }else{
            negativeButton.setVisibility(View.GONE);
        }

        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
            // The close button only dismisses; no button or input listener runs, and only
            // dismissListener fires.
            closeButton.setOnClickListener((View v) -> dialog.dismiss());
        }else{
            closeButton.setVisibility(View.GONE);
        }



        // Runs for every dismissal, whether by button, close button, cancel or dismiss().
        dialog.setOnDismissListener(dialogInterface -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });

        // Failures from dialog.show() are logged with the JfAlerts tag and swallowed; the dialog
        // is returned either way.
        try {
            dialog.show();
        } catch (Exception exception) {
            AppLogger.logError("JfAlerts", "Error"+exception.getMessage());
        }

        return dialog;
    }


    /**
     * Works only after show; the text stays until the next button click clears it.
     */
    public void showError(String txt){
        errorView.setText(txt);
        errorView.setVisibility(View.VISIBLE);
    }
}
