package com.yw.speed;

public final class R {

	public static final class anim {
		public static final int anim_rotate=0x7f040000;
		public static final int window_enter_1=0x7f040001;
		public static final int window_exit_1=0x7f040002;
	}

	public static final class attr {
		public static final int behindOffset=0x7f010003;
		public static final int behindScrollScale=0x7f010005;
		public static final int behindWidth=0x7f010004;
		public static final int borderRadius=0x7f01000e;
		public static final int fadeDegree=0x7f01000b;
		public static final int fadeEnabled=0x7f01000a;
		public static final int mode=0x7f010000;
		public static final int selectorDrawable=0x7f01000d;
		public static final int selectorEnabled=0x7f01000c;
		public static final int shadowDrawable=0x7f010008;
		public static final int shadowWidth=0x7f010009;
		public static final int touchModeAbove=0x7f010006;
		public static final int touchModeBehind=0x7f010007;
		public static final int type=0x7f01000f;
		public static final int viewAbove=0x7f010001;
		public static final int viewBehind=0x7f010002;
	}

	public static final class color {
		public static final int left_qu_no_pass=0x7f060002;
		public static final int left_qu_pass=0x7f060001;
		public static final int left_stroke=0x7f060000;
		public static final int mian_base_item=0x7f060008;
		public static final int pro_test_raiobtn=0x7f060009;
		public static final int speed_stroke_color=0x7f060004;
		public static final int speed_text=0x7f060003;
		public static final int speed_text_count=0x7f060007;
		public static final int speed_text_title=0x7f060006;
		public static final int title_backgound_color=0x7f060005;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070000;
		public static final int activity_vertical_margin=0x7f070001;
		public static final int shadow_width=0x7f070002;
		public static final int show_text_size=0x7f070004;
		public static final int slidingmenu_offset=0x7f070003;
	}

