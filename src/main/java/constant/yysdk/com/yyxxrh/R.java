package constant.yysdk.com.yyxxrh;

public final class R{
	public static final class string{

		public static final int app_name=0x7f060038;
		public static final int QYZ_PERMISSION_CANCLE_BTN=0x7f06003b;
		public static final int QYZ_PERMISSION_DESC=0x7f06003c;
		public static final int QYZ_NECESSARY_PERMISSION=0x7f06003d;
		public static final int QYZ_PERMISSION_OK_BTN=0x7f06003a;
		public static final int QYZ_UNNECESSARY_PERMISSION=0x7f06003e;
		public static final int QYZ_PERMISSION_TITLE=0x7f060039;
		public static final int yyrh_1s_register=0x7f060000;
		public static final int yyrh_1s_regster=0x7f060001;
		public static final int yyrh_6_15_pwd=0x7f060002;
		public static final int yyrh_account_limit_6=0x7f060003;
		public static final int yyrh_account_login=0x7f060004;
		public static final int yyrh_acount_not_only_number=0x7f060005;
		public static final int yyrh_agree_register_tip=0x7f060006;
		public static final int yyrh_agreement=0x7f060007;
		public static final int yyrh_and=0x7f060008;
		public static final int yyrh_back=0x7f060009;
		public static final int yyrh_band_need_account=0x7f06000a;
		public static final int yyrh_band_need_pwd=0x7f06000b;
		public static final int yyrh_cancel=0x7f06000c;
		public static final int yyrh_ctime_format_error=0x7f06000d;
		public static final int yyrh_customer_kf=0x7f06000e;
		public static final int yyrh_enter_game=0x7f06000f;
		public static final int yyrh_exit_game=0x7f060010;
		public static final int yyrh_exit_tip=0x7f060011;
		public static final int yyrh_find_pwd=0x7f060012;
		public static final int yyrh_find_pwd_phone=0x7f060013;
		public static final int yyrh_forget_pwd=0x7f060014;
		public static final int yyrh_get_code=0x7f060015;
		public static final int yyrh_get_phone_code=0x7f060016;
		public static final int yyrh_has_account=0x7f060017;
		public static final int yyrh_initing=0x7f060018;
		public static final int yyrh_input_account_pls=0x7f060019;
		public static final int yyrh_input_code=0x7f06001a;
		public static final int yyrh_input_has_register_number=0x7f06001b;
		public static final int yyrh_input_number=0x7f06001c;
		public static final int yyrh_input_pwd_pls=0x7f06001d;
		public static final int yyrh_input_your_account=0x7f06001e;
		public static final int yyrh_issure_exit=0x7f06001f;
		public static final int yyrh_kf_center=0x7f060020;
		public static final int yyrh_logging=0x7f060021;
		public static final int yyrh_login2pay=0x7f060022;
		public static final int yyrh_network_error_tip=0x7f060023;
		public static final int yyrh_no_record=0x7f060024;
		public static final int yyrh_pay_init=0x7f060025;
		public static final int yyrh_pay_title=0x7f060026;
		public static final int yyrh_phone_register=0x7f060027;
		public static final int yyrh_pls_checked_reg_tip=0x7f060028;
		public static final int yyrh_pls_input_right_code=0x7f060029;
		public static final int yyrh_pls_input_right_phone=0x7f06002a;
		public static final int yyrh_private_policy=0x7f06002b;
		public static final int yyrh_pwd_limit_6=0x7f06002c;
		public static final int yyrh_regist_account_error=0x7f06002d;
		public static final int yyrh_regist_pwd_error=0x7f06002e;
		public static final int yyrh_register_screen_tip=0x7f06002f;
		public static final int yyrh_register_success=0x7f060030;
		public static final int yyrh_registering=0x7f060031;
		public static final int yyrh_resetpwd=0x7f060032;
		public static final int yyrh_send_code_success=0x7f060033;
		public static final int yyrh_set_new_pwd=0x7f060034;
		public static final int yyrh_sure=0x7f060035;
		public static final int yyrh_title_tip=0x7f060036;
		public static final int yyrh_usercenter=0x7f060037;
	}

	public static final class mipmap{

