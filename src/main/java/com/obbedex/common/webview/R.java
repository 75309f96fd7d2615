package com.obbedex.common.webview;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int certificate_detail = 2131231088;
        public static final int close = 2131231090;
        public static final int ssl_error_SSL_DATE_INVALID = 2131231972;
        public static final int ssl_error_SSL_EXPIRED = 2131231973;
        public static final int ssl_error_SSL_IDMISMATCH = 2131231974;
        public static final int ssl_error_SSL_INVALID = 2131231975;
        public static final int ssl_error_SSL_NOTYETVALID = 2131231976;
        public static final int ssl_error_SSL_UNTRUSTED = 2131231977;
        public static final int ssl_error_SSL_unknown = 2131231978;
        public static final int ssl_error_continue = 2131231979;
        public static final int ssl_error_msg = 2131231980;
        public static final int ssl_error_return = 2131231981;
        public static final int ssl_error_scan = 2131231982;
        public static final int ssl_error_warning = 2131231983;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_ft_webview = 2131099679;
    }

    public static final class id {
        private id() {
        }

        public static final int iv_toolbar_back = 2131034613;
        public static final int iv_toolbar_forward = 2131034614;
        public static final int iv_toolbar_reload = 2131034615;
        public static final int layout_toolbar = 2131034627;
        public static final int layout_toolbar_quit_img = 2131034628;
        public static final int layout_toolbar_top = 2131034629;
        public static final int layout_webview = 2131034630;
        public static final int toolbar_bg_bmp = 2131034866;
        public static final int tv_title_toolbar_top = 2131034888;
        public static final int v_process = 2131034894;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int toolbar_back_disenable = 2130969157;
        public static final int toolbar_back_enable = 2130969158;
        public static final int toolbar_back_selector = 2130969159;
        public static final int toolbar_forward_disenable = 2130969160;
        public static final int toolbar_forward_enable = 2130969161;
        public static final int toolbar_forward_selector = 2130969162;
        public static final int toolbar_quit = 2130969163;
        public static final int toolbar_quit_background_center = 2130969164;
        public static final int toolbar_quit_background_right = 2130969165;
        public static final int toolbar_reload = 2130969166;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int fab_margin = 2130903221;
        public static final int toolbar_bottom_height = 2130903289;
    }

    public static final class color {
        private color() {
        }

        public static final int process = 2130837730;
        public static final int toolbar_background = 2130837744;
        public static final int toolbar_text = 2130837745;
    }
}