	public static final class drawable {
		public static final int a8m=0x7f020000;
		public static final int back_white_img=0x7f020001;
		public static final int background=0x7f020002;
		public static final int banner_1=0x7f020003;
		public static final int banner_2=0x7f020004;
		public static final int banner_3=0x7f020005;
		public static final int banner_4=0x7f020006;
		public static final int banner_5=0x7f020007;
		public static final int bg_tester=0x7f020008;
		public static final int botton_one=0x7f020009;
		public static final int btn_exit=0x7f02000a;
		public static final int btn_seting=0x7f02000b;
		public static final int btn_start_bg=0x7f02000c;
		public static final int custom_dialog_bg=0x7f02000d;
		public static final int dialog_base_bottom_bg=0x7f02000e;
		public static final int dialog_base_btn_exit=0x7f02000f;
		public static final int dialog_base_main_bg=0x7f020010;
		public static final int dialog_base_title_bg=0x7f020011;
		public static final int dialog_bg=0x7f020012;
		public static final int dialog_fork=0x7f020013;
		public static final int fragemen_ie_icon=0x7f020014;
		public static final int fragment_down_icon=0x7f020015;
		public static final int going=0x7f020016;
		public static final int gray_circle=0x7f020017;
		public static final int hted=0x7f020018;
		public static final int ic_cup_bg=0x7f020019;
		public static final int ic_cup_head=0x7f02001a;
		public static final int ic_cup_ic=0x7f02001b;
		public static final int ic_cup_needle=0x7f02001c;
		public static final int ic_heart=0x7f02001d;
		public static final int ic_launcher=0x7f02001e;
		public static final int ic_needle=0x7f02001f;
		public static final int ic_per=0x7f020020;
		public static final int icon_2g=0x7f020021;
		public static final int icon_3g=0x7f020022;
		public static final int icon_4g=0x7f020023;
		public static final int icon_moble=0x7f020024;
		public static final int icon_no=0x7f020025;
		public static final int icon_wifi=0x7f020026;
		public static final int input_backgound=0x7f020027;
		public static final int item_main_bg=0x7f020028;
		public static final int left_background_qu=0x7f020029;
		public static final int left_background_up_bottom=0x7f02002a;
		public static final int left_background_up_center=0x7f02002b;
		public static final int left_background_up_top=0x7f02002c;
		public static final int left_brackgound=0x7f02002d;
		public static final int left_funtion_1=0x7f02002e;
		public static final int left_funtion_2=0x7f02002f;
		public static final int left_funtion_3=0x7f020030;
		public static final int left_funtion_4=0x7f020031;
		public static final int left_funtion_5=0x7f020032;
		public static final int left_funtion_6=0x7f020033;
		public static final int left_funtion_7=0x7f020034;
		public static final int menu=0x7f020035;
		public static final int module_guzhang=0x7f020036;
		public static final int module_other=0x7f020037;
		public static final int module_shoping=0x7f020038;
		public static final int module_speed=0x7f020039;
		public static final int module_task=0x7f02003a;
		public static final int module_zishiku=0x7f02003b;
		public static final int module_zizhu=0x7f02003c;
		public static final int other_about_item=0x7f02003d;
		public static final int outo_mian_botton_backgound=0x7f02003e;
		public static final int outo_mian_time_backgound=0x7f02003f;
		public static final int p=0x7f020040;
		public static final int pager_down=0x7f020041;
		public static final int pager_down_normal=0x7f020042;
		public static final int pager_down_pass=0x7f020043;
		public static final int pager_up=0x7f020044;
		public static final int pager_up_normal=0x7f020045;
		public static final int pager_up_pass=0x7f020046;
		public static final int person_ic_account=0x7f020047;
		public static final int person_ic_address=0x7f020048;
		public static final int person_ic_date=0x7f020049;
		public static final int person_ic_ip=0x7f02004a;
		public static final int person_ic_money=0x7f02004b;
		public static final int person_ic_other=0x7f02004c;
		public static final int person_ic_pan=0x7f02004d;
		public static final int progress_horizontal1=0x7f02004e;
		public static final int pwindow_button_background=0x7f02004f;
		public static final int q=0x7f020050;
		public static final int r5=0x7f020051;
		public static final int radiocolor=0x7f020052;
		public static final int search_f=0x7f020053;
		public static final int search_s=0x7f020054;
		public static final int setting_arrow=0x7f020055;
		public static final int top_background=0x7f020056;
		public static final int tu=0x7f020057;
		public static final int update=0x7f020058;
		public static final int white_circle=0x7f020059;
		public static final int xlistview_arrow=0x7f02005a;
	}

