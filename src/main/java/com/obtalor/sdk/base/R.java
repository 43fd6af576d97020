package com.obtalor.sdk.base;

public final class R {
    public static final class drawable {
        public static final int jsdk_base_tips_board = 0x7f020089;
        public static final int jsdk_base_tips_close = 0x7f02008a;
        public static final int jsdk_login_tips_board = 0x7f02008b;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ltpay_header = 0x7f0a0021;
        public static final int tips_body = 0x7f0a0026;
        public static final int tips_button = 0x7f0a0027;
        public static final int tips_colse = 0x7f0a0028;
        public static final int tips_title = 0x7f0a0029;

        private id() {
        }
    }

    public static final class layout {
        public static final int jsdk_base_tips_dialog = 0x7f040023;
        public static final int jsdk_login_tips_dialog = 0x7f040025;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f0c0000;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f060002;

        private xml() {
        }
    }

    private R() {
    }
}
