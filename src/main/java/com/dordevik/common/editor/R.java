package com.dordevik.common.editor;

public final class R {

    public static final class bool {
        public static int analytics_enabled = 0x7f050003;
        public static int ga_autoActivityTracking = 0x7f050002;
        public static int ga_debug = 0x7f050001;
        public static int ga_reportUncaughtExceptions = 0x7f050000;
    }
    public static final class dimen {
        public static int edit_profile_dialog_rb_padding = 0x7f070004;
        public static int gameplay_actionpanel_preaction_check_button_left_padding = 0x7f070001;
        public static int icon_buttons_height = 0x7f070000;
        public static int lt_hide_checkbox_padding = 0x7f070002;
        public static int share_icon_padding = 0x7f070003;
    }
    public static final class drawable {
        public static int arrow_left = 0x7f020000;
        public static int arrow_right = 0x7f020001;
        public static int bottom_tabs_bg = 0x7f020002;
        public static int icon = 0x7f020004;
        public static int tablet_rank_my_item_bg_default = 0x7f020006;
        public static int test = 0x7f020007;
        public static int toast_custom_bg = 0x7f020008;
    }
    public static final class id {
        public static int app_of = 0x7f080006;
        public static int button_bestapp = 0x7f08000d;
        public static int button_delete = 0x7f080009;
        public static int button_new = 0x7f080000;
        public static int button_rotate = 0x7f080008;
        public static int button_save = 0x7f080001;
        public static int button_select_from_gallery = 0x7f080005;
        public static int button_share = 0x7f08000a;
        public static int button_take_photo = 0x7f080004;
        public static int easel = 0x7f080002;
        public static int image_item = 0x7f080019;
        public static int items_grid = 0x7f080018;
        public static int items_gallery = 0x7f080007;
        public static int layout_load_image = 0x7f080003;
        public static int progressBar = 0x7f08000c;
        public static int text_blinds = 0x7f08001c;
        public static int text_level = 0x7f08001b;
        public static int toast_layout_root = 0x7f08001a;
        public static int waiter = 0x7f08000b;
    }
    public static final class integer {
        public static int ga_dispatchPeriod = 0x7f060000;
    }
    public static final class layout {
        public static int activity_main = 0x7f030000;
        public static int dialog_select_item = 0x7f030003;
        public static int item_base_element = 0x7f030004;
        public static int item_preview_element = 0x7f030005;
        public static int layout_custom_toast = 0x7f030006;
    }
    public static final class string {
        public static int add_app_name_my = 0x7f040003;
        public static int app_name = 0x7f040002;
        public static int ga_appVersion = 0x7f040001;
        public static int ga_trackingId = 0x7f040000;
    }
}
