/*
 * Inflates the my account layout and resolves each named child view once, keeping it in a public
 * final field so screen code reads it directly instead of searching the tree. The only way in is
 * the static inflate, which inflates activity_my_account without a parent and casts its top view
 * to LinearLayout. It then passes that view to the private constructor. The constructor looks up
 * every field by the R.id of the same name under that root, and getRoot hands the root back for
 * the caller to display.
 */
package binding;

import android.view.LayoutInflater;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evravan.jewelflowpro.R;

/** Views of the my account screen (layout activity_my_account) that MyAccountActivityNew reads. */
public final class MyAccountBinding {
    /**
     * Row and card containers; mainLayout is the inflated root itself, while the rest are children
     * found by id in the constructor.
     */
    public final LinearLayout mainLayout, contentLayout, profileCard, loginLayout, registerLayout,
            editProfileLayout, ordersLayout, runningStylesLayout, storeEditLayout, rewardsLayout,
            changePasswordLayout, deleteAccountLayout, logoutLayout, settingsCard,
            sessionMasterLayout, sessionLayout, posModeLayout, posWidgetLayout, bluetoothLayout,
            currencyLayout, priceTypeLayout, changeDistributorLayout, resetSettingsLayout,
            serverConfigLayout, shareLogsLayout, optionsCard, preferencesSection,
            userPreferencesLayout, feedbackLayout, shareAppLayout, appGuideLayout, aboutCard,
            termsLayout, privacyPolicyLayout;
    /**
     * Text views for section titles, row labels and values, each found by the R.id of the same
     * name.
     */
    public final TextView welcomeText, companyNameText, accountSectionTitle, accountLabel,
            registerLabel, editProfileLabel, ordersLabel, runningStylesLabel, storeEditLabel,
            rewardsLabel, changePasswordLabel, deleteAccountLabel, logoutLabel,
            settingsSectionTitle, activeSessionLabel, posModeLabel, posModeValue, posWidgetLabel,
            bluetoothLabel, bluetoothStatusText, currencyLabel, priceTypeLabel, defaultPriceValue,
            distributorLabel, resetSettingsLabel, userPreferencesLabel, feedbackLabel,
            shareAppLabel, guideLabel, aboutSectionTitle, termsLabel, privacyLabel, versionText;
    /**
     * Twenty image views, the back button plus icons and arrows; rows such as loginLayout or
     * runningStylesLayout have no image field here.
     */
    public final ImageView backButton, profileIcon, companyIcon, editProfileIcon, editProfileArrow,
            ordersIcon, ordersArrow, storeEditArrow, rewardsArrow, changePasswordArrow,
            deleteAccountArrow, logoutIcon, settingsIcon, currencyArrow, distributorArrow,
            preferencesArrow, feedbackArrow, shareAppArrow, termsArrow, privacyArrow;
    /**
     * The only toggle control held; its checked state is read and set by screen code, not by this
     * class.
     */
    public final SwitchCompat consumerModeSwitch;

