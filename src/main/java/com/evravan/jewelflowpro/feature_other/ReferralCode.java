/*
 * Shows the user's referral code from the session config and lets the user copy it to the
 * clipboard by tapping it, or hand it to another app through the system share chooser. When
 * AppHelpers reports the presenter restriction, the window is marked secure before any view is
 * bound. The back button just finishes the activity.
 */
package com.evravan.jewelflowpro.feature_other;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import app.base.BaseActivity;
import app.ui.dialogs.ToastHelper;
import app.util3.AppHelpers;
import app.util3.SessionManager;

public class ReferralCode extends BaseActivity {
    public TextView referralCodeView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_layout);
        // The shared AppHelpers instance is created here if absent, before isPresenterRestricted
        // is queried on it.
        if (AppHelpers.instance == null)
            AppHelpers.instance = new AppHelpers();
        // Block screenshots and screen recording when restricted
        if (AppHelpers.isPresenterRestricted()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView imageview_copy = findViewById(R.id.imageview_copy);
        referralCodeView = findViewById(R.id.referral_code);
        referralCodeView.setText(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "referral_code"));
        referralCodeView.setOnClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE );
            // Copies whatever text the view shows at tap time, as plain text, and confirms with a
            // toast.
            ClipData clipData = ClipData.newPlainText("Text Label", referralCodeView.getText().toString());
            clipboardManager.setPrimaryClip(clipData);

            ToastHelper.show(getApplicationContext(), 0, getString(R.string.referral_code_copied));
        });

        Button buttonShare = findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(v -> {
            Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
            txtIntent.setType("text/plain");
            // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen target open as its own document task
            // rather than inside this one.
            txtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Referal Code");
            txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, referralCodeView.getText().toString());
            startActivity(Intent.createChooser(txtIntent, "Share link!"));
        });

        btnBack.setOnClickListener(v -> finish());
    }

}