	public static final class id {
		public static final int account=0x7f050077;
		public static final int action_settings=0x7f0500a4;
		public static final int adv=0x7f050059;
		public static final int advlinear=0x7f050012;
		public static final int albumBtn=0x7f050088;
		public static final int all=0x7f050032;
		public static final int base_item1=0x7f05005b;
		public static final int base_know=0x7f05005d;
		public static final int bookspeed=0x7f05005f;
		public static final int botton_pause=0x7f05000e;
		public static final int botton_start=0x7f05000d;
		public static final int btn=0x7f05002b;
		public static final int btn_back=0x7f05000f;
		public static final int btn_del=0x7f05003f;
		public static final int btn_down=0x7f050052;
		public static final int btn_find=0x7f050053;
		public static final int btn_left=0x7f050098;
		public static final int btn_open=0x7f050058;
		public static final int btn_other=0x7f050040;
		public static final int btn_right=0x7f05009a;
		public static final int btn_up=0x7f050051;
		public static final int btn_update=0x7f050085;
		public static final int c_content=0x7f05003c;
		public static final int c_negativeButton=0x7f05003d;
		public static final int c_positiveButton=0x7f05003e;
		public static final int c_title=0x7f05003a;
		public static final int can_men=0x7f05004b;
		public static final int cancleBtn=0x7f050018;
		public static final int captureBtn=0x7f050089;
		public static final int circle=0x7f050005;
		public static final int city=0x7f050078;
		public static final int clipImageLayout=0x7f050015;
		public static final int content=0x7f050036;
		public static final int cost=0x7f050026;
		public static final int cpushow=0x7f05002c;
		public static final int cup_date=0x7f050045;
		public static final int cup_head=0x7f050044;
		public static final int cup_mian=0x7f050043;
		public static final int cup_needle=0x7f050046;
		public static final int delay=0x7f050024;
		public static final int delayText=0x7f050069;
		public static final int dnstime=0x7f050019;
		public static final int down_over_nuber=0x7f05007e;
		public static final int down_progress_number=0x7f05007b;
		public static final int downtime=0x7f05001b;
		public static final int edit_find=0x7f050054;
		public static final int end_time=0x7f050009;
		public static final int errid=0x7f050033;
		public static final int errtype=0x7f050093;
		public static final int fragment=0x7f050091;
		public static final int frame_down_down=0x7f05007a;
		public static final int frame_down_over=0x7f05007d;
		public static final int frame_up_down=0x7f05007f;
		public static final int frame_up_over=0x7f050082;
		public static final int fullscreen=0x7f050003;
		public static final int hintbtn=0x7f05002f;
		public static final int httplist=0x7f050050;
		public static final int httptest=0x7f05005c;
		public static final int imageView1=0x7f05006f;
		public static final int input=0x7f05002e;
		public static final int ip=0x7f05001d;
		public static final int item_0=0x7f05008e;
		public static final int item_1=0x7f05004e;
		public static final int item_2=0x7f05004f;
		public static final int item_3=0x7f05008f;
		public static final int item_4=0x7f050090;
		public static final int item_6=0x7f050060;
		public static final int iv_close=0x7f05003b;
		public static final int iv_tester=0x7f05006d;
		public static final int layout=0x7f050016;
		public static final int left=0x7f050001;
		public static final int left_about=0x7f050066;
		public static final int left_exit=0x7f050068;
		public static final int left_item1=0x7f050062;
		public static final int left_item2=0x7f050063;
		public static final int left_item4=0x7f050064;
		public static final int left_item6=0x7f050065;
		public static final int left_seting=0x7f050067;
		public static final int lin_over=0x7f050099;
		public static final int line_1=0x7f050034;
		public static final int line_2=0x7f050035;
		public static final int linktime=0x7f05001a;
		public static final int listview=0x7f050038;
		public static final int lost=0x7f050023;
		public static final int lostText=0x7f05006c;
		public static final int margin=0x7f050004;
		public static final int mb=0x7f050087;
		public static final int mem_date=0x7f05004a;
		public static final int mem_head=0x7f050048;
		public static final int mem_mian=0x7f050047;
		public static final int mem_needle=0x7f05004c;
		public static final int menu_frame=0x7f050061;
		public static final int name=0x7f050031;
		public static final int needle=0x7f05006e;
		public static final int net=0x7f05004d;
		public static final int net_count=0x7f050079;
		public static final int now_speed=0x7f05006b;
		public static final int okBtn=0x7f050017;
		public static final int opentime=0x7f05001c;
		public static final int outtime=0x7f050028;
		public static final int parentid=0x7f050011;
		public static final int person=0x7f050042;
		public static final int person_head=0x7f050086;
		public static final int position=0x7f05002d;
		public static final int prant=0x7f050084;
		public static final int progress_bar_down=0x7f05007c;
		public static final int progress_up=0x7f050081;
		public static final int radiogroup=0x7f05008b;
		public static final int rbutton1=0x7f05008c;
		public static final int rbutton2=0x7f05008d;
		public static final int recommend=0x7f050029;
		public static final int result=0x7f050094;
		public static final int right=0x7f050002;
		public static final int round=0x7f050006;
		public static final int savebtn=0x7f050020;
		public static final int scrollView=0x7f050092;
		public static final int search=0x7f050037;
		public static final int selected_view=0x7f050000;
		public static final int show=0x7f05005a;
		public static final int show_all=0x7f050070;
		public static final int showall=0x7f050057;
		public static final int showcourse=0x7f050075;
		public static final int showt=0x7f050041;
		public static final int showview=0x7f05006a;
		public static final int size=0x7f05001e;
		public static final int slidingmenumain=0x7f050095;
		public static final int speed=0x7f05001f;
		public static final int speedup=0x7f05005e;
		public static final int start_btn=0x7f050076;
		public static final int start_time=0x7f050008;
		public static final int startbtn=0x7f050030;
		public static final int t_testtime=0x7f050055;
		public static final int t_url=0x7f050056;
		public static final int taocan=0x7f050007;
		public static final int temp=0x7f050049;
		public static final int textView=0x7f05008a;
		public static final int time=0x7f050027;
		public static final int time_h=0x7f05000a;
		public static final int time_m=0x7f05000b;
		public static final int time_s=0x7f05000c;
		public static final int title=0x7f050010;
		public static final int tv_content=0x7f050097;
		public static final int tv_rTitle=0x7f050071;
		public static final int tv_title=0x7f050096;
		public static final int unit_1=0x7f050072;
		public static final int unit_2=0x7f050073;
		public static final int unit_3=0x7f050074;
		public static final int unit_top=0x7f050039;
		public static final int up_over_nuber=0x7f050083;
		public static final int up_progress_number=0x7f050080;
		public static final int update=0x7f050021;
		public static final int updateprogress=0x7f050022;
		public static final int urllist=0x7f050025;
		public static final int viewpager=0x7f050013;
		public static final int viewpager_point=0x7f050014;
		public static final int way=0x7f05002a;
		public static final int xlistview_footer_content=0x7f05009b;
		public static final int xlistview_footer_hint_textview=0x7f05009d;
		public static final int xlistview_footer_progressbar=0x7f05009c;
		public static final int xlistview_header_arrow=0x7f0500a2;
		public static final int xlistview_header_content=0x7f05009e;
		public static final int xlistview_header_hint_textview=0x7f0500a0;
		public static final int xlistview_header_progressbar=0x7f0500a3;
		public static final int xlistview_header_text=0x7f05009f;
		public static final int xlistview_header_time=0x7f0500a1;
	}

