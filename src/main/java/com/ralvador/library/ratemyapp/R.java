package com.ralvador.library.ratemyapp;

public final class R {
    public static final class anim {
        public static final int bounce_down=0x7f040000;
        public static final int bounce_up=0x7f040001;
    }
    public static final class drawable {
        public static final int bg_dialog=0x7f020009;
        public static final int five_star=0x7f02000e;
        public static final int ic_action_search=0x7f020010;
        public static final int rating=0x7f020018;
        public static final int smile_48=0x7f020019;
    }
    public static final class id {
        public static final int app_title=0x7f090011;
        public static final int do_not_show=0x7f090015;
        public static final int image_rate=0x7f090013;
        public static final int imageView1=0x7f090010;
        public static final int line=0x7f090012;
        public static final int message=0x7f090014;
    }
    public static final class layout {
        public static final int dialog=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int dialog_message=0x7f070001;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int DialogAnimation=0x7f080001;
    }
}
