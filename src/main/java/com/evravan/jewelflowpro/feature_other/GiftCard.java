/*
 * Shows a gift card form whose amount moves in steps of 500 through plus and minus buttons. It
 * checks the customer's name, email, ten-digit phone and address, then posts them with the amount
 * and remarks to the GiftCards endpoint. onCreate binds the views, tints the buttons from theme
 * colors and installs three click listeners. The stepper listeners read the current amount back
 * from the read-only amount field, so that field is the state they share with the submit handler.
 * Submitting stops at the first failing field; only when every check passes is the request sent,
 * with GiftCardCallback handling the reply.
 */
package com.evravan.jewelflowpro.feature_other;

import androidx.core.content.ContextCompat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.regex.Pattern;

import com.evravan.jewelflowpro.R;

import api.ApiConfig;
import app.base.BaseActivity;
import app.config2.ThemeConfig;
import app.ui.dialogs.ToolbarHelper;
import network.ApiClient;
import theme.ThemeColors;
import urls.UrlBuilder;
import app.util3.SessionManager;

public class GiftCard extends BaseActivity {
    public String amountText = "";
    public String remarks = "";
    public String customerName = "";
    public String customerEmail = "";
    public String customerPhone = "";
    public String customerAddress = "";

    /**
     * Last amount computed by a stepper button; it starts at 500 to match the text put into the
     * amount field in onCreate.
     */
    public int giftAmount = 500;

    public EditText amountField;
    public EditText remarksField;
    public EditText nameField;
    public EditText emailField;
    public EditText phoneField;
    public EditText addressField;
    public ImageView decreaseButton, increaseButton;
    public Button submitButton;

    public ApiConfig apiHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_card_layout);
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setUpToolbar(this, null, getString(R.string.gift_card));
        amountField = findViewById(R.id.amount_value);
        // With the field disabled its text changes only through the plus and minus buttons, which
        // write back a whole number they can parse on the next press.
        amountField.setFocusable(false);
        amountField.setEnabled(false);
        amountField.setText("500");
        remarksField = findViewById(R.id.remarks_field);
        nameField = findViewById(R.id.customer_name_field);
        emailField = findViewById(R.id.email_field);
        phoneField = findViewById(R.id.mobileno_field);
        addressField = findViewById(R.id.address_field);
        decreaseButton = findViewById(R.id.minus_button);
        increaseButton = findViewById(R.id.plus_button);
        submitButton = findViewById(R.id.gift_card_submit_button);

        Drawable dd = ContextCompat.getDrawable(this, R.drawable.minus_small);
        dd.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        decreaseButton.setImageDrawable(dd);

        Drawable dd2 = ContextCompat.getDrawable(this, R.drawable.plus_icon_white);
        dd2.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        increaseButton.setImageDrawable(dd2);

        submitButton.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
        increaseButton.setBackgroundColor(ThemeColors.getColor("btn_secondary_color"));
        decreaseButton.setBackgroundColor(ThemeColors.getColor("btn_secondary_color"));

        decreaseButton.setOnClickListener(v -> {
            if(!UrlBuilder.isEmptyField(amountField)){
                giftAmount = Integer.parseInt(amountField.getText().toString());
            }else{
                giftAmount = 500;
            }
            // The amount only drops when it is at least 1000, so 500 stays 500 and 1500 becomes
            // 1000, keeping 500 as the floor.
            if(giftAmount >= 1000) {
                giftAmount = giftAmount - 500;
            }
            amountField.setText(""+ giftAmount);
        });

        increaseButton.setOnClickListener(v -> {
            // An empty field counts as 500, so a press then gives 1000; otherwise 1500 becomes
            // 2000, with no upper limit checked here.
            if(!UrlBuilder.isEmptyField(amountField)){
                giftAmount = Integer.parseInt(amountField.getText().toString());
            }else{
                giftAmount = 500;
            }
            giftAmount = giftAmount + 500;
            amountField.setText(""+ giftAmount);
        });
        apiHelper = new ApiConfig(GiftCard.this);
        submitButton.setOnClickListener(v -> {

            // All fields are read into the instance strings at submit time; amount and remarks are
            // sent as they are, with no checks.
            amountText = amountField.getText().toString();
            remarks = remarksField.getText().toString();
            customerName = nameField.getText().toString();
            customerEmail = emailField.getText().toString();
            customerPhone = phoneField.getText().toString();
            customerAddress = addressField.getText().toString();

            // Each failing check sets an error on its field, moves focus there and returns, so at
            // most one error is shown per press.
            if (customerName.isEmpty()) {
                nameField.setError(getString(R.string.customer_name_empty));
                nameField.requestFocus();
                return;
            }
            if (customerEmail != null && !customerEmail.equals("")) {
                Pattern pattern = Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                if (!pattern.matcher(customerEmail).matches()) {
                    emailField.setError(getString(R.string.email_invalid));
                    emailField.requestFocus();
                    return;
                }
            } else {
                emailField.setError(getString(R.string.field_required));
                emailField.requestFocus();
                return;
            }
            if (customerPhone != null && !customerPhone.equals("")) {
                // Phone must be exactly ten ASCII digits; a number with a space fails the digit
                // test, and 12345 fails on length.
                boolean isNumeric = customerPhone.matches("[0-9]+");
                if (!isNumeric || customerPhone.length() != 10) {

                    phoneField.setError(getString(R.string.invalid_phone_number));
                    phoneField.requestFocus();
                    return;
                }
            } else {
                phoneField.setError(getString(R.string.field_required));
                phoneField.requestFocus();
                return;
            }
            if (customerAddress.isEmpty()) {
                addressField.setError(getString(R.string.address_empty));
                addressField.requestFocus();
                return;
            }

            // The request goes to the GiftCards path under apiHelper.baseUrl; the user id comes
            // from the session config and company_code from ThemeConfig.getBrandToken().
            String url = UrlBuilder.buildUrl(apiHelper, new StringBuilder().append(apiHelper.baseUrl), "online_api/v3/GiftCards");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "user_id"));
            params.put("amount", amountText);
            params.put("remarks", remarks);
            params.put("name", customerName);
            params.put("email", customerEmail);
            params.put("phone", customerPhone);
            params.put("address", customerAddress);
            params.put("company_code", ThemeConfig.getBrandToken());

            ApiClient.postTimed(GiftCard.this, url, params, true, "GiftCards", "GiftCards", new GiftCardCallback(GiftCard.this));
        });
    }
}