	public static final class layout {
		public static final int acticity_outospeedup=0x7f030000;
		public static final int activity_head=0x7f030001;
		public static final int activity_main=0x7f030002;
		public static final int autodisplay_mian=0x7f030003;
		public static final int bookspeed_layout_mian=0x7f030004;
		public static final int crop_image_layout=0x7f030005;
		public static final int dialag_popupowindow=0x7f030006;
		public static final int fragment_http=0x7f030007;
		public static final int fragment_ping=0x7f030008;
		public static final int fragment_popupwindow=0x7f030009;
		public static final int fragment_shop_buydetail=0x7f03000a;
		public static final int fragment_system_layout_mian=0x7f03000b;
		public static final int http_ping_top=0x7f03000c;
		public static final int item_list_url=0x7f03000d;
		public static final int know_list_item_1=0x7f03000e;
		public static final int knowactivity_mian=0x7f03000f;
		public static final int layout_dialog_base=0x7f030010;
		public static final int layout_dialog_caozuo=0x7f030011;
		public static final int layout_dialog_hint=0x7f030012;
		public static final int layout_mian_new=0x7f030013;
		public static final int layout_show_httptestresult=0x7f030014;
		public static final int list_item_showhttprealt=0x7f030015;
		public static final int main_baselayout=0x7f030016;
		public static final int main_left_menu=0x7f030017;
		public static final int mian_leftlayout=0x7f030018;
		public static final int netspeed_bottonlayout=0x7f030019;
		public static final int netspeed_mainlayout=0x7f03001a;
		public static final int netspeed_titlelayout=0x7f03001b;
		public static final int netspeed_toplayout=0x7f03001c;
		public static final int other_about_activitmian=0x7f03001d;
		public static final int personal_mian=0x7f03001e;
		public static final int personal_pupowindow_layout=0x7f03001f;
		public static final int professiontest_main=0x7f030020;
		public static final int pwidow_list_item=0x7f030021;
		public static final int shopingactivity_layout_mian=0x7f030022;
		public static final int showcontent_know=0x7f030023;
		public static final int simple_list_item=0x7f030024;
		public static final int slidingmenumain=0x7f030025;
		public static final int ui_dialog_layout=0x7f030026;
		public static final int xlistview_footer=0x7f030027;
		public static final int xlistview_header=0x7f030028;
	}

