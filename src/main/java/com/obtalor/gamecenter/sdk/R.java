package com.obtalor.gamecenter.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int center_anchor = 2131361848;
        public static final int gsdk_webview_but = 2131361805;
        public static final int gsdk_webview_context = 2131361806;
        public static final int gsdk_webview_id_backgame = 2131361807;
        public static final int gsdk_webview_id_refresh = 2131361808;
        public static final int ltpay_bady = 2131361847;
        public static final int ltpay_header = 2131361825;
        public static final int tips_body = 2131361830;
        public static final int tips_button = 2131361831;
        public static final int tips_button2 = 2131361837;
        public static final int tips_colse = 2131361832;
        public static final int tips_title = 2131361833;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int gsdk_webview_backgame = 2130837637;
        public static final int gsdk_webview_refresh = 2130837638;
        public static final int jsdk_base_tips_board = 2130837641;
        public static final int jsdk_base_tips_close = 2130837642;
        public static final int jsdk_login_tips_board = 2130837643;
    }

    public static final class layout {
        private layout() {
        }

        public static final int gsdk_webview_dialog = 2130968610;
        public static final int jsdk_base_tips_dialog = 2130968611;
        public static final int jsdk_base_tips_dialog2 = 2130968612;
        public static final int jsdk_login_tips_dialog = 2130968613;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131492864;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2131099650;
        public static final int ywfile_paths = 2131099652;
    }
}
