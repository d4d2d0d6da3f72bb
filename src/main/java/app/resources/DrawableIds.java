/*
 * Holds drawable resource ids as public static final int constants and has no methods. Some
 * constants get their value in the declaration, which makes them compile-time constants that the
 * compiler copies into each class that reads them. The rest are blank finals set once in the
 * static initializer, so reading one of them is a field access that first forces this class to
 * initialize. Both kinds hold the same sort of value, and all values are distinct and rise in
 * declaration order.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    /**
     * Blank final: it has no value here and gets 2131230730 in the static initializer, so it is
     * not a constant expression and cannot serve as a switch case label, unlike the inline-valued
     * field below.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Inline value, so callers compiled against this class keep 2131230731 in their own bytecode;
     * changing it means recompiling every class that reads it, or they keep using the old number.
     */
    public static final int abc_action_bar_item_background_material = 2131230731;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * Ids run one apart in declaration order across inline and static-block fields alike:
     * 2131230734 for abc_btn_check_material_anim in the block, then 2131230735 and 2131230736
     * here.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230741;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230742;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230743;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230744;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230748;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230752;
    public static final int abc_ic_clear_material = 2131230753;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230755;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230758;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    /**
     * From here five blank finals in a row take 2131230778 to 2131230782 in the static block, and
     * the inline run resumes at 2131230783.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_star_black_48dp;
    public static final int abc_star_half_black_48dp;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230798;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl;
    public static final int abc_text_select_handle_middle_mtrl;
    public static final int abc_text_select_handle_right_mtrl;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Last of the unbroken run that starts at 2131230730; its inline value 2131230808 is one above
     * the final static-block assignment, 2131230807.
     */
    public static final int abc_vector_test = 2131230808;
    /**
     * The sequence jumps by 36 here, from 2131230808 to 2131230844, so stepping from one id to the
     * next by adding 1 does not stay within the constants of this class.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230844;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230845;
    public static final int btn_checkbox_unchecked_mtrl = 2131230846;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230847;
    public static final int btn_radio_off_mtrl = 2131230848;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230849;
    public static final int btn_radio_on_mtrl = 2131230850;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230851;
    /**
     * Another jump, from 2131230851 to 2131230924; from abc_vector_test to the end every field has
     * an inline value, so none of the remaining ones depends on the static initializer.
     */
    public static final int notification_action_background = 2131230924;
    public static final int notification_bg = 2131230925;
    public static final int notification_bg_low = 2131230926;
    public static final int notification_bg_low_normal = 2131230927;
    public static final int notification_bg_low_pressed = 2131230928;
    public static final int notification_bg_normal = 2131230929;
    public static final int notification_bg_normal_pressed = 2131230930;
    public static final int notification_icon_background = 2131230931;
    public static final int notification_template_icon_bg = 2131230932;
    public static final int notification_template_icon_low_bg = 2131230933;
    public static final int notification_tile_bg = 2131230934;
    public static final int notify_panel_notification_icon_bg = 2131230935;
    /**
     * A gap of four after 2131230935; the two tooltip ids 2131230939 and 2131230940 are the
     * largest in the class.
     */
    public static final int tooltip_frame_dark = 2131230939;
    public static final int tooltip_frame_light = 2131230940;

    static {
        // Slots into the inline run: 2131230730 here precedes 2131230731 on
        // abc_action_bar_item_background_material, so numbering alternates between the
        // declarations and this block.
        abc_ab_share_pack_mtrl_alpha = 2131230730;
        abc_btn_borderless_material = 2131230732;
        abc_btn_check_material = 2131230733;
        abc_btn_check_material_anim = 2131230734;
        abc_btn_colored_material = 2131230737;
        abc_btn_default_mtrl_shape = 2131230738;
        abc_btn_radio_material = 2131230739;
        abc_btn_radio_material_anim = 2131230740;
        abc_cab_background_internal_bg = 2131230745;
        abc_cab_background_top_material = 2131230746;
        abc_cab_background_top_mtrl_alpha = 2131230747;
        abc_dialog_material_background = 2131230749;
        abc_edit_text_material = 2131230750;
        abc_ic_ab_back_material = 2131230751;
        abc_ic_commit_search_api_mtrl_alpha = 2131230754;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230756;
        abc_ic_menu_cut_mtrl_alpha = 2131230757;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230759;
        abc_ic_menu_selectall_mtrl_alpha = 2131230760;
        abc_ic_menu_share_mtrl_alpha = 2131230761;
        abc_list_divider_mtrl_alpha = 2131230767;
        abc_menu_hardkey_panel_mtrl_mult = 2131230778;
        abc_popup_background_mtrl_mult = 2131230779;
        abc_ratingbar_indicator_material = 2131230780;
        abc_ratingbar_material = 2131230781;
        abc_ratingbar_small_material = 2131230782;
        // The ids 2131230788 to 2131230797 are all set here, filling the space between
        // abc_scrubber_track_mtrl_alpha at 2131230787 and abc_tab_indicator_mtrl_alpha at
        // 2131230798.
        abc_seekbar_thumb_material = 2131230788;
        abc_seekbar_tick_mark_material = 2131230789;
        abc_seekbar_track_material = 2131230790;
        abc_spinner_mtrl_am_alpha = 2131230791;
        abc_spinner_textfield_background_material = 2131230792;
        abc_star_black_48dp = 2131230793;
        abc_star_half_black_48dp = 2131230794;
        abc_switch_thumb_material = 2131230795;
        abc_switch_track_mtrl_alpha = 2131230796;
        abc_tab_indicator_material = 2131230797;
        abc_text_cursor_material = 2131230799;
        abc_text_select_handle_left_mtrl = 2131230800;
        abc_text_select_handle_middle_mtrl = 2131230801;
        abc_text_select_handle_right_mtrl = 2131230802;
        abc_textfield_activated_mtrl_alpha = 2131230803;
        abc_textfield_default_mtrl_alpha = 2131230804;
        abc_textfield_search_activated_mtrl_alpha = 2131230805;
        abc_textfield_search_default_mtrl_alpha = 2131230806;
        // Final assignment; every blank final must be definitely assigned by the end of this block
        // or the class does not compile, and 2131230807 sits just below abc_vector_test.
        abc_textfield_search_material = 2131230807;
    }
}