    /**
     * Private so that inflate is the only entry, which guarantees root is a fully inflated
     * activity_my_account tree. Every final field must be assigned exactly once here, so adding a
     * field means adding its lookup.
     */
    private MyAccountBinding(LinearLayout root) {
        // The root is not looked up, so mainLayout and getRoot return the same object.
        mainLayout = root;
        // findViewById is generic, so each assignment casts to the field's type. An id naming a
        // different view type throws ClassCastException here, while an id absent from the layout
        // leaves the field null until it is used. The order of the lookups does not matter.
        contentLayout = root.findViewById(R.id.contentLayout);
        backButton = root.findViewById(R.id.backButton);
        profileIcon = root.findViewById(R.id.profileIcon);
        welcomeText = root.findViewById(R.id.welcomeText);
        companyIcon = root.findViewById(R.id.companyIcon);
        companyNameText = root.findViewById(R.id.companyNameText);
        profileCard = root.findViewById(R.id.profileCard);
        accountSectionTitle = root.findViewById(R.id.accountSectionTitle);
        loginLayout = root.findViewById(R.id.loginLayout);
        accountLabel = root.findViewById(R.id.accountLabel);
        registerLayout = root.findViewById(R.id.registerLayout);
        registerLabel = root.findViewById(R.id.registerLabel);
        editProfileLayout = root.findViewById(R.id.editProfileLayout);
        editProfileIcon = root.findViewById(R.id.editProfileIcon);
        editProfileLabel = root.findViewById(R.id.editProfileLabel);
        editProfileArrow = root.findViewById(R.id.editProfileArrow);
        ordersLayout = root.findViewById(R.id.ordersLayout);
        ordersIcon = root.findViewById(R.id.ordersIcon);
        ordersLabel = root.findViewById(R.id.ordersLabel);
        ordersArrow = root.findViewById(R.id.ordersArrow);
        runningStylesLayout = root.findViewById(R.id.runningStylesLayout);
        runningStylesLabel = root.findViewById(R.id.runningStylesLabel);
        storeEditLayout = root.findViewById(R.id.storeEditLayout);
        storeEditLabel = root.findViewById(R.id.storeEditLabel);
        storeEditArrow = root.findViewById(R.id.storeEditArrow);
        rewardsLayout = root.findViewById(R.id.rewardsLayout);
        rewardsLabel = root.findViewById(R.id.rewardsLabel);
        rewardsArrow = root.findViewById(R.id.rewardsArrow);
        changePasswordLayout = root.findViewById(R.id.changePasswordLayout);
        changePasswordLabel = root.findViewById(R.id.changePasswordLabel);
        changePasswordArrow = root.findViewById(R.id.changePasswordArrow);
        deleteAccountLayout = root.findViewById(R.id.deleteAccountLayout);
        deleteAccountLabel = root.findViewById(R.id.deleteAccountLabel);
        deleteAccountArrow = root.findViewById(R.id.deleteAccountArrow);
        logoutLayout = root.findViewById(R.id.logoutLayout);
        logoutIcon = root.findViewById(R.id.logoutIcon);
        logoutLabel = root.findViewById(R.id.logoutLabel);
        settingsCard = root.findViewById(R.id.settingsCard);
        settingsSectionTitle = root.findViewById(R.id.settingsSectionTitle);
        settingsIcon = root.findViewById(R.id.settingsIcon);
        sessionMasterLayout = root.findViewById(R.id.sessionMasterLayout);
        activeSessionLabel = root.findViewById(R.id.activeSessionLabel);
        sessionLayout = root.findViewById(R.id.sessionLayout);
        posModeLayout = root.findViewById(R.id.posModeLayout);
        posModeLabel = root.findViewById(R.id.posModeLabel);
        posModeValue = root.findViewById(R.id.posModeValue);
        posWidgetLayout = root.findViewById(R.id.posWidgetLayout);
        posWidgetLabel = root.findViewById(R.id.posWidgetLabel);
        bluetoothLayout = root.findViewById(R.id.bluetoothLayout);
        bluetoothLabel = root.findViewById(R.id.bluetoothLabel);
        bluetoothStatusText = root.findViewById(R.id.bluetoothStatusText);
        currencyLayout = root.findViewById(R.id.currencyLayout);
        currencyLabel = root.findViewById(R.id.currencyLabel);
        currencyArrow = root.findViewById(R.id.currencyArrow);
        priceTypeLayout = root.findViewById(R.id.priceTypeLayout);
        priceTypeLabel = root.findViewById(R.id.priceTypeLabel);
        defaultPriceValue = root.findViewById(R.id.defaultPriceValue);
        consumerModeSwitch = root.findViewById(R.id.consumerModeSwitch);
        changeDistributorLayout = root.findViewById(R.id.changeDistributorLayout);
        distributorLabel = root.findViewById(R.id.distributorLabel);
        distributorArrow = root.findViewById(R.id.distributorArrow);
        resetSettingsLayout = root.findViewById(R.id.resetSettingsLayout);
        resetSettingsLabel = root.findViewById(R.id.resetSettingsLabel);
        // serverConfigLayout and shareLogsLayout get no label field, unlike their neighbours.
        serverConfigLayout = root.findViewById(R.id.serverConfigLayout);
        shareLogsLayout = root.findViewById(R.id.shareLogsLayout);
        optionsCard = root.findViewById(R.id.optionsCard);
        preferencesSection = root.findViewById(R.id.preferencesSection);
        userPreferencesLayout = root.findViewById(R.id.userPreferencesLayout);
        userPreferencesLabel = root.findViewById(R.id.userPreferencesLabel);
        preferencesArrow = root.findViewById(R.id.preferencesArrow);
        feedbackLayout = root.findViewById(R.id.feedbackLayout);
        feedbackLabel = root.findViewById(R.id.feedbackLabel);
        feedbackArrow = root.findViewById(R.id.feedbackArrow);
        shareAppLayout = root.findViewById(R.id.shareAppLayout);
        shareAppLabel = root.findViewById(R.id.shareAppLabel);
        shareAppArrow = root.findViewById(R.id.shareAppArrow);
        appGuideLayout = root.findViewById(R.id.appGuideLayout);
        guideLabel = root.findViewById(R.id.guideLabel);
        aboutCard = root.findViewById(R.id.aboutCard);
        aboutSectionTitle = root.findViewById(R.id.aboutSectionTitle);
        termsLayout = root.findViewById(R.id.termsLayout);
        termsLabel = root.findViewById(R.id.termsLabel);
        termsArrow = root.findViewById(R.id.termsArrow);
        privacyPolicyLayout = root.findViewById(R.id.privacyPolicyLayout);
        privacyLabel = root.findViewById(R.id.privacyLabel);
        privacyArrow = root.findViewById(R.id.privacyArrow);
        versionText = root.findViewById(R.id.versionText);
    }

    /**
     * With a null parent and attachToRoot false, the layout parameters declared on the XML root
     * are not turned into LayoutParams here. The cast requires the layout's top element to be a
     * LinearLayout.
     */
    public static MyAccountBinding inflate(LayoutInflater inflater) {
        return new MyAccountBinding((LinearLayout) inflater.inflate(R.layout.activity_my_account, null, false));
    }

    /**
     * Same object as mainLayout.
     */
    public LinearLayout getRoot() {
        return mainLayout;
    }
}
