package com.android.chunitotv;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int primary_purple = 0x7f0603a7;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher = 0x7f0800e2;
        public static int ic_launcher_background = 0x7f0800e3;
        public static int ic_launcher_foreground = 0x7f0800e4;
        public static int ic_launcher_round = 0x7f0800e5;
        public static int logo = 0x7f0800ef;
        public static int tv_banner = 0x7f08013c;
    }

    public static final class id {
        private id() {}
        public static int bottom_bar = 0x7f0a0067;
        public static int btn_back = 0x7f0a006c;
        public static int btn_forward = 0x7f0a006d;
        public static int btn_play_pause = 0x7f0a006e;
        public static int btn_rewind = 0x7f0a006f;
        public static int controls_overlay = 0x7f0a0093;
        public static int iv_play_pause = 0x7f0a0134;
        public static int loading_container = 0x7f0a0141;
        public static int loading_spinner = 0x7f0a0142;
        public static int loading_text = 0x7f0a0143;
        public static int player_view = 0x7f0a01bb;
        public static int seek_bar = 0x7f0a01e2;
        public static int top_bar = 0x7f0a0238;
        public static int tv_duration = 0x7f0a0246;
        public static int tv_position = 0x7f0a0247;
        public static int tv_title = 0x7f0a0248;
        public static int vod_root = 0x7f0a025a;
        public static int webview_custom_view_container = 0x7f0a025b;
        public static int webview_fallback = 0x7f0a025c;
    }

    public static final class layout {
        private layout() {}
        public static int activity_vod_player = 0x7f0d001c;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f11001c;
    }

    public static final class style {
        private style() {}
        public static int AppTheme = 0x7f12000b;
        public static int Base_AppTheme = 0x7f120011;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;
    }
}
