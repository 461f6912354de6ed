package com.evravan.jewelflowpro.feature_invite;

import app.base.BaseActivity;
import api.ApiConfig;
import databinding.AddInvitationBinding;
import app.ui.dialogs.ToolbarHelper;
import app.invite.InviteResponseListener;
import network.ApiClient;
import params.ParamsBuilder;
import prefs.PreferenceStore;
import app.presenter.ButtonSelector;
import theme.ThemeColors;
import urls.UrlBuilder;
import app.util3.AppSession;
import app.util3.SessionManager;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.common.models.InvitationItem;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;

import java.util.ArrayList;
import java.util.HashMap;
import com.evravan.jewelflowpro.R;

/**
 * Creates a new invitation or edits an existing one. An "invite" extra in the starting intent
 * switches mode to "edit". The pickers exist only under certain session settings and are otherwise
 * null.
 */
public class AddInvitationActivity extends BaseActivity {
    public String mode                   = "add";
    public boolean directRetailer        = false;
    public ApiConfig sessionHelper;
    public InvitationItem invitation;
    public ButtonSelector typePicker;
    public ButtonSelector channelPicker;

    public AddInvitationBinding binding;

    /**
     * Posts one invitation to set_users. A display type of "mrp", compared without case, sends
     * only mrp_mark_up_per; any other type sends dia_mark_up_per and labour_mark_up_per instead.
     * Status is always "Pending". Callers pass id "0" for a new invitation.
     */
    public static void sendInvite(AddInvitationActivity activity, String name, String dia, String labour, String mrp,
            String displayType, String inviteTo, String id) {
        String url = UrlBuilder.buildUrl(activity.sessionHelper, new StringBuilder().append(activity.sessionHelper.baseUrl), "online_api/v3/Users_invite/set_users");
        HashMap<String, String> hashMap = new HashMap<>();
        String str = "user_id";
        // Adds the user id and the company code of the session
        ParamsBuilder.putUserParams(SessionManager.configStore, str, hashMap, str, "company_code");
        hashMap.put("name", name);
        // Example: displayType "MRP" with mrp "10" adds mrp_mark_up_per=10, and the dia and labour
        // arguments are never read.
        if (displayType.equalsIgnoreCase("mrp")) {
            hashMap.put("mrp_mark_up_per", mrp);
        } else {
            hashMap.put("dia_mark_up_per", dia);
            hashMap.put("labour_mark_up_per", labour);
        }
        hashMap.put("display_type", displayType);
        hashMap.put("invite_to", inviteTo);
        hashMap.put("status", "Pending");
        hashMap.put("invite_id", id);
        ApiClient.postTimed(activity, url, hashMap, true, "InvitationActivity", "set_users", new InviteResponseListener(activity));
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each lookup first stores its id in i. If a view is missing, the exception below names
        // that id.
        View view = getLayoutInflater().inflate(R.layout.activity_add_invitation, null, false);
        int i = R.id.btn_primary_action;
        Button btn = (Button) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.btn_primary_action);
        if (btn != null) {
            i = R.id.invite_name_field;
            JfEditText nameField = (JfEditText) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.invite_name_field);
            if (nameField != null) {
                i = R.id.invite_dia_markup_field;
                JfEditText diaField = (JfEditText) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.invite_dia_markup_field);
                if (diaField != null) {
                    i = R.id.invite_labour_markup_field;
                    JfEditText labField = (JfEditText) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.invite_labour_markup_field);
                    if (labField != null) {
                        i = R.id.invite_mrp_markup_field;
                        JfEditText mrpField = (JfEditText) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.invite_mrp_markup_field);
                        if (mrpField != null) {
                            i = R.id.ll_bottom_toolbar;
                            LinearLayout typePickerContainer = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_bottom_toolbar);
                            if (typePickerContainer != null) {
                                i = R.id.invite_channel_container;
                                LinearLayout channelPickerContainer = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.invite_channel_container);
                                if (channelPickerContainer != null) {
                                    i = R.id.invite_markup_container;
                                    LinearLayout lin3 = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.invite_markup_container);
                                    if (lin3 != null) {
                                        i = R.id.ll_row;
                                        LinearLayout linMain = (LinearLayout) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.ll_row);
                                        if (linMain != null) {
                                            i = R.id.invite_type_label;
                                            TextView typeLabel = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.invite_type_label);
                                            if (typeLabel != null) {
                                                i = R.id.invite_channel_label;
                                                TextView labelTextView = (TextView) com.google.gson.internal.b_2.findViewByIdRecursive(view, R.id.invite_channel_label);
                                                if (labelTextView != null) {
                                                    // The binding is built only after every required
                                                    // view has been found.
                                                    this.binding = new AddInvitationBinding((LinearLayout) view, btn, nameField, diaField, labField, mrpField, typePickerContainer, channelPickerContainer, lin3, typeLabel, labelTextView);
                                                    setContentView(view);
                                                    new PreferenceStore(this, "jewelflow");
                                                    // Without the extra, invitation stays null. Every
                                                    // later read of it is therefore guarded by a mode
                                                    // check.
                                                    if (getIntent() != null && getIntent().hasExtra("invite")) {
                                                        this.mode = "edit";
                                                        this.invitation = (InvitationItem) getIntent().getParcelableExtra("invite");
                                                    }
                                                    String s = getString(R.string.title_add_invitation);
                                                    final ToolbarHelper helper = new ToolbarHelper();
                                                    helper.setupToolbar(this, null, s);
                                                    this.sessionHelper = new ApiConfig(this);
                                                    // An unset setting counts as "No". Only "Yes", in
                                                    // any case, enables the direct retailer flow.
                                                    directRetailer = SessionManager.ConfigStore.getSettingOr("direct_retailer", "No")
                                                                                .equalsIgnoreCase("Yes");
                                                    if (mode.equalsIgnoreCase("edit")) {
                                                        ((JfEditText) binding.nameField).edittext.setText(invitation.name);
                                                    }
                                                    // The type picker is built only for the BREAKUP
                                                    // display type. Otherwise typePicker stays null, and
                                                    // the submit handler falls back to "mrp" or the
                                                    // picker-less path.
                                                    if (SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "display_type").equalsIgnoreCase("BREAKUP")) {
                                                        SpannableString spannableString = new SpannableString(getString(R.string.invite_price_type_label));
                                                        // Colors characters from index 17 to the end red and
                                                        // bold. The string must be at least 17 characters
                                                        // long, or setSpan throws.
                                                        spannableString.setSpan(new ForegroundColorSpan(-65536), 17, spannableString.length(), 34);
                                                        spannableString.setSpan(new StyleSpan(1), 17, spannableString.length(), 34);
                                                        binding.typeLabel.setText(spannableString);
                                                        final ArrayList arrayList = new ArrayList();
                                                        arrayList.add(getString(R.string.option_mrp));
                                                        arrayList.add(getString(R.string.option_breakup));
                                                        // The first option is the default selection.
                                                        String value = (String) arrayList.get(0);
                                                        // The stored type is uppercased only for the lookup,
                                                        // so a match needs the option text to be uppercase.
                                                        // The stored casing is what gets selected.
                                                        if (mode.equalsIgnoreCase("edit") && arrayList.contains(invitation.displayType.toUpperCase())) {
                                                            value = invitation.displayType;
                                                        }
                                                        ButtonSelector b = ButtonSelector.create(this);
                                                        b.height = -200;
                                                        b.layoutType = 36665;
                                                        b.gridMode = 36662;
                                                        b.setItems(arrayList);
                                                        b.singleSelectMode = true;
                                                        b.selectedValue = value;
                                                        // Selection changes are ignored here; submit reads
                                                        // getSelectedValue directly.
                                                        b.itemSelectListener = new NoOpSelectionListener();
                                                        typePicker = b;
                                                        ((LinearLayout) binding.typePickerContainer).removeAllViews();
                                                        ((LinearLayout) binding.typePickerContainer).addView(typePicker.buildRecyclerView());
                                                    } else {
                                                        // 8 is View.GONE, so the label and picker take no
                                                        // space.
                                                        binding.typeLabel.setVisibility(8);
                                                        ((LinearLayout) binding.typePickerContainer).setVisibility(8);
                                                    }
                                                    // The channel picker appears only for client type
                                                    // "3". When it is absent, the type "3" submit path
                                                    // uses "retailer".
                                                    if (SessionManager.ConfigStore.getClientType().equalsIgnoreCase("3")) {
                                                        SpannableString spannableString2 = new SpannableString(getString(R.string.invite_to_label));
                                                        // Same red bold styling as the type label, starting
                                                        // at index 10. The string must be at least 10
                                                        // characters long.
                                                        spannableString2.setSpan(new ForegroundColorSpan(-65536), 10, spannableString2.length(), 34);
                                                        spannableString2.setSpan(new StyleSpan(1), 10, spannableString2.length(), 34);
                                                        binding.channelLabel.setText(spannableString2);
                                                        final ArrayList arrayList2 = new ArrayList();
                                                        arrayList2.add(getString(R.string.invite_to_retailer));
                                                        arrayList2.add(getString(R.string.invite_to_consumer));
                                                        String value2 = (String) arrayList2.get(0);
                                                        if (mode.equalsIgnoreCase("edit") && arrayList2.contains(invitation.inviteTo.toUpperCase())) {
                                                            value2 = invitation.inviteTo;
                                                        }
                                                        ButtonSelector b2 = ButtonSelector.create(this);
                                                        b2.height = -200;
                                                        b2.layoutType = 36665;
                                                        b2.gridMode = 36662;
                                                        b2.setItems(arrayList2);
                                                        b2.singleSelectMode = true;
                                                        b2.selectedValue = value2;
                                                        channelPicker = b2;
                                                        ((LinearLayout) binding.channelPickerContainer).removeAllViews();
                                                        ((LinearLayout) binding.channelPickerContainer).addView(channelPicker.buildRecyclerView());
                                                        // 0 is View.VISIBLE. Both views are shown explicitly
                                                        // once the picker is filled.
                                                        binding.channelLabel.setVisibility(0);
                                                        ((LinearLayout) binding.channelPickerContainer).setVisibility(0);
                                                    }
                                                    binding.root.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
                                                    binding.submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                                                    binding.submitButton.getBackground()
                                                                          .setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                                                    binding.submitButton.setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public final void onClick(View view) {
                                                            // A missing or empty client_type counts as "1". For
                                                            // example, null becomes "" and then "1".
                                                            String type = AppSession.getInstance().settings.get("client_type");
                                                            if (type == null) {
                                                                type = "";
                                                            }
                                                            if (type.length() == 0) {
                                                                type = "1";
                                                            }
                                                            // Client type "3" requires only the name. The
                                                            // markups come from the session settings, not the
                                                            // form, and invite_to comes from the channel picker.
                                                            if (type.equalsIgnoreCase("3")) {
                                                                if (((JfEditText) binding.nameField).edittext.getText().toString()
                                                                            .equalsIgnoreCase("")) {
                                                                    ((JfEditText) binding.nameField).edittext.setError(getString(R.string.field_required));
                                                                    return;
                                                                }
                                                                // "0" marks a new invitation. Edit mode sends the
                                                                // existing invitation's id instead.
                                                                String id = "0";
                                                                if (mode.equalsIgnoreCase("edit")) {
                                                                    id = invitation.id;
                                                                }
                                                                String type2 = "mrp";
                                                                if (typePicker != null) {
                                                                    type2 = typePicker.getSelectedValue().toLowerCase();
                                                                }
                                                                String to = "retailer";
                                                                if (channelPicker != null) {
                                                                    to = channelPicker.getSelectedValue().toLowerCase();
                                                                }
                                                                String dia = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "dia_mark_up_per");
                                                                String labour = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "labour_mark_up_per");
                                                                String mrp = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "mrp_mark_up_per");
                                                                sendInvite(AddInvitationActivity.this, ((JfEditText) binding.nameField).edittext.getText().toString(), dia, labour, mrp, type2, to, id);
                                                            } else if (directRetailer) {
                                                                ButtonSelector typePicker = AddInvitationActivity.this.typePicker;
                                                                // Without a type picker, the invitation is always
                                                                // "mrp", and both name and mrp markup must be filled
                                                                // in.
                                                                if (typePicker == null) {
                                                                    if (((JfEditText) binding.nameField).edittext.getText().toString()
                                                                                .equalsIgnoreCase("")) {
                                                                        ((JfEditText) binding.nameField).edittext.setError(getString(R.string.field_required));
                                                                        return;
                                                                    } else if (((JfEditText) binding.mrpMarkUpField).edittext.getText().toString()
                                                                                   .equalsIgnoreCase("")) {
                                                                        ((JfEditText) binding.mrpMarkUpField).edittext.setError(getString(R.string.enter_mrp_markup));
                                                                        return;
                                                                    } else {
                                                                        String smrp = "0";
                                                                        if (mode.equalsIgnoreCase("edit")) {
                                                                            smrp = invitation.id;
                                                                        }
                                                                        String id = smrp;
                                                                        String name = ((JfEditText) binding.nameField).edittext.getText()
                                                                                              .toString();
                                                                        String mrp = ((JfEditText) binding.mrpMarkUpField).edittext.getText()
                                                                                             .toString();
                                                                        // The empty dia and labour values are never sent,
                                                                        // because sendInvite drops them for "mrp".
                                                                        sendInvite(AddInvitationActivity.this, name, "", "", mrp, "mrp", "consumer", id);
                                                                    }
                                                                } else if (typePicker.getSelectedValue().equalsIgnoreCase("mrp")) {
                                                                    if (((JfEditText) binding.nameField).edittext.getText().toString()
                                                                                .equalsIgnoreCase("")) {
                                                                        ((JfEditText) binding.nameField).edittext.setError(getString(R.string.field_required));
                                                                        return;
                                                                    }
                                                                    if (((JfEditText) binding.mrpMarkUpField).edittext.getText().toString()
                                                                                .equalsIgnoreCase("")) {
                                                                        ((JfEditText) binding.mrpMarkUpField).edittext.setError(getString(R.string.enter_mrp_markup));
                                                                        return;
                                                                    }
                                                                    String smrp = "0";
                                                                    if (mode.equalsIgnoreCase("edit")) {
                                                                        smrp = invitation.id;
                                                                    }
                                                                    String id = smrp;
                                                                    String name = ((JfEditText) binding.nameField).edittext.getText()
                                                                                          .toString();
                                                                    String mrp = ((JfEditText) binding.mrpMarkUpField).edittext.getText()
                                                                                         .toString();
                                                                    sendInvite(AddInvitationActivity.this, name, "", "", mrp, "mrp", "consumer", id);
                                                                } else {
                                                                    if (((JfEditText) binding.nameField).edittext.getText().toString()
                                                                                .equalsIgnoreCase("")) {
                                                                        ((JfEditText) binding.nameField).edittext.setError(getString(R.string.field_required));
                                                                        return;
                                                                    }
                                                                    if (((JfEditText) binding.diaMarkUpField).edittext.getText().toString()
                                                                                .equalsIgnoreCase("")) {
                                                                        ((JfEditText) binding.diaMarkUpField).edittext.setError(getString(R.string.field_required));
                                                                        return;
                                                                    }
                                                                    if (((JfEditText) binding.labourMarkUpField).edittext.getText().toString()
                                                                                .equalsIgnoreCase("")) {
                                                                        ((JfEditText) binding.labourMarkUpField).edittext.setError(getString(R.string.field_required));
                                                                        return;
                                                                    }
                                                                    String smrp = "0";
                                                                    if (mode.equalsIgnoreCase("edit")) {
                                                                        smrp = invitation.id;
                                                                    }
                                                                    String id = smrp;
                                                                    String dia = ((JfEditText) binding.diaMarkUpField).edittext.getText()
                                                                                         .toString();
                                                                    String labour = ((JfEditText) binding.labourMarkUpField).edittext.getText()
                                                                                             .toString();
                                                                    // The picker value is lowercased so sendInvite's
                                                                    // type check and display_type agree.
                                                                    sendInvite(AddInvitationActivity.this, ((JfEditText) binding.nameField).edittext.getText().toString(), dia, labour, "", AddInvitationActivity.this.typePicker.getSelectedValue().toLowerCase(), "consumer", id);
                                                                }
                                                            } else if (((JfEditText) binding.nameField).edittext.getText().toString()
                                                                               .equalsIgnoreCase("")) {
                                                                ((JfEditText) binding.nameField).edittext.setError(getString(R.string.field_required));
                                                            } else {
                                                                String id = "0";
                                                                if (mode.equalsIgnoreCase("edit")) {
                                                                    id = invitation.id;
                                                                }
                                                                // Falls back to "mrp" when no type picker was built.
                                                                String type2 = "mrp";
                                                                if (typePicker != null) {
                                                                    type2 = typePicker.getSelectedValue().toLowerCase();
                                                                }
                                                                String dia = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "dia_mark_up_per");
                                                                String labour = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "labour_mark_up_per");
                                                                String mrp = SessionManager.ConfigStore.resolveSetting(SessionManager.configStore, "mrp_mark_up_per");
                                                                sendInvite(AddInvitationActivity.this, ((JfEditText) binding.nameField).edittext.getText().toString(), dia, labour, mrp, type2, "consumer", id);
                                                            }
                                                        }
                                                    });
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing. i holds the id of the first one not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources()
                                                                                         .getResourceName(i)));
    }

}
