package com.telrevan.momentum;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int analytics_enabled=0x7f050003;
        public static final int ga_autoActivityTracking=0x7f050002;
        public static final int ga_debug=0x7f050001;
        public static final int ga_reportUncaughtExceptions=0x7f050000;
    }
    public static final class dimen {
        public static final int edit_profile_dialog_rb_padding=0x7f070004;
        public static final int gameplay_actionpanel_preaction_check_button_left_padding=0x7f070001;
        public static final int icon_buttons_height=0x7f070000;
        public static final int lt_hide_checkbox_padding=0x7f070002;
        public static final int share_icon_padding=0x7f070003;
    }
    public static final class drawable {
        public static final int arrow_left=0x7f020000;
        public static final int arrow_right=0x7f020001;
        public static final int bottom_tabs_bg=0x7f020002;
        public static final int ic_launcherm=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int new_icon=0x7f020005;
        public static final int sticker_1=0x7f020009;
        public static final int sticker_2=0x7f02000a;
        public static final int sticker_3=0x7f02000b;
        public static final int sticker_4=0x7f02000c;
        public static final int tablet_rank_my_item_bg_default=0x7f020006;
        public static final int test=0x7f020007;
        public static final int toast_custom_bg=0x7f020008;
    }
    public static final class id {
        public static final int app_of=0x7f080006;
        public static final int appnext_ad_image=0x7f080016;
        public static final int appnext_desc=0x7f080014;
        public static final int appnext_icon_layout=0x7f080015;
        public static final int appnext_layout=0x7f08000f;
        public static final int appnext_layout_click=0x7f080012;
        public static final int appnext_title=0x7f080013;
        public static final int button_bestapp=0x7f08000d;
        public static final int button_delete=0x7f080009;
        public static final int button_nav_menu=0x7f080010;
        public static final int button_new=0x7f080000;
        public static final int button_open=0x7f080017;
        public static final int button_rotate=0x7f080008;
        public static final int button_save=0x7f080001;
        public static final int button_select_from_gallery=0x7f080005;
        public static final int button_share=0x7f08000a;
        public static final int button_shareus=0x7f080011;
        public static final int button_take_photo=0x7f080004;
        public static final int easel=0x7f080002;
        public static final int image_item=0x7f080019;
        public static final int items_grid=0x7f080018;
        public static final int items_gallery=0x7f080007;
        public static final int layout_load_image=0x7f080003;
        public static final int my_app=0x7f08000e;
        public static final int progressBar=0x7f08000c;
        public static final int text_blinds=0x7f08001c;
        public static final int text_level=0x7f08001b;
        public static final int toast_layout_root=0x7f08001a;
        public static final int waiter=0x7f08000b;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f060000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_main_classic=0x7f030001;
        public static final int ad_layout_start=0x7f030002;
        public static final int dialog_select_item=0x7f030003;
        public static final int item_base_element=0x7f030004;
        public static final int item_preview_element=0x7f030005;
        public static final int layout_custom_toast=0x7f030006;
    }
    public static final class string {
        public static final int add_app_name_my=0x7f040003;
        public static final int app_name=0x7f040002;
        public static final int ga_appVersion=0x7f040001;
        public static final int ga_trackingId=0x7f040000;
    }
}
