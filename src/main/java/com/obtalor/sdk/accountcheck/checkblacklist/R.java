package com.obtalor.sdk.accountcheck.checkblacklist;

public final class R {
    private R() {}
    public static final class layout {
        private layout() {}
        public static final int gsdk_login_bind_dialog;

        public static final int jsdk_base_tips_dialog = 2130968611;
        public static final int jsdk_login_tips_dialog = 2130968613;

        static{
            gsdk_login_bind_dialog = 2130968606;
        }
    }
    public static final class xml {
        private xml() {}
        public static final int network_security_config = 2131099650;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 2131492864;
    }
    public static final class id {
        private id() {}
        public static final int gsdk_loginbind_ltprevent_title = 2131361795;
        public static final int gsdk_loginbind_img_wx_1;
        public static final int gsdk_loginbind_ltprevent_content = 2131361794;
        public static final int gsdk_loginbind_header = 2131361792;

        public static final int ltpay_header = 2131361825;

        public static final int tips_title = 2131361833;
        public static final int tips_body = 2131361830;
        public static final int tips_button = 2131361831;
        public static final int tips_colse = 2131361832;



        static{
            gsdk_loginbind_img_wx_1 = 2131361793;
        }
    }
    public static final class drawable {
        private drawable() {}
        public static final int gsdk_loginbind_layout_board = 2130837631;
        public static final int gsdk_loginbind_qq = 2130837632;
        public static final int gsdk_loginbind_wx = 2130837633;
        public static final int jsdk_base_tips_board = 2130837641;
        public static final int jsdk_base_tips_close = 2130837642;

        public static final int jsdk_login_tips_board = 2130837643;

    }
}