		public static final int yyrh_accoutn_del_x=0x7f030000;
		public static final int yyrh_arrow_account=0x7f030001;
		public static final int yyrh_arrow_up_account=0x7f030002;
		public static final int yyrh_back_close=0x7f030003;
		public static final int yyrh_bt_back_up=0x7f030004;
		public static final int yyrh_float_user_info=0x7f030005;
		public static final int yyrh_float_user_info1=0x7f030006;
		public static final int yyrh_hide_pwd=0x7f030007;
		public static final int yyrh_ic_loading_bg=0x7f030008;
		public static final int yyrh_ic_loading_white_01=0x7f030009;
		public static final int yyrh_ic_loading_white_02=0x7f03000a;
		public static final int yyrh_ic_loading_white_03=0x7f03000b;
		public static final int yyrh_ic_loading_white_04=0x7f03000c;
		public static final int yyrh_ic_loading_white_05=0x7f03000d;
		public static final int yyrh_ic_loading_white_06=0x7f03000e;
		public static final int yyrh_ic_loading_white_07=0x7f03000f;
		public static final int yyrh_ic_loading_white_08=0x7f030010;
		public static final int yyrh_ic_loading_white_09=0x7f030011;
		public static final int yyrh_ic_loading_white_10=0x7f030012;
		public static final int yyrh_ic_loading_white_11=0x7f030013;
		public static final int yyrh_ic_loading_white_12=0x7f030014;
		public static final int yyrh_lock=0x7f030015;
		public static final int yyrh_menu_account=0x7f030016;
		public static final int yyrh_menu_close=0x7f030017;
		public static final int yyrh_menu_fb=0x7f030018;
		public static final int yyrh_phone_icon=0x7f030019;
		public static final int yyrh_show_pwd=0x7f03001a;
		public static final int yyrh_toast__info_icon_blue=0x7f03001b;
		public static final int yyrh_toast__info_icon_green=0x7f03001c;
		public static final int yyrh_toast__info_icon_pink=0x7f03001d;
		public static final int yyrh_toast__info_icon_red=0x7f03001e;
		public static final int yyrh_toast__info_icon_yellow=0x7f03001f;
		public static final int yyrh_trumpet=0x7f030020;
		public static final int yyrh_user_head=0x7f030021;
		public static final int yyrh_wv_close=0x7f030022;
	}

	public static final class layout{

		public static final int yyrh_auto_login_dialog=0x7f040000;
		public static final int yyrh_dialog_progress=0x7f040001;
		public static final int yyrh_exit_game_dialog=0x7f040002;
		public static final int yyrh_exit_game_dialog_protrait=0x7f040003;
		public static final int yyrh_loading_progress=0x7f040004;
		public static final int yyrh_login_dialog=0x7f040005;
		public static final int yyrh_login_dialog_protrait=0x7f040006;
		public static final int yyrh_pay_webview_landscape=0x7f040007;
		public static final int yyrh_pay_webview_portrait=0x7f040008;
		public static final int yyrh_phone_find_pwd_dialog=0x7f040009;
		public static final int yyrh_phone_find_pwd_dialog_protrait=0x7f04000a;
		public static final int yyrh_phone_register_dialog=0x7f04000b;
		public static final int yyrh_phone_register_dialog_protrait=0x7f04000c;
		public static final int yyrh_progressbar=0x7f04000d;
		public static final int yyrh_register_dialog=0x7f04000e;
		public static final int yyrh_register_dialog_protrait=0x7f04000f;
		public static final int yyrh_show_splash_view=0x7f040010;
		public static final int yyrh_toast_style=0x7f040011;
		public static final int yyrh_user_list_item=0x7f040012;
		public static final int yyrh_webview_common_dialog=0x7f040013;
		public static final int yyrh_webview_common_dialog_portrait=0x7f040014;
	}

	public static final class style{

		public static final int AppTheme=0x7f070000;
		public static final int yyrh_base_dialog=0x7f070001;
		public static final int yyrh_pay_dialog=0x7f070002;
		public static final int yyrh_progress_dialog=0x7f070003;
		public static final int yyrh_welcome_dialog=0x7f070004;
		public static final int UnityThemeSelector=0x7f070005;
	}

	public static final class drawable{

