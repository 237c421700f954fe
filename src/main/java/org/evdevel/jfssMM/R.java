package org.evdevel.jfssMM;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int unicom_back_button = 0x7f020001;
		public static final int unicom_banner = 0x7f020002;
		public static final int unicom_error = 0x7f020003;
		public static final int unicom_icon = 0x7f020004;
		public static final int unicom_line = 0x7f020005;
		public static final int unicom_ltlogo_b = 0x7f020006;
		public static final int unicom_ltlogo_w = 0x7f020007;
		public static final int unicom_money_icon = 0x7f020008;
		public static final int unicom_payment_button = 0x7f020009;
		public static final int unicom_phone_icon = 0x7f02000a;
		public static final int unicom_profile = 0x7f02000b;
		public static final int unicom_shape = 0x7f02000c;
		public static final int unicom_shape_bottom = 0x7f02000d;
		public static final int unicom_shape_center = 0x7f02000e;
		public static final int unicom_shape_top = 0x7f02000f;
		public static final int unicom_success = 0x7f020010;
	}

	public static final class layout {
		public static final int main = 0x7f030000;
		public static final int pause_dialog = 0x7f030001;
	}

	public static final class style {
		public static final int Dialog_Fullscreen = 0x7f070001;
		public static final int Theme_billing_dialog = 0x7f070000;
		public static final int Theme_leaderboard_dialog = 0x7f070002;
	}

	public static final class id {
		public static final int next_imgbtn = 0x7f080002;
		public static final int text_time = 0x7f080001;
		public static final int view_dialog = 0x7f080000;
	}

	public static final class string {
        public static final int app_name = 0x7f060057;
		public static final int g_class_name=0x7f060000;
		public static final int gc_gamepad_auto_connected=0x7f060002;
		public static final int gc_gamepad_bind_tip=0x7f060009;
		public static final int gc_gamepad_confirm_cancel=0x7f06001c;
		public static final int gc_gamepad_confirm_pay=0x7f06001b;
		public static final int gc_gamepad_confirm_pay_with_session=0x7f06001a;
		public static final int gc_gamepad_dialog_bind=0x7f060008;
		public static final int gc_gamepad_dialog_connect_fail=0x7f060011;
		public static final int gc_gamepad_dialog_connect_fail_gh=0x7f060013;
		public static final int gc_gamepad_dialog_connect_lost=0x7f060012;
		public static final int gc_gamepad_dialog_connect_none=0x7f060010;
		public static final int gc_gamepad_dialog_connect_ok=0x7f06000f;
		public static final int gc_gamepad_dialog_connect_tip=0x7f060003;
		public static final int gc_gamepad_dialog_connect_tip_2=0x7f060004;
		public static final int gc_gamepad_dialog_connecting=0x7f06000e;
		public static final int gc_gamepad_dialog_find_multi=0x7f060015;
		public static final int gc_gamepad_dialog_find_nothing=0x7f060014;
		public static final int gc_gamepad_dialog_init_btn_connect=0x7f060005;
		public static final int gc_gamepad_dialog_init_btn_game=0x7f060007;
		public static final int gc_gamepad_dialog_init_btn_open=0x7f060006;
		public static final int gc_gamepad_dialog_low_battery=0x7f060016;
		public static final int gc_gamepad_dialog_scaned=0x7f06000a;
		public static final int gc_gamepad_dialog_state_2=0x7f06000b;
		public static final int gc_gamepad_dialog_state_3=0x7f06000c;
		public static final int gc_gamepad_dialog_state_4=0x7f06000d;
		public static final int gc_gamepad_errcode_201220=0x7f060021;
		public static final int gc_gamepad_errcode_201221=0x7f060022;
		public static final int gc_gamepad_errcode_201222=0x7f060023;
		public static final int gc_gamepad_errcode_999999=0x7f060024;
		public static final int gc_gamepad_input_pwd_tip=0x7f060017;
		public static final int gc_gamepad_input_reset_tip=0x7f060018;
		public static final int gc_gamepad_prompt_back=0x7f06001e;
		public static final int gc_gamepad_prompt_no=0x7f060020;
		public static final int gc_gamepad_prompt_sure=0x7f06001d;
		public static final int gc_gamepad_prompt_yes=0x7f06001f;
		public static final int gc_gamepad_supported=0x7f060001;
		public static final int gc_gamepad_unavailable_pwd_tip=0x7f060019;
		public static final int gc_leaderboard_add_friend_from_contacts=0x7f060035;
		public static final int gc_leaderboard_add_friend_success=0x7f060044;
		public static final int gc_leaderboard_add_friend_title=0x7f060034;
		public static final int gc_leaderboard_apply_accept=0x7f060039;
		public static final int gc_leaderboard_apply_empty_content=0x7f060025;
		public static final int gc_leaderboard_apply_ignore=0x7f06003a;
		public static final int gc_leaderboard_btn_add_friend=0x7f06003c;
		public static final int gc_leaderboard_btn_friend=0x7f06003d;
		public static final int gc_leaderboard_check_contacts=0x7f060033;
		public static final int gc_leaderboard_commit_score_failed=0x7f060050;
		public static final int gc_leaderboard_commit_score_ok=0x7f06004f;
		public static final int gc_leaderboard_contacts_empty_content=0x7f060027;
		public static final int gc_leaderboard_contacts_next_page=0x7f060055;
		public static final int gc_leaderboard_contacts_search=0x7f060053;
		public static final int gc_leaderboard_contacts_search_hint=0x7f060054;
		public static final int gc_leaderboard_create_record=0x7f060028;
		public static final int gc_leaderboard_current_high_score=0x7f06004a;
		public static final int gc_leaderboard_current_rank=0x7f06003f;
		public static final int gc_leaderboard_default_nick_name=0x7f060046;
		public static final int gc_leaderboard_empty_friend_scores=0x7f060056;
		public static final int gc_leaderboard_empty_score=0x7f060047;
		public static final int gc_leaderboard_error_loading=0x7f06002f;
		public static final int gc_leaderboard_friend=0x7f060029;
		public static final int gc_leaderboard_friend_accept_failed=0x7f06004c;
		public static final int gc_leaderboard_friend_accept_ok=0x7f06004b;
		public static final int gc_leaderboard_friend_reject_failed=0x7f06004e;
		public static final int gc_leaderboard_friend_reject_ok=0x7f06004d;
		public static final int gc_leaderboard_friend_request=0x7f06003b;
		public static final int gc_leaderboard_invite=0x7f06002d;
		public static final int gc_leaderboard_invite_friend=0x7f060032;
		public static final int gc_leaderboard_invited=0x7f06002e;
		public static final int gc_leaderboard_item_data_is_null=0x7f060031;
		public static final int gc_leaderboard_land_friend=0x7f06002b;
		public static final int gc_leaderboard_land_player=0x7f06002c;
		public static final int gc_leaderboard_list_item_add=0x7f060041;
		public static final int gc_leaderboard_loading=0x7f060030;
		public static final int gc_leaderboard_login_need=0x7f060052;
		public static final int gc_leaderboard_not_adressbook=0x7f060051;
		public static final int gc_leaderboard_notify_apply_title=0x7f060048;
		public static final int gc_leaderboard_notify_invite_title=0x7f060049;
		public static final int gc_leaderboard_player=0x7f06002a;
		public static final int gc_leaderboard_processing=0x7f060043;
		public static final int gc_leaderboard_search_edittext_null=0x7f060042;
		public static final int gc_leaderboard_search_empty_content=0x7f060026;
		public static final int gc_leaderboard_search_friend=0x7f060036;
		public static final int gc_leaderboard_search_hint=0x7f060037;
		public static final int gc_leaderboard_search_result=0x7f06003e;
		public static final int gc_leaderboard_search_result_title=0x7f060038;
		public static final int gc_leaderboard_start_game=0x7f060040;
		public static final int gc_leaderboard_waiting_check=0x7f060045;
	}

	public static final class raw {
		public static final int bossdead=0x7f040000;
		public static final int chijingbi=0x7f040001;
		public static final int click=0x7f040002;
		public static final int jiaxue=0x7f040003;
		public static final int jingzhangongjimu=0x7f040004;
		public static final int jingzhangongjitie=0x7f040005;
		public static final int lei=0x7f040006;
		public static final int leixiao=0x7f040007;
		public static final int opening_sound=0x7f040008;
		public static final int shoot=0x7f040009;
		public static final int win=0x7f04000a;
		public static final int win2=0x7f04000b;
		public static final int xuligongji=0x7f04000c;
		public static final int xulimanzhi=0x7f04000d;
		public static final int zhuangbei=0x7f04000e;
	}

	public static final class color {
		public static final int gc_green=0x7f050000;
		public static final int gc_light_green=0x7f050001;
		public static final int gc_white=0x7f050002;
		public static final int gc_gray=0x7f050003;
		public static final int gc_black=0x7f050004;
	}
}
