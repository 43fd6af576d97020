package com.obtalor.Warrior;

public final class R {

	public static final class mipmap {
		public static final int app_icon = 2130903041;
		
		public static final int app_icon_round = 2130968577;
		
		public static final int ic_launcher_background = 2130903045;
		
		public static final int ic_launcher_foreground = 2130903046;
	}

	public static final class drawable {
		public static final int app_banner = 2130771968;

		public static final int gsdk_loginbind_layout_board = 2130837654;
		public static final int gsdk_loginbind_qq = 2130837655;
		public static final int gsdk_loginbind_wx = 2130837656;
		public static final int gsdk_splash_drawable_board = 2130837657;
		public static final int gsdk_splash_drawable_button_gray = 2130837658;
		public static final int gsdk_splash_drawable_button_green = 2130837659;
		public static final int gsdk_webview_backgame = 2130837660;
		public static final int gsdk_webview_refresh = 2130837661;

		public static final int icon = 2130837663;

		public static final int jsdk_base_tips_board = 2130837664;
		public static final int jsdk_base_tips_close = 2130837665;
		public static final int jsdk_login_tips_board = 2130837666;
		public static final int layout_board = 2130838007;
		public static final int ltpay_close = 2130838011;
		public static final int ltpay_common2_btn_disable = 2130838012;
		public static final int ltpay_common2_btn_normal = 2130838013;
		public static final int ltpay_common2_btn_pressed = 2130838014;
		public static final int ltpay_drawable_btn_bg_color2 = 2130838015;
		public static final int ltpay_drawable_btn_text_color2 = 2130838016;
		public static final int ltpay_drawable_edit_color = 2130838017;
		public static final int ltpay_drawable_ui_bg = 2130838018;
		public static final int quicklogin_close = 2130838030;
		public static final int textview_backbg = 2130838033;
		public static final int unity_static_splash = 2130838054;
	}

	public static final class xml {
		public static final int network_security_config = 2131099651;
		public static final int ywfile_paths = 2131099653;
	}

	public static final class id {
		public static final int tips_button=2131427367;
		public static final int ltpay_title=2131427362;
		public static final int ltcertifiaction_close=2131427347;
		public static final int ltcertifiaction_header=2131427349;
		public static final int ltcertifiaction_btn_submit=2131427345;
		public static final int ltcertifiaction_cid=2131427346;
		public static final int ltcertifiaction_edit_account=2131427348;
		public static final int tips_body=2131427366;
		public static final int gsdk_loginbind_img_wx_1=2131427329;
		public static final int gsdk_loginbind_ltprevent_content=2131427330;
		public static final int gsdk_operator_buttonTopRight=2131427335;
		public static final int gsdk_operator_textViewScrollable=2131427336;
		public static final int ltlogin_start_game=2131427360;
		public static final int gsdk_splash_layout_privacy_btn_exit=2131427338;
		public static final int tips_colse=2131427368;
		public static final int ltlogin_quickregister_body=2131427359;
		public static final int ltlogin_edit_account=2131427351;
		public static final int ltlogin_btn_login=2131427350;
		public static final int ltlogin_getVerification_Code=2131427353;
		public static final int gsdk_loginbind_header=2131427328;
		public static final int gsdk_splash_layout_privacy_tv_protected=2131427340;
		public static final int ltprevent_content=2131427364;
		public static final int ltprevent_commit=2131427363;
		public static final int ltprevent_title=2131427365;
		public static final int ltpay_header=2131427361;
		public static final int gsdk_loginbind_ltprevent_title=2131427331;
		public static final int gsdk_operator_buttonBottomRight=2131427333;
		public static final int tips_title=2131427369;
		public static final int ltlogin_quick_reg=2131427357;
		public static final int gsdk_webview_id_backgame=2131427343;
		public static final int ltlogin_header=2131427356;
		public static final int gsdk_webview_id_refresh=2131427344;
		public static final int gsdk_operator_buttonTopLeft=2131427334;
		public static final int ltlogin_guestmode=2131427355;
		public static final int ltlogin_quick_register=2131427358;
		public static final int ltlogin_guest_mode=2131427354;
		public static final int gsdk_operator_buttonBottomLeft=2131427332;
		public static final int gsdk_splash_layout_privacy_tv_privacy=2131427339;
		public static final int gsdk_splash_layout_privacy_btn_confirm=2131427337;
		public static final int ltlogin_edit_password=2131427352;
		public static final int gsdk_webview_but=2131427341;
		public static final int gsdk_webview_context=2131427342;
	}

	public static final class layout {
		public static final int jsdk_base_tips_dialog=2130968610;
		public static final int jsdk_login_tips_dialog=2130968611;
		public static final int gsdk_login_bind_dialog=2130968605;
		public static final int gsdk_tv_privacy2=2130968608;
		public static final int gsdk_splash_layout_privacy=2130968606;
		public static final int gsdk_splash_layout_privacytv=2130968607;
		public static final int gsdk_webview_dialog=2130968609;
		public static final int ltpay_layout_certifiaction=2130968762;
		public static final int ltpay_layout_login=2130968765;
		public static final int ltpay_layout_quickregister=2130968766;
		public static final int ltpay_layout_tip_quickregister=2130968767;
		public static final int ltpay_layout_tips=2130968768;
		public static final int ltpay_layout_tips2=2130968769;
	}

	public static final class string {
		/**
		 * Application name
		 */
		public static final int app_name = 2131558400;

		public static final int game_view_content_description = 2131558401;
	}

	public static final class style {
		public static final int BaseUnityTheme = 2131623936;
		public static final int UnityThemeSelector = 2131623937;
		public static final int UnityThemeSelector_Translucent = 2131623938;
	}

}
