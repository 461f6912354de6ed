/*
 * Holds integer ids for string resources as static fields. The class has no behaviour beyond
 * exposing these numbers, and it cannot be instantiated.
 */
package app.resources;

public final class StringResources {

    /**
     * The fields are not final, so they are not compile-time constants: each use reads the field
     * at run time, and they cannot serve as switch case labels. Values rise in the same order as
     * the names, and the abc_ group runs consecutively from 0x7f13003f to 0x7f130059.
     */
    public static int abc_action_bar_home_description = 0x7f13003f;
    public static int abc_action_bar_up_description = 0x7f130040;
    public static int abc_action_menu_overflow_description = 0x7f130041;
    public static int abc_action_mode_done = 0x7f130042;
    public static int abc_activity_chooser_view_see_all = 0x7f130043;
    public static int abc_activitychooserview_choose_application = 0x7f130044;
    public static int abc_capital_off = 0x7f130045;
    public static int abc_capital_on = 0x7f130046;
    public static int abc_menu_alt_shortcut_label = 0x7f130047;
    public static int abc_menu_ctrl_shortcut_label = 0x7f130048;
    public static int abc_menu_delete_shortcut_label = 0x7f130049;
    public static int abc_menu_enter_shortcut_label = 0x7f13004a;
    public static int abc_menu_function_shortcut_label = 0x7f13004b;
    public static int abc_menu_meta_shortcut_label = 0x7f13004c;
    public static int abc_menu_shift_shortcut_label = 0x7f13004d;
    public static int abc_menu_space_shortcut_label = 0x7f13004e;
    public static int abc_menu_sym_shortcut_label = 0x7f13004f;
    public static int abc_prepend_shortcut_label = 0x7f130050;
    public static int abc_search_hint = 0x7f130051;
    public static int abc_searchview_description_clear = 0x7f130052;
    public static int abc_searchview_description_query = 0x7f130053;
    public static int abc_searchview_description_search = 0x7f130054;
    public static int abc_searchview_description_submit = 0x7f130055;
    public static int abc_searchview_description_voice = 0x7f130056;
    public static int abc_shareactionprovider_share_with = 0x7f130057;
    public static int abc_shareactionprovider_share_with_application = 0x7f130058;
    public static int abc_toolbar_collapse_description = 0x7f130059;
    /**
     * app_name stands alone, with gaps in the numbering on both sides.
     */
    public static int app_name = 0x7f13008d;
    /**
     * The common_ entries form one consecutive run from 0x7f1300ff to 0x7f130110.
     */
    public static int common_google_play_services_enable_button = 0x7f1300ff;
    public static int common_google_play_services_enable_text = 0x7f130100;
    public static int common_google_play_services_enable_title = 0x7f130101;
    public static int common_google_play_services_install_button = 0x7f130102;
    public static int common_google_play_services_install_text = 0x7f130103;
    public static int common_google_play_services_install_title = 0x7f130104;
    public static int common_google_play_services_notification_channel_name = 0x7f130105;
    public static int common_google_play_services_notification_ticker = 0x7f130106;
    public static int common_google_play_services_unknown_issue = 0x7f130107;
    public static int common_google_play_services_unsupported_text = 0x7f130108;
    public static int common_google_play_services_update_button = 0x7f130109;
    public static int common_google_play_services_update_text = 0x7f13010a;
    public static int common_google_play_services_update_title = 0x7f13010b;
    public static int common_google_play_services_updating_text = 0x7f13010c;
    public static int common_google_play_services_wear_update_text = 0x7f13010d;
    public static int common_open_on_phone = 0x7f13010e;
    public static int common_signin_button_text = 0x7f13010f;
    public static int common_signin_button_text_long = 0x7f130110;
    /**
     * The two location_ ids are consecutive, as are the three permission_not_available_ ids below.
     */
    public static int location_permission_name_for_title = 0x7f13031f;
    public static int location_permission_settings_message = 0x7f130320;
    public static int permission_not_available_message = 0x7f13043c;
    public static int permission_not_available_open_settings_option = 0x7f13043d;
    public static int permission_not_available_title = 0x7f13043e;
    /**
     * The last two ids stand apart, with gaps in the numbering before each.
     */
    public static int search_menu_title = 0x7f1304e6;
    public static int status_bar_notification_info_overflow = 0x7f130567;

    /**
     * The empty private constructor means only the static fields are ever used.
     */
    private StringResources() {
    }
}
