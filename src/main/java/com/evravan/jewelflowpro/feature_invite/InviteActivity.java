/*
 * Builds the share-the-app screen. It shows a title and a subtitle taken from AppSession labels,
 * plus a referral code read from the config store that one label can hide. A themed button sends a
 * plain-text message to the system share chooser. All setup happens once in onCreate. The options
 * menu has one item, and choosing it closes the screen.
 */
package com.evravan.jewelflowpro.feature_invite;

import app.base.BaseActivity;
import com.evravan.jewelflowpro.R;
import app.ui.dialogs.ToolbarHelper;
import theme.ThemeColors;
import app.util3.AppSession;
import app.util3.SessionManager;
import app.util3.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

/**
 * InviteActivity
 *
 * <p>Displays a referral/invite message and a "Share" button.
 * When the user taps Share, the Android system share sheet opens,
 * letting them choose WhatsApp, SMS, Email, etc.
 */
public class InviteActivity extends BaseActivity {


    // ─────────────────────── VIEWS ───────────────────────

    public TextView item_name;
    public TextView input;
    public TextView item_sub_cat;
    /**
     * The share button; besides the menu item, its click handler is the only action on this
     * screen.
     */
    public Button item_cat;

    // ─────────────────────── LIFECYCLE ───────────────────────

    /**
     * Inflates the layout (TextViews + Button), configures
     * toolbar, loads invite content from AppSession,
     * and applies theme colours.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before the findViewById calls below; otherwise they would
        // return null.
        setContentView(R.layout.activity_invite);

        // ── Toolbar ──
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        // The toolbar title comes from the "menu_shareapp_title" label rather than a string
        // resource.
        toolbarHelper.setUp(this, null,
                AppSession.getInstance().labels.get("menu_shareapp_title"));

        // ── Initialise views ──
        item_name     = (TextView) findViewById(R.id.item_name);
        input         = (TextView) findViewById(R.id.input);
        item_sub_cat  = (TextView) findViewById(R.id.item_sub_cat);
        item_cat      = (Button)   findViewById(R.id.item_cat);

        // ── Set text content from AppSession ──
        item_name.setText(AppSession.getInstance().labels.get("menu_shareapp_title_content").toUpperCase(Locale.ROOT));
        // The title and subtitle share one foreground colour key. The title was uppercased with
        // Locale.ROOT so the result does not depend on the device language; for example, a Turkish
        // locale would otherwise turn "i" into a dotted capital.
        item_name.setTextColor(ThemeColors.color("order_placed_title_fg_color"));

        input.setText(AppSession.getInstance().labels.get("menu_shareapp_subtitle_content"));
        input.setTextColor(ThemeColors.color("order_placed_title_fg_color"));

        // Sizes are given in sp, so they scale with the user's font-size setting: 24 for the title
        // and 18 for the subtitle.
        item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // ViewUtils.instance is created lazily before dimenToPixels is used.
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // The value 30 goes through ViewUtils.dimenToPixels for the left and right padding only;
        // the top and bottom padding stay 0.
        item_name.setPadding(ViewUtils.dimenToPixels((Context)this,30), 0, ViewUtils.dimenToPixels((Context)this,30), 0);

        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        input.setPadding(ViewUtils.dimenToPixels((Context)this,30), 0, ViewUtils.dimenToPixels((Context)this,30), 0);

        item_sub_cat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        // The referral code comes from the config store under "referral_code", not from the
        // labels, and is shown at 28sp.
        item_sub_cat.setText(SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "referral_code"));
        // The code is hidden only when the label equals "No" in any letter case; any other value,
        // such as "yes" or "", leaves it visible.
        if (AppSession.getInstance().labels.get("menu_shareapp_show_referral_code")
                .equalsIgnoreCase("No")) {
            item_sub_cat.setVisibility(View.GONE);
        }

        // ── Share Button ──
        item_cat.setText(AppSession.getInstance().labels.get("menu_shareapp_button_title"));
        item_cat.setTextColor(ThemeColors.color("btn_primary_foreground_color"));
        // The drawable is set first so that getBackground on the next line returns it; SRC_IN
        // tints the shape with the primary colour and keeps its alpha.
        item_cat.setBackgroundResource(R.drawable.button_bg);
        item_cat.getBackground()
                .setColorFilter(ThemeColors.color("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        // A new ACTION_SEND intent is built on each tap, so label changes made during the session
        // are picked up.
        item_cat.setOnClickListener(v -> {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The message is the two labels joined by " - ". For example, "Get the app" and "xyz"
            // give "Get the app - xyz".
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppSession.getInstance().labels.get("share_app_text") + " - " +
                    AppSession.getInstance().labels.get("app_download_tinyurl"));
            // Wrapping the intent in a chooser shows the app picker every time instead of using a
            // remembered default app.
            Intent chooser = Intent.createChooser(shareIntent, "Share via");
            startActivity(chooser);
        });
    }

    // ─────────────────────── OPTIONS MENU ───────────────────────

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // This reuses the shared menu_text_views menu, forces its "call" item to be visible and
        // tints its icon with the nav-bar foreground colour.
        getMenuInflater().inflate(R.menu.menu_text_views, menu);
        menu.findItem(R.id.call).setVisible(true);
        menu.findItem(R.id.call).getIcon()
                .setColorFilter(ThemeColors.color("nav_bar_foreground_color"),
                        PorterDuff.Mode.SRC_ATOP);
        // Returning true makes the menu appear.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The "call" item works as a back action here. The event is still passed to super
        // afterwards.
        if (item.getItemId() == R.id.call) {
            finish(); // navigates back
        }
        return super.onOptionsItemSelected(item);
    }
}