	public static final class menu {
		public static final int main=0x7f0a0000;
	}

	public static final class string {
		public static final int action_settings=0x7f080002;
		public static final int app_name=0x7f080000;
		public static final int hello_world=0x7f080001;
		public static final int hint_nonet=0x7f080003;
		public static final int xlistview_footer_hint_normal=0x7f080008;
		public static final int xlistview_footer_hint_ready=0x7f080009;
		public static final int xlistview_header_hint_loading=0x7f080006;
		public static final int xlistview_header_hint_normal=0x7f080004;
		public static final int xlistview_header_hint_ready=0x7f080005;
		public static final int xlistview_header_last_time=0x7f080007;
	}

	public static final class style {
		public static final int Animation_popupowindow_1=0x7f090002;
		public static final int AppBaseTheme=0x7f090000;
		public static final int AppTheme=0x7f090001;
		public static final int base_item=0x7f090006;
		public static final int dialogbase=0x7f090014;
		public static final int horizontal_line=0x7f090009;
		public static final int left_image=0x7f090003;
		public static final int left_item=0x7f090005;
		public static final int left_text=0x7f090004;
		public static final int loading_dialog=0x7f090012;
		public static final int mydialog=0x7f090013;
		public static final int person_item_image_1=0x7f09000e;
		public static final int person_item_image_2=0x7f09000f;
		public static final int person_item_line=0x7f090010;
		public static final int person_item_linear=0x7f09000b;
		public static final int person_item_text1=0x7f09000c;
		public static final int person_item_text2=0x7f09000d;
		public static final int shoping_item_text=0x7f090011;
		public static final int table_endtext=0x7f090008;
		public static final int table_row=0x7f090007;
		public static final int vertical_line=0x7f09000a;
	}

	public static final class styleable {
		public static final int CustomImageView_borderRadius=0x00000000;
		public static final int CustomImageView_type=0x00000001;
		public static final int RoundImageView_borderRadius=0;
		public static final int RoundImageView_type=1;
		public static final int SlidingMenu_behindOffset=3;
		public static final int SlidingMenu_behindScrollScale=5;
		public static final int SlidingMenu_behindWidth=4;
		public static final int SlidingMenu_fadeDegree=11;
		public static final int SlidingMenu_fadeEnabled=10;
		public static final int SlidingMenu_mode=0;
		public static final int SlidingMenu_selectorDrawable=13;
		public static final int SlidingMenu_selectorEnabled=12;
		public static final int SlidingMenu_shadowDrawable=8;
		public static final int SlidingMenu_shadowWidth=9;
		public static final int SlidingMenu_touchModeAbove=6;
		public static final int SlidingMenu_touchModeBehind=7;
		public static final int SlidingMenu_viewAbove=1;
		public static final int SlidingMenu_viewBehind=2;
		public static final int[] CustomImageView=new int[]{
			R.attr.borderRadius,
			R.attr.type
		};
		public static final int[] RoundImageView=new int[]{
			R.attr.borderRadius,
			R.attr.type
		};
		public static final int[] SlidingMenu=new int[]{
			R.attr.mode,
			R.attr.viewAbove,
			R.attr.viewBehind,
			R.attr.behindOffset,
			R.attr.behindWidth,
			R.attr.behindScrollScale,
			R.attr.touchModeAbove,
			R.attr.touchModeBehind,
			R.attr.shadowDrawable,
			R.attr.shadowWidth,
			R.attr.fadeEnabled,
			R.attr.fadeDegree,
			R.attr.selectorEnabled,
			R.attr.selectorDrawable
		};
	}
}