		public static final int app_banner=0x7f020000;
		public static final int app_icon=0x7f020001;
		public static final int yyrh_40_deepgrey_bg=0x7f020002;
		public static final int yyrh_game_float_menu_bg=0x7f020003;
		public static final int yyrh_progress_drawable_white=0x7f020004;
		public static final int yyrh_radius_blue_3dp=0x7f020005;
		public static final int yyrh_radius_deep_blue_3dp=0x7f020006;
		public static final int yyrh_radius_deepgrey_2dp=0x7f020007;
		public static final int yyrh_radius_green_3dp=0x7f020008;
		public static final int yyrh_radius_grey_3dp=0x7f020009;
		public static final int yyrh_radius_red_2dp=0x7f02000a;
		public static final int yyrh_radius_white_1dp=0x7f02000b;
		public static final int yyrh_radius_white_3dp=0x7f02000c;
		public static final int yyrh_radius_yellow_2dp=0x7f02000d;
		public static final int yyrh_wevbview_progressbar=0x7f02000e;
	}

	public static final class color{

		public static final int yyrh_EditText_bg=0x7f050000;
		public static final int yyrh_black_color_40=0x7f050001;
		public static final int yyrh_blue_color=0x7f050002;
		public static final int yyrh_btn1_color=0x7f050003;
		public static final int yyrh_btn2_color=0x7f050004;
		public static final int yyrh_btn3_color=0x7f050005;
		public static final int yyrh_btn4_color=0x7f050006;
		public static final int yyrh_deepgrey=0x7f050007;
		public static final int yyrh_deepyellow=0x7f050008;
		public static final int yyrh_font_lightblack=0x7f050009;
		public static final int yyrh_red=0x7f05000a;
		public static final int yyrh_transparent=0x7f05000b;
		public static final int yyrh_white=0x7f05000c;
		public static final int yyrh_white_90=0x7f05000d;
	}

	public static final class id{

		public static final int account_listview=0x7f080014;
		public static final int btn_get_code=0x7f08001c;
		public static final int cb_register=0x7f080020;
		public static final int close_btn=0x7f080019;
		public static final int down_btn=0x7f08000d;
		public static final int down_eye_btn=0x7f08000f;
		public static final int et_reg_compete_btn=0x7f080024;
		public static final int et_user_code=0x7f08001b;
		public static final int et_user_phone=0x7f08001a;
		public static final int et_user_pwd=0x7f08001d;
		public static final int find_pwd_cancel_btn=0x7f080007;
		public static final int find_pwd_confirm_btn=0x7f080006;
		public static final int gear_view=0x7f080000;
		public static final int history_account=0x7f080030;
		public static final int id_tv_loadingmsg=0x7f080003;
		public static final int item_close=0x7f080031;
		public static final int iv_reback_close=0x7f080016;
		public static final int iv_show_bg=0x7f08002c;
		public static final int list_text=0x7f080015;
		public static final int ll1=0x7f080026;
		public static final int ll_1=0x7f08000a;
		public static final int pb_wb_progressbar=0x7f080025;
		public static final int reback_btn=0x7f080032;
		public static final int reg_account_edit=0x7f080027;
		public static final int reg_back_btn=0x7f08002b;
		public static final int reg_compete_btn=0x7f08001e;
		public static final int reg_phone_btn=0x7f08002a;
		public static final int reg_pwd_edit=0x7f080028;
		public static final int reg_tip_ll=0x7f08001f;
		public static final int rl1=0x7f080004;
		public static final int rl2=0x7f080029;
		public static final int rl_1=0x7f08000b;
		public static final int rl_2=0x7f080010;
		public static final int rl_item=0x7f08002f;
		public static final int shadow_view=0x7f080009;
		public static final int shape_view=0x7f080008;
		public static final int tv_agree_tip=0x7f080021;
		public static final int tv_and_tip=0x7f080022;
		public static final int tv_forget_pwd=0x7f080011;
		public static final int tv_pay_tip=0x7f080017;
		public static final int tv_private_policy=0x7f080023;
		public static final int tv_tip=0x7f080005;
		public static final int wb_user_info=0x7f080034;
		public static final int wb_with_xd=0x7f080018;
		public static final int wv_title=0x7f080033;
		public static final int yyrh_auto_cancel_btn=0x7f080002;
		public static final int yyrh_enter_btn=0x7f080012;
		public static final int yyrh_pwd_edit=0x7f08000e;
		public static final int yyrh_reg_btn=0x7f080013;
		public static final int yyrh_toast_iv=0x7f08002d;
		public static final int yyrh_toast_text=0x7f08002e;
		public static final int yyrh_tv_tip=0x7f080001;
		public static final int yyrh_user_edit=0x7f08000c;
	}

	public static final class attr{

	}
}
