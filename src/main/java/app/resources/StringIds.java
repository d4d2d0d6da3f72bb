/*
 * Holds string resource ids the same way: constants with inline values are compile-time constants
 * copied into callers, and blank finals get their values from the static initializer when the
 * class first initializes. Values are distinct and rise in declaration order.
 */
package app.resources;

/**
 * String resource ids.
 */
public final class StringIds {
    public static final int abc_action_bar_home_description = 2131689486;
    /**
     * Blank final set to 2131689487 in the static block, between 2131689486 above and 2131689488
     * below, so it is not usable as a switch case label.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131689488;
    public static final int abc_action_mode_done = 2131689489;
    public static final int abc_activity_chooser_view_see_all = 2131689490;
    public static final int abc_activitychooserview_choose_application = 2131689491;
    public static final int abc_capital_off;
    public static final int abc_capital_on;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    /**
     * Inline numbering resumes at 2131689504 after twelve block-assigned fields, abc_capital_off
     * through abc_prepend_shortcut_label, which take 2131689492 to 2131689503.
     */
    public static final int abc_search_hint = 2131689504;
    public static final int abc_searchview_description_clear = 2131689505;
    public static final int abc_searchview_description_query = 2131689506;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131689508;
    public static final int abc_searchview_description_voice = 2131689509;
    public static final int abc_shareactionprovider_share_with = 2131689510;
    public static final int abc_shareactionprovider_share_with_application = 2131689511;
    public static final int abc_toolbar_collapse_description = 2131689512;
    /**
     * Jumps from 2131689512 to 2131689632, then skips two more to 2131689635 on the last field.
     */
    public static final int search_menu_title = 2131689632;
    public static final int status_bar_notification_info_overflow = 2131689635;

    static {
        abc_action_bar_up_description = 2131689487;
        abc_capital_off = 2131689492;
        abc_capital_on = 2131689493;
        abc_menu_alt_shortcut_label = 2131689494;
        abc_menu_ctrl_shortcut_label = 2131689495;
        abc_menu_delete_shortcut_label = 2131689496;
        abc_menu_enter_shortcut_label = 2131689497;
        abc_menu_function_shortcut_label = 2131689498;
        abc_menu_meta_shortcut_label = 2131689499;
        abc_menu_shift_shortcut_label = 2131689500;
        abc_menu_space_shortcut_label = 2131689501;
        abc_menu_sym_shortcut_label = 2131689502;
        abc_prepend_shortcut_label = 2131689503;
        abc_searchview_description_search = 2131689507;
    }
}
