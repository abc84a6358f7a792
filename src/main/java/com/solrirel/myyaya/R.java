package com.solrirel.myyaya;

public final class R {
    private R(){};
    public static final class anim {
        public static int anim_bg_light=2130771980;
        public static int anim_ico_garrison=2130771981;
        public static int anim_right_left=2130771982;
        public static int head_in=2130771985;
        public static int head_out=2130771986;
        public static int tip=2130771987;

        private anim() {}
    }
    public static final class array {
        public static int alarm_set=2130837504;
        public static int list_entries=2130837505;
        public static int list_entries_value=2130837506;
        public static int snooze_duration_entries=2130837507;
        public static int snooze_duration_values=2130837508;

        private array() {}
    }
    public static final class attr {

        public static int border_inside_color=2130903097;

        public static int border_outside_color=2130903098;

        public static int border_thickness=2130903099;

        public static int tipstring=2130903429;

        public static int titlestring=2130903440;

        private attr() {}
    }
    public static final class color {

        public static int Text_footgray=2131034112;
        public static int Text_gray=2131034113;
        public static int Text_moregray=2131034114;
        public static int air_bar_off = 2131034141;
        public static int air_btn_fill = 2131034142;
        public static int air_divider = 2131034143;
        public static int air_glow_cyan = 2131034144;
        public static int air_glow_gray = 2131034145;
        public static int air_header_bg = 2131034146;
        public static int air_page_bg = 2131034147;
        public static int air_section = 2131034148;
        public static int air_text_off = 2131034149;
        public static int air_text_on = 2131034150;

        public static int aliceblue=2131034151;
        public static int antiquewhite=2131034152;
        public static int aqua=2131034153;
        public static int aquamarine=2131034154;
        public static int azure=2131034155;

        public static int beige=2131034160;
        public static int bisque=2131034161;
        public static int black=2131034162;
        public static int blanchedalmond=2131034163;
        public static int block=2131034164;
        public static int blue=2131034165;
        public static int blueviolet=2131034166;
        public static int brown=2131034173;
        public static int btn_bg_color = 2131034174;
        public static int burlywood=2131034175;

        public static int cadetblue=2131034178;
        public static int chartreuse=2131034179;
        public static int chocolate=2131034180;
        public static int control_text=2131034184;
        public static int control_text_new = 2131034185;
        public static int coral=2131034186;
        public static int cornflowerblue=2131034187;
        public static int cornsilk=2131034188;
        public static int crimson=2131034189;
        public static int cyan=2131034190;

        public static int darkblue=2131034191;
        public static int darkcyan=2131034192;
        public static int darkgoldenrod=2131034193;
        public static int darkgray=2131034194;
        public static int darkgreen=2131034195;
        public static int darkgrey = 2131034196;
        public static int darkkhaki=2131034197;
        public static int darkmagenta=2131034198;
        public static int darkolivegreen=2131034199;
        public static int darkorange=2131034200;
        public static int darkorchid=2131034201;
        public static int darkred=2131034202;
        public static int darksalmon=2131034203;
        public static int darkseagreen=2131034204;
        public static int darkslateblue=2131034205;
        public static int darkslategray=2131034206;
        public static int darkslategrey = 2131034207;
        public static int darkturquoise=2131034208;
        public static int darkviolet=2131034209;
        public static int deeppink=2131034210;
        public static int deepskyblue=2131034211;
        public static int dimgray=2131034216;
        public static int dimgrey = 2131034217;
        public static int div_color = 2131034218;
        public static int dodgerblue=2131034219;

        public static int firebrick=2131034222;
        public static int floralwhite=2131034223;
        public static int forestgreen=2131034226;
        public static int fuchsia=2131034227;

        public static int gainsboro=2131034228;
        public static int ghostwhite=2131034229;
        public static int gold=2131034230;
        public static int goldenrod=2131034231;
        public static int gray=2131034232;
        public static int green=2131034233;
        public static int greenyellow=2131034234;
        public static int grey = 2131034235;

        public static int honeydew=2131034238;
        public static int hotpink=2131034239;

        public static int indianred=2131034240;
        public static int indigo=2131034241;

        public static int item_time_cxt_color=2131034242;
        public static int item_title_color=2131034243;

        public static int ivory=2131034244;

        public static int jinglihui_green = 2131034245;
        public static int kadi_bg = 2131034246;
        public static int kadi_more_txt1 = 2131034247;
        public static int kadi_titile = 2131034248;

        public static int khaki=2131034249;

        public static int lavender=2131034250;
        public static int lavenderblush=2131034251;
        public static int lawngreen=2131034252;
        public static int lemonchiffon=2131034253;
        public static int lightblue=2131034254;
        public static int lightcoral=2131034255;
        public static int lightcyan=2131034256;
        public static int lightgoldenrodyellow=2131034257;
        public static int lightgray=2131034258;
        public static int lightgreen=2131034259;
        public static int lightgrey = 2131034260;
        public static int lightpink=2131034261;
        public static int lightsalmon=2131034262;
        public static int lightseagreen=2131034263;
        public static int lightskyblue=2131034264;
        public static int lightslategray=2131034265;
        public static int lightslategrey = 2131034266;
        public static int lightsteelblue=2131034267;
        public static int lightyellow=2131034268;
        public static int lime=2131034269;
        public static int limegreen=2131034270;
        public static int linen=2131034271;
        public static int login_text = 2131034272;

        public static int magenta=2131034273;
        public static int maroon=2131034274;

        public static int mediumaquamarine=2131034287;
        public static int mediumblue=2131034288;
        public static int mediumorchid=2131034289;
        public static int mediumpurple=2131034290;
        public static int mediumseagreen=2131034291;
        public static int mediumslateblue=2131034292;
        public static int mediumspringgreen=2131034293;
        public static int mediumturquoise=2131034294;
        public static int mediumvioletred=2131034295;
        public static int midnightblue=2131034296;
        public static int mintcream=2131034297;
        public static int mistyrose=2131034298;
        public static int moccasin=2131034299;
        public static int more_page_bg= 2131034300;

        public static int navajowhite=2131034301;
        public static int navy=2131034302;

        public static int oldlace=2131034306;
        public static int olive=2131034307;
        public static int olivedrab=2131034308;
        public static int orange=2131034309;
        public static int orangered=2131034310;
        public static int orchid=2131034311;

        public static int palegoldenrod=2131034312;
        public static int palegreen=2131034313;
        public static int paleturquoise=2131034314;
        public static int palevioletred=2131034315;
        public static int papayawhip=2131034316;
        public static int peachpuff=2131034317;
        public static int peru=2131034318;
        public static int pink=2131034319;
        public static int plum=2131034320;
        public static int powderblue=2131034321;
        public static int purple=2131034330;

        public static int red=2131034331;
        public static int rosybrown=2131034334;
        public static int royalblue=2131034335;

        public static int saddlebrown=2131034336;
        public static int salmon=2131034337;
        public static int sandybrown=2131034338;
        public static int seagreen=2131034339;
        public static int seashell=2131034340;
        public static int set=2131034345;
        public static int set_top_bg = 2131034346;
        public static int sienna=2131034347;
        public static int silver=2131034348;
        public static int skyblue=2131034349;
        public static int slateblue=2131034350;
        public static int slategray=2131034351;
        public static int slategrey = 2131034352;
        public static int snow=2131034353;
        public static int springgreen=2131034354;
        public static int steelblue=2131034355;

        public static int tab_text = 2131034362;
        public static int tab_text_gray = 2131034363;
        public static int tan=2131034364;
        public static int teal=2131034365;
        public static int text_color=2131034366;
        public static int thistle=2131034367;
        public static int title_color=2131034368;
        public static int tomato=2131034369;
        public static int transparent=2131034372;
        public static int turquoise=2131034373;

        public static int violet=2131034374;

        public static int wheat=2131034375;
        public static int white=2131034376;
        public static int whitesmoke=2131034377;

        public static int yellow=2131034378;

        private color() {}
    }
    public static final class dimen {
        public static int activity_horizontal_margin = 2131099723;
        public static int activity_vertical_margin = 2131099724;
        public static int car_bottom_left_line_x = 2131099725;
        public static int car_bottom_left_line_y = 2131099726;
        public static int car_bottom_left_x = 2131099727;
        public static int car_bottom_left_y = 2131099728;
        public static int car_bottom_right_line_x = 2131099729;
        public static int car_bottom_right_line_y = 2131099730;
        public static int car_bottom_right_x = 2131099731;
        public static int car_bottom_right_y = 2131099732;
        public static int car_center_top_x = 2131099733;
        public static int car_center_top_x2 = 2131099734;
        public static int car_center_top_y = 2131099735;
        public static int car_center_top_y2 = 2131099736;
        public static int car_top_left_line_x = 2131099737;
        public static int car_top_left_line_y = 2131099738;
        public static int car_top_left_x = 2131099739;
        public static int car_top_left_y = 2131099740;
        public static int car_top_right_line_x = 2131099741;
        public static int car_top_right_line_y = 2131099742;
        public static int car_top_right_x = 2131099743;
        public static int car_top_right_y = 2131099744;
        public static int cb_h = 2131099745;
        public static int cb_w = 2131099746;
        public static int cboot_h = 2131099747;
        public static int cboot_w = 2131099748;
        public static int cboot_x = 2131099749;
        public static int cboot_y = 2131099750;
        public static int cd_fl_h = 2131099751;
        public static int cd_fl_w = 2131099752;
        public static int cd_fl_x = 2131099753;
        public static int cd_fl_y = 2131099754;
        public static int cd_fr_h = 2131099755;
        public static int cd_fr_w = 2131099756;
        public static int cd_fr_x = 2131099757;
        public static int cd_fr_y = 2131099758;
        public static int cd_rl_h = 2131099759;
        public static int cd_rl_w = 2131099760;
        public static int cd_rl_x = 2131099761;
        public static int cd_rl_y = 2131099762;
        public static int cd_rr_h = 2131099763;
        public static int cd_rr_w = 2131099764;
        public static int cd_rr_x = 2131099765;
        public static int cd_rr_y = 2131099766;
        public static int chb_h = 2131099767;
        public static int chb_w = 2131099768;
        public static int chb_x = 2131099769;
        public static int chb_y = 2131099770;
        public static int chd_h = 2131099771;
        public static int chd_w = 2131099772;
        public static int chd_x = 2131099773;
        public static int chd_y = 2131099774;
        public static int chdy_h = 2131099775;
        public static int chdy_w = 2131099776;
        public static int chdy_x = 2131099777;
        public static int chdy_y = 2131099778;
        public static int chdyt_h = 2131099779;
        public static int chdyt_w = 2131099780;
        public static int chdyt_x = 2131099781;
        public static int chdyt_y = 2131099782;
        public static int chf_h = 2131099783;
        public static int chf_w = 2131099784;
        public static int chf_x = 2131099785;
        public static int chf_y = 2131099786;
        public static int chga_h = 2131099787;
        public static int chga_w = 2131099788;
        public static int chga_x = 2131099789;
        public static int chga_y = 2131099790;
        public static int chwave_h = 2131099791;
        public static int chwave_w = 2131099792;
        public static int chwave_x = 2131099793;
        public static int chwave_y = 2131099794;
        public static int chwd_h = 2131099795;
        public static int chwd_w = 2131099796;
        public static int chwd_x = 2131099797;
        public static int chwd_y = 2131099798;
        public static int chwdt_h = 2131099799;
        public static int chwdt_w = 2131099800;
        public static int chwdt_x = 2131099801;
        public static int chwdt_y = 2131099802;
        public static int cl_h = 2131099803;
        public static int cl_w = 2131099804;
        public static int confirm_dialog_size = 2131099812;
        public static int ctw_h = 2131099813;
        public static int ctw_w = 2131099814;
        public static int ctw_x = 2131099815;
        public static int ctw_y = 2131099816;
        public static int dashboard_h = 2131099817;
        public static int dashboard_w = 2131099818;
        public static int dashboard_x = 2131099819;
        public static int dashboard_y = 2131099820;
        public static int delete_action_len = 2131099821;
        public static int dialing_operation_size = 2131099822;
        public static int dingwei_icon = 2131099823;
        public static int dormer_h = 2131099826;
        public static int dormer_w = 2131099827;
        public static int dormer_x = 2131099828;
        public static int dormer_y = 2131099829;
        public static int item_title_operation_size = 2131099840;
        public static int key_h = 2131099844;
        public static int key_kaisuo_h = 2131099845;
        public static int key_kaisuo_w = 2131099846;
        public static int key_kaisuo_x = 2131099847;
        public static int key_kaisuo_y = 2131099848;
        public static int key_more_h = 2131099849;
        public static int key_more_w = 2131099850;
        public static int key_more_x = 2131099851;
        public static int key_more_y = 2131099852;
        public static int key_qidong_h = 2131099853;
        public static int key_qidong_w = 2131099854;
        public static int key_qidong_x = 2131099855;
        public static int key_qidong_y = 2131099856;
        public static int key_set_h = 2131099857;
        public static int key_set_w = 2131099858;
        public static int key_set_x = 2131099859;
        public static int key_set_y = 2131099860;
        public static int key_suoche_h = 2131099861;
        public static int key_suoche_w = 2131099862;
        public static int key_suoche_x = 2131099863;
        public static int key_suoche_y = 2131099864;
        public static int key_topbg_h = 2131099865;
        public static int key_topbg_w = 2131099866;
        public static int key_topbg_x = 2131099867;
        public static int key_topbg_y = 2131099868;
        public static int key_up_h = 2131099869;
        public static int key_up_w = 2131099870;
        public static int key_up_x = 2131099871;
        public static int key_up_y = 2131099872;
        public static int key_w = 2131099873;
        public static int key_x = 2131099874;
        public static int key_xunche_h = 2131099875;
        public static int key_xunche_w = 2131099876;
        public static int key_xunche_x = 2131099877;
        public static int key_xunche_y = 2131099878;
        public static int key_xunchetop_h = 2131099879;
        public static int key_xunchetop_w = 2131099880;
        public static int key_xunchetop_x = 2131099881;
        public static int key_xunchetop_y = 2131099882;
        public static int key_y = 2131099883;
        public static int key_yue_h = 2131099884;
        public static int key_yue_w = 2131099885;
        public static int key_yue_x = 2131099886;
        public static int key_yue_y = 2131099887;
        public static int password_protection_size = 2131099903;
        public static int remote_operation_size = 2131099904;
        public static int set_page_title = 2131099905;
        public static int speed_bg_h = 2131099906;
        public static int speed_bg_w = 2131099907;
        public static int speed_bg_x = 2131099908;
        public static int speed_bg_y = 2131099909;
        public static int speed_danwei_x = 2131099910;
        public static int speed_danwei_y = 2131099911;
        public static int speed_dian_h = 2131099912;
        public static int speed_dian_w = 2131099913;
        public static int speed_dian_x = 2131099914;
        public static int speed_dian_y = 2131099915;
        public static int speed_km_x = 2131099916;
        public static int speed_x = 2131099917;
        public static int speed_y = 2131099918;
        public static int state_time_alarm_x = 2131099919;
        public static int state_time_alarm_y = 2131099920;
        public static int userlogo_h = 2131099933;
        public static int userlogo_w = 2131099934;
        public static int userlogo_x = 2131099935;
        public static int userlogo_y = 2131099936;
        public static int view_h = 2131099937;
        public static int webview_x = 2131099938;
        public static int webview_y = 2131099939;
        public static int winfl_h = 2131099940;
        public static int winfl_w = 2131099941;
        public static int winfl_x = 2131099942;
        public static int winfl_y = 2131099943;
        public static int winfr_h = 2131099944;
        public static int winfr_w = 2131099945;
        public static int winfr_x = 2131099946;
        public static int winfr_y = 2131099947;
        public static int winrl_h = 2131099948;
        public static int winrl_w = 2131099949;
        public static int winrl_x = 2131099950;
        public static int winrl_y = 2131099951;
        public static int winrr_h = 2131099952;
        public static int winrr_w = 2131099953;
        public static int winrr_x = 2131099954;
        public static int winrr_y = 2131099955;

        private dimen() {}
    }
    public static final class drawable {

        public static int abc_ab_bottom_solid_dark_holo=2131165184;
        public static int abc_ab_share_pack_holo_dark=2131165185;
        public static int abc_ab_share_pack_holo_light=2131165186;

        public static int abc_ab_solid_light_holo=2131165188;
        public static int abc_ab_stacked_transparent_dark_holo=2131165189;
        public static int abc_ab_stacked_transparent_light_holo=2131165190;
        public static int abc_ab_transparent_dark_holo=2131165191;
        public static int abc_ab_transparent_light_holo=2131165192;

        public static int abc_cab_background_top_holo_light=2131165206;

        public static int abc_ic_cab_done_holo_dark=2131165214;
        public static int abc_ic_clear_normal=2131165216;

        public static int abc_ic_menu_moreoverflow_normal_holo_dark=2131165221;

        public static int abc_ic_search=2131165226;

        public static int abc_menu_dropdown_panel_holo_dark=2131165249;
        public static int about_logo=2131165282;
        public static int accguan=2131165283;
        public static int account=2131165284;
        public static int action_del_nor=2131165285;
        public static int action_del_pre=2131165286;
        public static int actionbar_add_icon=2131165287;
        public static int actionbar_camera_icon=2131165288;
        public static int actionbar_icon=2131165289;
        public static int actionbar_loud_icon=2131165290;
        public static int actionbar_more_icon=2131165291;
        public static int actionbar_search_icon=2131165292;
        public static int add_alarm=2131165293;
        public static int add_more_btn_bg=2131165294;
        public static int add_more_btn_bg_f=2131165295;
        public static int add_more_btn_bg_selector=2131165296;
        public static int add_task=2131165297;
        public static int alert_naozhong=2131165298;
        public static int all_corner_bg_selector=2131165299;
        public static int all_input_normal=2131165300;
        public static int all_more_normal=2131165301;
        public static int all_more_pressed=2131165302;

        public static int app_panel_add_icon=2131165304;
        public static int back=2131165305;
        public static int back_icon=2131165306;
        public static int balance_selector=2131165307;
        public static int bg_about_ver = 2131165308;
        public static int bg_air_oval_cyan = 2131165309;
        public static int bg_air_oval_gray = 2131165310;
        public static int bg_air_rect_cyan = 2131165311;
        public static int bg_air_rect_gray = 2131165312;
        public static int bg_grey = 2131165313;
        public static int bg_light = 2131165314;
        public static int bg_light_01 = 2131165315;
        public static int bg_light_02 = 2131165316;
        public static int bg_light_03 = 2131165317;
        public static int bg_login_btn = 2131165318;
        public static int bg_logout_btn = 2131165319;
        public static int bg_tips_middle = 2131165320;
        public static int bg_tips_top = 2131165321;
        public static int bill_icon_click = 2131165322;
        public static int bill_icon_nomal=2131165323;
        public static int bind_mcontact_reco_friends=2131165324;
        public static int bind_qq_icon=2131165325;
        public static int bohao_kongzhi=2131165326;
        public static int bottom_corner_bg_selector=2131165327;
        public static int bottom_more_normal=2131165328;
        public static int bottom_more_pressed=2131165329;

        public static int brand_default_head=2131165330;
        public static int btn_cancel = 2131165331;
        public static int btn_cancel_f = 2131165332;

        public static int btn_in_call_round_disable=2131165333;
        public static int btn_in_call_round_disable_focused=2131165334;
        public static int btn_in_call_round_normal=2131165335;
        public static int btn_in_call_round_pressed=2131165336;
        public static int btn_in_call_round_selected=2131165337;

        public static int btn_next = 2131165338;
        public static int btn_next_f = 2131165339;
        public static int btn_strip_trans_left=2131165340;
        public static int btn_strip_trans_left_normal=2131165341;
        public static int btn_strip_trans_left_pressed=2131165342;
        public static int btn_strip_trans_left_selected=2131165343;
        public static int btn_strip_trans_middle=2131165344;
        public static int btn_strip_trans_middle_normal=2131165345;
        public static int btn_strip_trans_middle_pressed=2131165346;
        public static int btn_strip_trans_middle_selected=2131165347;
        public static int btn_strip_trans_right=2131165348;
        public static int btn_strip_trans_right_normal=2131165349;
        public static int btn_strip_trans_right_pressed=2131165350;
        public static int btn_strip_trans_right_selected=2131165351;

        public static int btndel_selector=2131165352;
        public static int btrc=2131165353;
        public static int button_shape=2131165354;
        public static int call_normal=2131165355;
        public static int call_pressed=2131165356;
        public static int call_selector=2131165357;
        public static int cancel_btn_select=2131165358;

        public static int cancel_immo=2131165359;
        public static int cefanbaojing=2131165360;
        public static int chaijibaojing=2131165361;
        public static int chaosubaojing=2131165362;
        public static int checkbox_style=2131165363;
        public static int checkbox_xieyi_style=2131165364;
        public static int chefang=2131165365;
        public static int choose=2131165366;
        public static int choose_action=2131165367;
        public static int choose_f=2131165368;
        public static int circular_xbtn_select=2131165369;
        public static int clock_close=2131165370;
        public static int clock_launcher=2131165371;
        public static int clock_open=2131165372;
        public static int clock_selector=2131165373;
        public static int comctrl=2131165374;
        public static int confirm_btn_select=2131165375;
        public static int control_bg=2131165376;
        public static int control_bg_voice=2131165377;
        public static int control_bg_voice2=2131165378;
        public static int control_btm=2131165379;
        public static int control_icon_bill=2131165380;
        public static int control_icon_setup=2131165381;
        public static int control_icon_voice=2131165382;
        public static int control_more=2131165383;
        public static int control_more_f=2131165384;
        public static int control_set=2131165385;
        public static int control_set_f=2131165386;
        public static int dashboard=2131165387;
        public static int default_img=2131165388;
        public static int dialog=2131165389;
        public static int dialog_bg=2131165390;
        public static int dialog_cancel_btn_selector=2131165391;
        public static int dialog_confirm_btn_selector=2131165392;
        public static int dialog_divider_horizontal_light=2131165393;
        public static int dialog_privacy_shape = 2131165394;
        public static int dian_chongshemima=2131165395;
        public static int dian_faq_fenlei=2131165396;
        public static int dian_shezhimimabaohu=2131165397;
        public static int dian_shezhinicheng=2131165398;
        public static int dian_touxiang=2131165399;
        public static int dian_zhuxiao=2131165400;
        public static int dingwei=2131165401;
        public static int divider_vertical_dark=2131165402;
        public static int dowm_normal=2131165403;
        public static int edittext_input=2131165404;
        public static int edt_bg = 2131165405;
        public static int engin_click=2131165406;
        public static int engin_nomal=2131165407;
        public static int engine_stall=2131165408;
        public static int engine_start_selector=2131165409;
        public static int fangdaobaojing=2131165410;
        public static int fangdaokaisuo=2131165411;
        public static int fangdaozhuangtai=2131165412;
        public static int fanhui_selector=2131165413;

        public static int friendactivity_comment_detail_list2=2131165414;

        public static int friendactivity_mycover_bg=2131165415;
        public static int guide_round=2131165416;
        public static int guide_round_two=2131165417;
        public static int headshow1=2131165418;
        public static int headshow2=2131165419;
        public static int headshow3=2131165420;
        public static int headshow4=2131165421;
        public static int headshow5=2131165422;
        public static int headshow6=2131165423;
        public static int huang=2131165424;
        public static int ic_add_ctrl_bt=2131165425;
        public static int ic_air=2131165426;
        public static int ic_air_cycle_in=2131165427;
        public static int ic_air_cycle_out=2131165428;
        public static int ic_air_fan=2131165429;
        public static int ic_air_power=2131165430;
        public static int ic_air_seat=2131165431;
        public static int ic_background=2131165432;
        public static int ic_clock_add_alarm=2131165433;

        public static int ic_clock_add_alarm_selected=2131165434;
        public static int ic_clock_alarm_off=2131165435;
        public static int ic_clock_alarm_on=2131165436;
        public static int ic_clock_alarm_selected=2131165437;
        public static int ic_clock_strip_desk_clock=2131165438;
        public static int ic_cycle0_ctrl_bt=2131165439;
        public static int ic_cycle1_ctrl_bt=2131165440;
        public static int ic_dec_ctrl_bt=2131165441;
        public static int ic_dialog_time=2131165442;
        public static int ic_indicator_off=2131165443;
        public static int ic_indicator_on=2131165444;
        public static int ic_launcher=2131165445;
        public static int ic_menu_add=2131165446;
        public static int ic_menu_alarms=2131165447;
        public static int ic_menu_clock_face=2131165448;
        public static int ic_menu_desk_clock=2131165449;
        public static int ic_pulltorefresh_arrow=2131165450;
        public static int ic_seatheat_icon=2131165451;
        public static int ic_wind_add=2131165452;
        public static int ic_wind_dec=2131165453;
        public static int ic_wind_off=2131165454;
        public static int ico_arrow=2131165455;
        public static int ico_boot=2131165456;
        public static int ico_car_body=2131165457;
        public static int ico_car_body_light = 2131165458;
        public static int ico_fault=2131165459;
        public static int ico_garrison1 = 2131165460;
        public static int ico_garrison2 = 2131165461;
        public static int ico_garrison3 = 2131165462;
        public static int ico_guansuo=2131165463;
        public static int ico_handbrake=2131165464;
        public static int ico_hood=2131165465;
        public static int ico_kaisuo=2131165466;
        public static int ico_lb_door=2131165467;
        public static int ico_lf_door=2131165468;
        public static int ico_more_alarmlog=2131165469;
        public static int ico_more_daohang=2131165470;
        public static int ico_more_edaijia=2131165471;
        public static int ico_more_mytip=2131165472;
        public static int ico_more_position = 2131165473;
        public static int ico_more_question = 2131165474;
        public static int ico_more_track = 2131165475;
        public static int ico_more_weizhang=2131165476;
        public static int ico_more_yijianqiuzu = 2131165477;
        public static int ico_rb_door=2131165478;
        public static int ico_rf_door=2131165479;
        public static int ico_state_speed=2131165480;
        public static int ico_state_voltage=2131165481;
        public static int ico_topwin=2131165482;
        public static int ico_wendu=2131165483;
        public static int icon=2131165484;
        public static int icon_f = 2131165485;
        public static int indicator_clock_onoff=2131165486;
        public static int input=2131165487;
        public static int jiao_ya = 2131165488;
        public static int kaisuo_normal=2131165489;
        public static int kaisuo_pressed=2131165490;
        public static int kaisuo_selector=2131165491;
        public static int key_bg=2131165492;
        public static int key_call_selector=2131165493;
        public static int key_more_selector=2131165494;
        public static int key_set_selector=2131165495;
        public static int key_yue_selector=2131165496;
        public static int lb=2131165497;
        public static int lb_btn_select=2131165498;
        public static int lf=2131165499;
        public static int liftup_window=2131165500;

        public static int list_selector_background_pressed = 2131165501;

        public static int lock_icon_click=2131165509;
        public static int lock_icon_nomal=2131165510;

        public static int login_01=2131165511;
        public static int login_01_f=2131165512;

        public static int login_02=2131165513;
        public static int login_bg=2131165514;
        public static int login_btn=2131165515;
        public static int login_btn1_selector=2131165516;
        public static int login_btn2_selector=2131165517;
        public static int login_btn_sel=2131165518;
        public static int login_btn_two=2131165519;
        public static int login_btn_two_sel=2131165520;
        public static int login_logo=2131165521;
        public static int login_logo_en=2131165522;
        public static int login_selector=2131165523;
        public static int login_selector_new = 2131165524;
        public static int login_selector_two=2131165525;
        public static int lr=2131165526;
        public static int lt=2131165527;
        public static int lt_btn_select=2131165528;
        public static int main_bottom_bg=2131165529;
        public static int main_logo_new = 2131165530;
        public static int main_top_bg=2131165531;
        public static int main_top_bg_down=2131165532;
        public static int message_not_select = 2131165533;
        public static int message_select = 2131165534;
        public static int middle_corner_bg_selector=2131165535;
        public static int middle_door_control=2131165536;
        public static int middle_line_a=2131165537;
        public static int middle_line_b=2131165538;
        public static int middle_more_normal=2131165539;
        public static int middle_more_pressed=2131165540;
        public static int more_alarm_onoff_selector=2131165541;
        public static int more_btn=2131165542;
        public static int more_btn_f=2131165543;
        public static int more_btn_off = 2131165544;
        public static int more_btn_on = 2131165545;
        public static int more_btn_select=2131165546;
        public static int more_btn_selector=2131165547;
        public static int more_icon_cezuhaoma = 2131165548;
        public static int more_icon_faq = 2131165549;
        public static int more_icon_guiji = 2131165550;
        public static int more_icon_more = 2131165551;
        public static int more_icon_position = 2131165552;
        public static int more_icon_qiuzhuhaoma = 2131165553;
        public static int more_normal=2131165554;
        public static int more_pressed=2131165555;

        public static int new_icon=2131165556;
        public static int none=2131165557;
        public static int ofm_add_icon=2131165570;
        public static int ofm_blacklist_icon=2131165571;
        public static int ofm_card_icon=2131165572;
        public static int ofm_collect_icon
                =2131165573;
        public static int ofm_mail_icon=2131165574;
        public static int ofm_photo_icon=2131165575;
        public static int ofm_profile_icon=2131165576;
        public static int ofm_qrcode_icon=2131165577;
        public static int ofm_setting_icon=2131165578;
        public static int ofm_video_icon=2131165579;
        public static int one_bg=2131165580;
        public static int open_tailbox=2131165581;
        public static int p10=2131165582;

        public static int password = 2131165583;
        public static int pengzhuangbaojing=2131165584;
        public static int personactivity_cover_heart=2131165585;
        public static int pop_up_del=2131165586;
        public static int position_icon_nomal=2131165587;
        public static int positionl_icon_click=2131165588;
        public static int progressbar_small_circle_style = 2131165589;
        public static int pull_to_refresh_header_background=2131165590;
        public static int qidong_light_normal=2131165591;
        public static int qidong_light_pressed=2131165592;
        public static int qidong_light_selector=2131165593;
        public static int qidong_selector=2131165594;
        public static int qidong_selector_normal=2131165595;
        public static int qidong_selector_pressed=2131165596;
        public static int qiuzhubaojing=2131165597;
        public static int radio = 2131165598;

        public static int radio_check=2131165599;
        public static int radiobutton=2131165600;
        public static int rb=2131165601;
        public static int rb_btn_select=2131165602;

        public static int reader_item_divider=2131165603;
        public static int red_point=2131165604;
        public static int remote_immo=2131165605;
        public static int rf=2131165606;
        public static int right_arrow=2131165607;
        public static int rr=2131165608;
        public static int rt=2131165609;
        public static int rt_btn_select=2131165610;
        public static int scho_dialog_checkbox_bg = 2131165611;
        public static int scho_dialog_checkbox_bg_f = 2131165612;
        public static int scho_dialog_checkbox_bg_selector = 2131165613;
        public static int sd0=2131165614;
        public static int sd10=2131165615;
        public static int sd100=2131165616;
        public static int sd110=2131165617;
        public static int sd120=2131165618;
        public static int sd130=2131165619;
        public static int sd140=2131165620;
        public static int sd150=2131165621;
        public static int sd160=2131165622;
        public static int sd170=2131165623;
        public static int sd180=2131165624;
        public static int sd190=2131165625;
        public static int sd20=2131165626;
        public static int sd200=2131165627;
        public static int sd210=2131165628;
        public static int sd220=2131165629;
        public static int sd230=2131165630;
        public static int sd240=2131165631;
        public static int sd250=2131165632;
        public static int sd260=2131165633;
        public static int sd270=2131165634;
        public static int sd30=2131165635;
        public static int sd40=2131165636;
        public static int sd50=2131165637;
        public static int sd60=2131165638;
        public static int sd70=2131165639;
        public static int sd80=2131165640;
        public static int sd90=2131165641;
        public static int searadd_icon=2131165642;
        public static int security_off_selector=2131165643;
        public static int security_on_selector=2131165644;
        public static int seek_vehicle=2131165645;
        public static int seek_vehicle_selector=2131165646;
        public static int seekbar_define_style=2131165647;
        public static int seekbar_thumb=2131165648;

        public static int set_btn_select=2131165651;
        public static int set_normal=2131165652;
        public static int set_password=2131165653;
        public static int set_pressed=2131165654;
        public static int shape_corner=2131165655;
        public static int shefang=2131165656;
        public static int speed_biao=2131165657;
        public static int speed_biao_grey=2131165658;
        public static int speed_dian=2131165659;
        public static int star_logo=2131165660;
        public static int star_logo_en=2131165661;
        public static int starbg=2131165662;
        public static int stat_notify_alarm=2131165663;
        public static int state=2131165664;
        public static int state_lixian=2131165665;
        public static int state_meidenglu=2131165666;
        public static int state_meiwang=2131165667;
        public static int state_zaixian=2131165668;
        public static int suoche_normal=2131165669;
        public static int suoche_pressed=2131165670;
        public static int suoche_selector=2131165671;
        public static int time=2131165672;
        public static int tip=2131165673;
        public static int title_btn_back = 2131165674;//返回按钮
        public static int title_btn_back_f = 2131165675;//返回按钮焦点
        public static int titlebackgroud=2131165676;

        public static int top_corner_bg_selector=2131165679;
        public static int top_dots=2131165680;
        public static int top_logo=2131165681;
        public static int top_logo_one= 2131165682;
        public static int top_more_normal=2131165683;
        public static int top_more_pressed=2131165684;

        public static int top_one= 2131165685;
        public static int top_one_sl= 2131165686;

        public static int top_two=2131165687;
        public static int top_two_sl= 2131165688;

        public static int topbar_bg= 2131165689;
        public static int topbar_logo=2131165690;
        public static int topbar_logo_en=2131165691;
        public static int topbar_logo_en_new = 2131165692;
        public static int topbar_logo_new = 2131165693;
        public static int topbar_manu=2131165694;
        public static int touming_bg=2131165695;
        public static int trash=2131165696;
        public static int two_bg=2131165697;
        public static int unbundqqtips_icon=2131165698;
        public static int unlock_icon_click=2131165699;
        public static int unlock_icon_nomal=2131165700;
        public static int up_normal=2131165701;
        public static int wave=2131165702;
        public static int weiyibaojing=2131165703;
        public static int weizhi=2131165704;
        public static int white_bigbtn_normal=2131165705;
        public static int white_bigbtn_tips_normal=2131165706;
        public static int xunche=2131165707;
        public static int xunche_normal=2131165708;
        public static int xunche_pressed=2131165709;
        public static int xunche_selector=2131165710;
        public static int yayalogo=2131165711;
        public static int yayalogo_new = 2131165712;

        public static int yue=2131165713;

        public static int yue_normal=2131165714;
        public static int yue_pressed=2131165715;

        public static int zhendongbaojing=2131165716;

        public static int zhuangtai_bg_login=2131165717;
        public static int zhuangtai_bg_login2=2131165718;
        public static int zhuangtaiacc=2131165719;

        private drawable() {}
    }
    public static final class id {
        public static int RelativeLayout01=2131230727;
        public static int ScrollLayout=2131230731;

        public static int about=2131230733;

        public static int acc=2131230734;

        public static int account=2131230768;
        public static int account2= 2131230769;

        public static int ad_webview = 2131230790;
        public static int ad_webview_out = 2131230791;

        public static int add=2131230792;
        public static int add_alarm=2131230793;
        public static int add_task=2131230794;
        public static int address=2131230795;
        public static int address_id=2131230796;
        public static int alarm_delete=2131230797;
        public static int alarm_revert=2131230798;
        public static int alarm_save=2131230799;
        public static int alarmlog_listView=2131230800;
        public static int alarms_list = 2131230801;
        public static int alertTitle = 2131230802;
        public static int am_pm = 2131230805;
        public static int answer=2131230806;
        public static int baidu=2131230808;
        public static int balance=2131230809;
        public static int banner=2131230810;
        public static int bar_fan_1 = 2131230811;
        public static int bar_fan_2 = 2131230812;
        public static int bar_fan_3 = 2131230813;
        public static int bar_fan_4 = 2131230814;
        public static int bar_fan_5 = 2131230815;
        public static int bar_fan_6 = 2131230816;
        public static int bar_fan_7 = 2131230817;
        public static int bar_onoff = 2131230818;
        public static int bar_seat_l_1 = 2131230819;
        public static int bar_seat_l_2 = 2131230820;
        public static int bar_seat_l_3 = 2131230821;
        public static int bar_seat_r_1 = 2131230822;
        public static int bar_seat_r_2 = 2131230823;
        public static int bar_seat_r_3 = 2131230824;
        public static int base_layout = 2131230826;
        public static int bohao_kongzhi=2131230829;
        public static int bt_control = 2131230831;

        public static int btn_ac = 2131230832;
        public static int btn_agree = 2131230833;
        public static int btn_auto = 2131230834;
        public static int btn_cancel = 2131230835;

        public static int btn_check_pwd = 2131230836;
        public static int btn_cycle_in = 2131230837;
        public static int btn_cycle_out = 2131230838;
        public static int btn_disagree=2131230839;
        public static int btn_fan_minus = 2131230840;

        public static int btn_fan_plus = 2131230841;

        public static int btn_ok = 2131230842;
        public static int btn_power_off = 2131230843;
        public static int btn_seat_0 = 2131230844;

        public static int btn_seat_1 = 2131230845;
        public static int btn_seat_2 = 2131230846;
        public static int btn_seat_3 = 2131230847;

        public static int btn_temp_minus = 2131230848;

        public static int btn_temp_plus = 2131230849;

        public static int buttom_view = 2131230850;
        public static int call = 2131230852;
        public static int cancel_btn = 2131230854;

        public static int cancle = 2131230855;

        public static int car_num = 2131230856;

        public static int carlogo_listView = 2131230857;

        public static int cb = 2131230858;
        public static int cb_setting = 2131230859;
        public static int cbb = 2131230860;

        public static int cbox_ca_item=2131230861;
        public static int cefanbaojing=2131230862;
        public static int chaijibaojing=2131230866;
        public static int chaosubaojing=2131230868;
        public static int chatExpertName=2131230869;
        public static int check_lanya_pin=2131230870;
        public static int chefang=2131230872;
        public static int chongzhi=2131230873;
        public static int choose0=2131230874;
        public static int choose1=2131230875;
        public static int choose2=2131230876;
        public static int clean_btn = 2131230878;
        public static int clock_onoff = 2131230881;
        public static int com_ctrl=2131230883;

        public static int confire=2131230884;
        public static int confirm_btn = 2131230885;
        public static int connect_progress = 2131230886;

        public static int content = 2131230887;

        public static int contentTv=2131230889;
        public static int control_password=2131230890;
        public static int control_password_num=2131230891;
        public static int css=2131230892;
        public static int ctlHandle=2131230893;
        public static int dashboard=2131230896;
        public static int daysOfWeek = 2131230897;
        public static int delete_action=2131230900;
        public static int delete_alarm = 2131230901;
        public static int dianya_icon=2131230903;
        public static int digitalClock=2131230904;
        public static int dingwei=2131230906;
        public static int dingwei_image_view=2131230907;
        public static int dismiss = 2131230910;
        public static int dl_xieyi = 2131230911;

        public static int e_alarmlog=2131230912;
        public static int e_daijia=2131230913;
        public static int e_daohang=2131230914;
        public static int e_weizhang=2131230915;

        public static int edit_alarm=2131230916;
        public static int edj_webview = 2131230918;
        public static int edt = 2131230919;
        public static int enable_alarm = 2131230920;

        public static int et_input_name = 2131230923;

        public static int exit=2131230924;
        public static int fangdaobaojing=2131230927;

        public static int fangdaozhuangtai=2131230928;
        public static int faq=2131230929;
        public static int faq_text=2131230930;
        public static int faq_webview=2131230931;
        public static int faqs=2131230932;
        public static int faxian=2131230933;
        public static int forward_layout=2131230938;
        public static int four=2131230939;
        public static int gaode=2131230940;

        public static int google_image_view=2131230942;
        public static int group=2131230943;
        public static int group_seat = 2131230945;
        public static int hanlde = 2131230947;

        public static int head_arrowImageView=2131230948;
        public static int head_contentLayout=2131230949;
        public static int head_lastUpdatedTextView=2131230950;
        public static int head_progressBar=2131230951;
        public static int head_tipsTextView=2131230952;
        public static int header_label = 2131230953;
        public static int header_time = 2131230954;
        public static int help_center = 2131230955;
        public static int help_num = 2131230956;
        public static int hf_gyd=2131230957;
        public static int huang=2131230960;
        public static int id=2131230963;
        public static int id_text = 2131230964;
        public static int imageView1 = 2131230968;

        public static int indicator=2131230969;
        public static int input_view = 2131230971;
        public static int input_view2 = 2131230972;
        public static int intro = 2131230973;
        public static int item_layout=2131230976;

        public static int item_text=2131230977;
        public static int iv_boot = 2131230979;
        public static int iv_car_anim = 2131230980;
        public static int iv_car_body = 2131230981;
        public static int iv_cycle_in = 2131230982;
        public static int iv_cycle_out = 2131230983;
        public static int iv_dormer = 2131230984;
        public static int iv_dormer_bt = 2131230985;
        public static int iv_fault = 2131230986;
        public static int iv_fl_door = 2131230987;
        public static int iv_fr_door = 2131230988;
        public static int iv_garrison_anim = 2131230989;

        public static int iv_handbrake = 2131230990;
        public static int iv_hood = 2131230991;
        public static int iv_needpwd = 2131230992;
        public static int iv_power_off = 2131230993;
        public static int iv_rl_door = 2131230994;
        public static int iv_rr_door = 2131230995;
        public static int iv_seat_left = 2131230996;
        public static int iv_seat_right = 2131230997;
        public static int iv_topwin = 2131230998;
        public static int iv_voice = 2131230999;
        public static int iv_winfl = 2131231000;
        public static int iv_winfl_xian = 2131231001;
        public static int iv_winfr = 2131231002;
        public static int iv_winfr_xian = 2131231003;
        public static int iv_winrl = 2131231004;
        public static int iv_winrl_xian = 2131231005;
        public static int iv_winrr = 2131231006;
        public static int iv_winrr_xian = 2131231007;
        public static int kt_control = 2131231008;
        public static int layout=2131231009;
        public static int lc=2131231010;
        public static int liftup_window=2131231012;
        public static int line1=2131231013;

        public static int listView=2131231016;

        public static int listv=2131231018;
        public static int ll_btn_bottom = 2131231019;
        public static int ll_ca_layout=2131231020;

        public static int ll_local_box = 2131231021;
        public static int ll_top = 2131231022;

        public static int ll_zh_layout=2131231023;

        public static int llayout=2131231024;

        public static int lllayout=2131231025;

        public static int location=2131231027;
        public static int location_bt = 2131231028;

        public static int lock_xihuo=2131231029;

        public static int login=2131231030;
        public static int login1=2131231031;
        public static int login_bt=2131231032;
        public static int login_logo = 2131231033;
        public static int logo=2131231034;
        public static int logo_icon = 2131231035;
        public static int main_view = 2131231036;

        public static int map=2131231037;
        public static int map_view=2131231038;
        public static int mark=2131231039;

        public static int mark_view=2131231040;
        public static int menu_item_add_alarm = 2131231042;
        public static int menu_item_alarms = 2131231043;
        public static int menu_item_desk_clock = 2131231044;
        public static int menu_item_settings = 2131231045;

        public static int message=2131231046;

        public static int middle_line = 2131231048;

        public static int more=2131231049;
        public static int more_content = 2131231050;

        public static int msg_text = 2131231051;
        public static int my_rbtn = 2131231053;

        public static int my_rbtn0=2131231054;

        public static int my_rbtn1=2131231055;

        public static int my_rbtn2=2131231056;

        public static int my_rbtn3=2131231057;

        public static int my_rbtn4=2131231058;

        public static int my_rbtn5=2131231059;

        public static int my_rbtn6 = 2131231060;

        public static int my_rbtn7=2131231061;

        public static int my_rbtn8=2131231062;

        public static int my_rbtn9=2131231063;

        public static int mycontent = 2131231064;

        public static int myweb=2131231065;

        public static int name=2131231066;
        public static int new_icon=2131231068;
        public static int new_psd1 = 2131231069;
        public static int new_psd2 = 2131231070;
        public static int next_btn = 2131231071;
        public static int nick_name = 2131231072;
        public static int nick_txt = 2131231073;
        public static int num=2131231079;
        public static int num2=2131231080;
        public static int num_btn = 2131231081;
        public static int ok = 2131231082;
        public static int old_psd = 2131231083;
        public static int one=2131231084;
        public static int open_middledoor=2131231085;
        public static int open_middledoor_left=2131231086;
        public static int open_middledoor_new = 2131231087;
        public static int open_middledoor_right=2131231088;
        public static int open_tailbox=2131231089;
        public static int open_xihuo=2131231090;
        public static int paddingbuttom=2131231092;
        public static int page1=2131231093;
        public static int page2=2131231094;
        public static int parent_view = 2131231097;

        public static int password_view = 2131231098;

        public static int pengzhuangbaojing=2131231100;

        public static int permissionLMicLayout = 2131231102;
        public static int permissionLocationDesc=2131231103;
        public static int permissionLocationLayout=2131231104;
        public static int permissionLocationStatusTv=2131231105;
        public static int permissionMicStatusTv=2131231106;
        public static int permissionNoteLayout=2131231107;
        public static int permissionNoteStatusTv=2131231108;
        public static int permissionPhoneLayout=2131231109;
        public static int permissionPhoneStatusTv=2131231110;
        public static int permissionSDCardLayout=2131231111;
        public static int permissionSDCardStatusTv=2131231112;
        public static int permission_manager=2131231113;

        public static int phone=2131231114;
        public static int phoneno=2131231115;
        public static int pick_time = 2131231116;
        public static int pickdate = 2131231117;
        public static int picktime = 2131231118;
        public static int pin_num = 2131231119;
        public static int please_click = 2131231120;
        public static int pop_layout=2131231121;
        public static int positiveButton = 2131231122;

        public static int prefs_tip=2131231123;
        public static int prefs_title=2131231124;
        public static int psd = 2131231128;
        public static int pull_to_refresh_image=2131231129;
        public static int pull_to_refresh_progress=2131231130;
        public static int pull_to_refresh_text=2131231131;
        public static int pull_to_refresh_updated_at=2131231132;
        public static int pv_state_speed = 2131231133;
        public static int pv_state_voltage = 2131231134;
        public static int qa_text=2131231135;
        public static int qidong=2131231136;

        public static int qiuzhubaojing=2131231137;

        public static int queding=2131231138;

        public static int question=2131231139;

        public static int question2=2131231140;

        public static int radioBtn = 2131231142;
        public static int rbox_ca=2131231143;
        public static int rbox_close=2131231144;
        public static int rbox_open=2131231145;

        public static int rbox_zh=2131231146;
        public static int rcyle = 2131231147;

        public static int refresh_progress=2131231148;
        public static int relativeLayout_control=2131231149;

        public static int reset_password = 2131231150;
        public static int restore_password = 2131231151;
        public static int retry = 2131231152;

        public static int rg = 2131231153;
        public static int rg_single1 = 2131231154;
        public static int rg_single2 = 2131231155;

        public static int rl_car_bg = 2131231159;
        public static int row_seat_left = 2131231160;

        public static int row_seat_right = 2131231161;

        public static int sd = 2131231167;
        public static int seek_vehicle = 2131231178;
        public static int sendmessge=2131231180;
        public static int set_bluetooth_sensing_layout = 2131231181;

        public static int set_bluetooth_sensing_state = 2131231182;

        public static int set_bluetooth_sensing_txt = 2131231183;
        public static int set_catnum=2131231184;

        public static int set_change_id=2131231185;
        public static int set_controlpassword = 2131231186;
        public static int set_helpnum=2131231187;
        public static int set_password=2131231188;
        public static int set_phonenum=2131231189;
        public static int set_pwd_protection = 2131231190;
        public static int set_scr_protection=2131231191;

        public static int set_starttimeout = 2131231192;
        public static int set_voice=2131231193;
        public static int setinpassword=2131231194;
        public static int setniname=2131231195;
        public static int setpretect_password=2131231196;
        public static int settrystarttimeout=2131231197;
        public static int settrystarttimeout_text=2131231198;
        public static int shefang=2131231199;

        public static int show_text=2131231204;

        public static int show_trackes=2131231205;

        public static int showdate=2131231206;
        public static int showtime = 2131231207;
        public static int simcard=2131231208;
        public static int simcard_num=2131231209;

        public static int sliding_drawer=2131231210;
        public static int sms_list = 2131231211;
        public static int snooze = 2131231212;

        public static int spd = 2131231214;

        public static int speed=2131231215;
        public static int speed_biao=2131231216;

        public static int speed_biao_grey = 2131231217;
        public static int star_logo = 2131231225;

        public static int starttimeout_text = 2131231227;

        public static int stateListView = 2131231228;
        public static int state_viewone=2131231229;

        public static int tabpager=2131231234;
        public static int te=2131231243;
        public static int tengxun=2131231244;

        public static int textitle_2=2131231249;

        public static int three=2131231250;
        public static int time=2131231251;

        public static int time_ss = 2131231253;

        public static int timeDisplay = 2131231252;
        public static int title=2131231254;
        public static int titleTv=2131231256;
        public static int title_view=2131231258;
        public static int todo=2131231259;
        public static int tongxunlu=2131231260;


        public static int top_ciew=2131231263;
        public static int top_tit=2131231264;
        public static int tourist_mode=2131231265;
        public static int track_listview = 2131231266;

        public static int track_view=2131231267;
        public static int tracked = 2131231268;
        public static int tv1=2131231269;
        public static int tv2=2131231270;
        public static int tv_1=2131231271;
        public static int tv_agree=2131231272;
        public static int tv_cancel=2131231273;
        public static int tv_close=2131231274;
        public static int tv_content = 2131231275;
        public static int tv_cycle_in = 2131231276;
        public static int tv_cycle_out = 2131231277;
        public static int tv_lz_temp = 2131231278;
        public static int tv_message = 2131231279;
        public static int tv_minus = 2131231280;
        public static int tv_open=2131231281;
        public static int tv_power_off = 2131231282;
        public static int tv_rz_temp = 2131231283;
        public static int tv_seat_left = 2131231284;
        public static int tv_seat_right = 2131231285;
        public static int tv_set_temp = 2131231286;
        public static int tv_sure = 2131231287;
        public static int tv_title = 2131231288;
        public static int two=2131231289;
        public static int ul=2131231290;

        public static int update=2131231294;
        public static int user = 2131231296;
        public static int user_id=2131231297;
        public static int user_view = 2131231298;
        public static int userlogo=2131231299;
        public static int userlogo_pass = 2131231300;

        public static int verification = 2131231301;
        public static int verificationcode=2131231302;

        public static int verticalSeekBar = 2131231303;

        public static int view_1=2131231305;

        public static int view_2=2131231306;
        public static int vison_name=2131231307;

        public static int wave1=2131231308;
        public static int wave2=2131231309;
        public static int wave3=2131231310;

        public static int wd_dian_layout = 2131231311;

        public static int weiyibaojing=2131231312;
        public static int weizhang_webview=2131231313;
        public static int wendu_icon=2131231314;
        public static int wendu_id = 2131231315;
        public static int xieyi=2131231319;
        public static int xieyi_cb=2131231320;
        public static int xihuo=2131231321;
        public static int yc_dyd=2131231322;

        public static int yi_qiuzu=2131231323;

        public static int yue=2131231324;

        public static int zhendongbaojing=2131231325;
        public static int zuhe_text=2131231326;
        private id() {}
    }
    public static final class layout {
        public static int about=2131361820;
        public static int act_combination=2131361821;
        public static int activity_main=2131361825;
        public static int activity_main2=2131361826;

        public static int address=2131361827;
        public static int air_control = 2131361828;
        public static int alarm_alert=2131361829;
        public static int alarm_clock=2131361830;
        public static int alarm_time = 2131361831;
        public static int alarmdetails = 2131361832;
        public static int alarmlog = 2131361833;
        public static int alarmlog_item = 2131361834;

        public static int ble_pin_set = 2131361835;

        public static int bottomdialog=2131361836;
        public static int ca_item=2131361837;
        public static int ca_layout=2131361838;
        public static int car_setting=2131361839;
        public static int car_top_view = 2131361840;

        public static int carlogo = 2131361841;
        public static int carlogo_item = 2131361842;
        public static int changeno = 2131361843;
        public static int changeno_listitem=2131361844;

        public static int changeno_top_view=2131361845;
        public static int choose_action = 2131361846;
        public static int comctrl=2131361847;
        public static int comctrl_item=2131361848;

        public static int context_menu_header = 2131361849;

        public static int control = 2131361850;

        public static int customdialog=2131361852;
        public static int customdialog2=2131361853;
        public static int customdialog3=2131361854;
        public static int customdialog4=2131361855;
        public static int customdialog6=2131361856;
        public static int dialog_check = 2131361857;
        public static int dialog_intimatel = 2131361858;
        public static int dialog_location = 2131361860;
        public static int dialog_map_choose = 2131361861;
        public static int dialog_normal_layout = 2131361862;
        public static int dialog_privacy_show = 2131361863;
        public static int dialog_sample = 2131361864;
        public static int dialog_update=2131361865;
        public static int edaijia=2131361866;
        public static int faq=2131361867;
        public static int force_restart_completed_dialog=2131361868;
        public static int force_restart_dialog=2131361869;
        public static int homepage_footer=2131361870;
        public static int index=2131361871;
        public static int layout_dialog_lanya_pin = 2131361873;
        public static int login=2131361875;
        public static int loginno=2131361876;

        public static int loginno_listitem=2131361877;
        public static int main_alart = 2131361878;
        public static int more=2131361879;
        public static int more_control_top_view=2131361880;
        public static int more_set = 2131361881;

        public static int need_password = 2131361882;

        public static int nomal_preference = 2131361883;

        public static int password_safe_set = 2131361899;
        public static int password_set = 2131361900;
        public static int permission_manager = 2131361901;

        public static int phoneset=2131361902;
        public static int pop_window=2131361903;
        public static int pull_to_refresh_header = 2131361904;
        public static int pulllistview_head = 2131361905;
        public static int recoverypassword=2131361906;

        public static int restore_password = 2131361907;
        public static int scho_dialog = 2131361908;

        public static int scho_dialog_2 = 2131361909;
        public static int scho_dialog_3 = 2131361910;
        public static int set_alarm = 2131361914;
        public static int set_bluetooth_sensing = 2131361915;

        public static int set_start_timeout=2131361916;

        public static int set_trystart_timeout = 2131361917;
        public static int set_usericon = 2131361918;
        public static int setting=2131361919;
        public static int sms=2131361920;
        public static int state=2131361921;
        public static int state_item=2131361922;
        public static int state_view=2131361923;
        public static int state_view2=2131361924;

        public static int top1=2131361926;
        public static int top2=2131361927;
        public static int top_view = 2131361928;
        public static int top_view_c = 2131361929;
        public static int tourist_activity_main = 2131361930;
        public static int tourist_more = 2131361931;
        public static int tourist_state_view=2131361932;
        public static int tourist_top1 = 2131361933;
        public static int tourist_tpl_state_car = 2131361934;

        public static int tpl_btc_layout = 2131361935;
        public static int tpl_pass_check = 2131361937;
        public static int tpl_state_car = 2131361938;
        public static int tpl_state_sd_vol_local = 2131361939;
        public static int tpl_state_time_tips = 2131361940;
        public static int track_item = 2131361941;
        public static int tracksdialog = 2131361942;

        public static int web_view=2131361943;
        public static int web_view2=2131361944;
        public static int web_view_for_google=2131361945;
        public static int weizhang = 2131361946;
        public static int zh_layout=2131361947;
        private layout() {}
    }
    public static final class menu {
        public static int alarm_list_menu = 2131427328;

        public static int context_menu=2131427329;

        public static int desk_clock_menu = 2131427330;

        private menu() {}
    }
    public static final class raw {
        public static int bumu=2131558400;

        public static int fallbackring = 2131558401;
        public static int in_call_alarm = 2131558402;
        public static int lock=2131558403;

        public static int msb=2131558406;

        public static int start=2131558407;
        public static int unlock=2131558408;

        private raw() {}
    }
    public static final class string {

        public static int Bluetooth_ctrl=2131623936;
        public static int Close=2131623937;
        public static int Close_State=2131623938;

        public static int Combined = 2131623939;
        public static int Instructions_content=2131623940;
        public static int Instructions_for_use=2131623941;
        public static int Instructions_login=2131623942;
        public static int No_alarm=2131623943;
        public static int No_noice=2131623944;

        public static int Open=2131623945;
        public static int Open_State=2131623946;
        public static int Power_failure_alarm=2131623947;

        public static int about=2131623989;
        public static int access_verification=2131623990;
        public static int action=2131623991;
        public static int add_alarm=2131623992;
        public static int add_failed=2131623993;

        public static int add_newcom=2131623994;
        public static int add_success=2131623995;

        public static int address_description=2131623996;

        public static int air_ac=2131623998;
        public static int air_ac_off=2131623999;
        public static int air_ac_on=2131624000;

        public static int air_auto=2131624001;
        public static int air_auto_on=2131624002;

        public static int air_command_executing=2131624003;
        public static int air_command_sending=2131624004;

        public static int air_condition_regulation=2131624005;
        public static int air_cycle_in=2131624006;
        public static int air_cycle_out=2131624007;

        public static int air_fan_done=2131624008;
        public static int air_fan_section=2131624009;

        public static int air_heat_gear=2131624010;
        public static int air_heat_off=2131624011;
        public static int air_inner_on=2131624012;
        public static int air_need_acc=2131624013;
        public static int air_off=2131624014;
        public static int air_outer_on=2131624015;
        public static int air_seat_left=2131624016;
        public static int air_seat_right=2131624017;

        public static int air_seat_section=2131624018;
        public static int air_temp_done=2131624019;
        public static int air_temp_section=2131624020;
        public static int air_turned_off=2131624021;
        public static int alarmDetails=2131624022;
        public static int alarm_alert_alert_silenced=2131624024;
        public static int alarm_alert_dismiss_text=2131624025;
        public static int alarm_alert_snooze_set=2131624026;

        public static int alarm_alert_snooze_text=2131624027;
        public static int alarm_in_silent_mode_summary=2131624028;
        public static int alarm_in_silent_mode_title=2131624029;

        public static int alarm_klaxon_service_desc=2131624030;
        public static int alarm_list_title = 2131624031;

        public static int alarm_notify_snooze_label=2131624032;
        public static int alarm_notify_snooze_text=2131624033;
        public static int alarm_notify_text=2131624034;

        public static int alarm_repeat=2131624035;
        public static int alarm_type=2131624036;

        public static int alarm_vibrate=2131624037;
        public static int alarm_volume_summary=2131624038;
        public static int alarm_volume_title=2131624039;
        public static int alarmlog=2131624040;
        public static int alarmlog_tit=2131624041;
        public static int alert=2131624042;
        public static int aminute=2131624043;
        public static int analog_gadget=2131624044;

        public static int answer=2131624045;
        public static int answers_to_faqs=2131624046;
        public static int app_name=2131624047;
        public static int asecond=2131624048;

        public static int authentication_failed=2131624049;
        public static int auto_logos=2131624050;
        public static int back = 2131624052;

        public static int balance=2131624053;
        public static int bminute=2131624054;
        public static int bohaokongzhi=2131624055;
        public static int bsecond=2131624056;
        public static int bt=2131624057;
        public static int bt_clickconnect=2131624058;
        public static int bt_connect=2131624059;
        public static int bt_connectsuccess=2131624060;
        public static int bt_doorslocked=2131624061;
        public static int bt_doorsunlockedl=2131624062;
        public static int bt_exceptional=2131624063;
        public static int bt_failedoperation=2131624064;
        public static int bt_failedtounlock=2131624065;
        public static int bt_failtolock=2131624066;
        public static int bt_guansuo=2131624067;
        public static int bt_kaisuo=2131624068;
        public static int bt_notinarea=2131624069;
        public static int bt_one=2131624070;
        public static int bt_star=2131624071;
        public static int bt_tryagait=2131624072;

        public static int bt_tryconnect=2131624073;
        public static int bt_xihuo=2131624074;
        public static int buchaoguo=2131624075;
        public static int c_lock=2131624076;
        public static int c_unlock=2131624077;
        public static int cancel=2131624078;
        public static int car_setting = 2131624079;
        public static int carlogo=2131624080;
        public static int changan=2131624081;
        public static int change=2131624082;
        public static int change_id = 2131624083;
        public static int change_new=2131624084;
        public static int changeno_tit = 2131624085;

        public static int check_lanya_pin=2131624086;
        public static int check_update=2131624087;
        public static int chongzhi_btn=2131624088;
        public static int clean = 2131624089;
        public static int clock_instructions=2131624090;
        public static int cminute=2131624091;
        public static int code_answer=2131624092;
        public static int collision_alarm=2131624093;
        public static int com_ctrl=2131624094;
        public static int com_lock=2131624095;
        public static int com_unlock=2131624096;

        public static int command_sent_completed=2131624097;
        public static int command_sent_completed_tips=2131624098;

        public static int complete = 2131624099;
        public static int confirm=2131624100;
        public static int confirm_to_log = 2131624101;
        public static int confirm_to_logout=2131624102;
        public static int confirm_upgrade=2131624103;
        public static int control_failed = 2131624104;
        public static int control_menu = 2131624105;
        public static int control_success = 2131624106;
        public static int csecond=2131624107;
        public static int daohang = 2131624108;
        public static int day=2131624109;

        public static int day_concat=2131624110;
        public static int days=2131624111;
        public static int default_label=2131624112;
        public static int defaultq=2131624113;
        public static int delete=2131624114;

        public static int delete_alarm = 2131624115;
        public static int delete_alarm_confirm=2131624116;

        public static int delete_failed=2131624117;
        public static int delete_success=2131624118;
        public static int desk_clock_button_description=2131624119;
        public static int device_not_online=2131624120;
        public static int device_not_support = 2131624121;
        public static int device_removed = 2131624122;
        public static int device_sleep=2131624123;
        public static int dialing_operation=2131624124;
        public static int dianhua_quanxian = 2131624125;
        public static int disable_alarm = 2131624126;
        public static int dl_agree=2131624127;

        public static int dl_give_up=2131624128;
        public static int dl_tit = 2131624129;

        public static int dminute=2131624130;
        public static int done=2131624131;
        public static int door_opened=2131624132;
        public static int dormer=2131624133;
        public static int dormer_bt=2131624134;
        public static int download_failed=2131624135;
        public static int downloading_the_latest_version=2131624136;

        public static int dsecond=2131624137;
        public static int duanxin_btn = 2131624138;
        public static int duanxin_btn_tit = 2131624139;


        public static int duanxin_pop_tit=2131624140;

        public static int duanxin_quanxian=2131624141;
        public static int edaijia=2131624142;

        public static int eixt_qq=2131624143;

        public static int eixt_text=2131624144;
        public static int eminute=2131624145;
        public static int enable=2131624146;

        public static int enable_alarm=2131624147;
        public static int engine_started = 2131624148;
        public static int engine_stop = 2131624149;
        public static int engine_stoped = 2131624150;
        public static int esecond=2131624151;

        public static int every_day = 2131624152;
        public static int exit=2131624153;
        public static int exit_app=2131624154;
        public static int fail = 2131624155;
        public static int fail_state_1=2131624156;
        public static int fail_state_1001=2131624157;
        public static int fail_state_11=2131624158;
        public static int fail_state_3=2131624159;
        public static int failed_to_lock = 2131624160;
        public static int failed_to_start = 2131624161;
        public static int failed_to_stop = 2131624162;
        public static int failed_to_unlock = 2131624163;
        public static int faq=2131624164;

        public static int faqs=2131624165;
        public static int faqs_page=2131624166;
        public static int fats_login =2131624167;
        public static int fhour=2131624168;

        public static int flameout = 2131624169;
        public static int flameout_fail = 2131624170;
        public static int flameout_success = 2131624171;
        public static int force_restart=2131624172;
        public static int force_restart_tips = 2131624173;
        public static int forget_password=2131624174;

        public static int frequent_operation = 2131624175;
        public static int fsecond=2131624176;

        public static int full_wday_month_day_no_year = 2131624177;

        public static int gsecond=2131624180;
        public static int hello=2131624181;
        public static int help_center = 2131624182;

        public static int helpcenter_page=2131624183;

        public static int hf_gyd=2131624184;
        public static int hf_gyd_fail = 2131624185;
        public static int hf_gyd_success = 2131624186;

        public static int hour=2131624187;

        public static int hours=2131624188;
        public static int hsecond=2131624189;
        public static int id=2131624190;
        public static int id_not_exist=2131624191;

        public static int index_message_or_not=2131624192;

        public static int input_dialing_password=2131624194;
        public static int input_help_num=2131624195;
        public static int input_id = 2131624196;

        public static int input_new_password = 2131624197;
        public static int input_new_password_again = 2131624198;
        public static int input_nickname=2131624199;
        public static int input_old_password=2131624201;
        public static int input_password=2131624202;
        public static int input_sim_card_num=2131624203;
        public static int input_user_phone_num = 2131624204;
        public static int is_need_dialog=2131624205;
        public static int isecond=2131624206;
        public static int label=2131624207;
        public static int lanya_content = 2131624208;
        public static int lanya_pin=2131624209;
        public static int lanya_tishi = 2131624210;
        public static int lanya_tit=2131624211;
        public static int liftup_window=2131624213;
        public static int liftup_window_fail = 2131624214;
        public static int liftup_window_success = 2131624215;
        public static int location=2131624217;
        public static int location_more = 2131624218;
        public static int lock=2131624219;
        public static int log=2131624220;
        public static int login=2131624221;
        public static int login_title=2131624222;
        public static int logining=2131624223;
        public static int main_title=2131624224;
        public static int map=2131624225;
        public static int meishuju=2131624226;
        public static int menu_desk_clock=2131624227;
        public static int menu_edit_alarm=2131624228;
        public static int miao=2131624229;
        public static int minute=2131624230;
        public static int minute_clock=2131624231;

        public static int minutes=2131624232;
        public static int more=2131624233;
        public static int more_control_setting=2131624234;
        public static int more_remote_operation=2131624235;
        public static int moving_alarm = 2131624236;
        public static int need_password_todo=2131624237;
        public static int never=2131624238;
        public static int never_=2131624239;
        public static int new_new=2131624240;
        public static int next=2131624241;
        public static int no=2131624242;
        public static int no_empty = 2131624243;
        public static int no_password_protect = 2131624244;
        public static int no_permission = 2131624245;
        public static int no_tel_protect = 2131624246;
        public static int no_track_data = 2131624247;
        public static int old_password_not_correct = 2131624251;
        public static int open_flame = 2131624252;
        public static int open_flame_fail = 2131624253;
        public static int open_flame_success = 2131624254;
        public static int open_left_middle_fail = 2131624255;
        public static int open_left_middle_success = 2131624256;
        public static int open_middle_door = 2131624257;
        public static int open_middle_door_left = 2131624258;
        public static int open_middle_door_right = 2131624259;
        public static int open_middle_fail = 2131624260;
        public static int open_middle_success = 2131624261;
        public static int open_right_middle_fail = 2131624262;
        public static int open_right_middle_success = 2131624263;
        public static int open_tailbox = 2131624264;
        public static int open_tailbox_fail = 2131624265;
        public static int open_tailbox_success = 2131624266;
        public static int overspeed_alarm=2131624267;
        public static int password=2131624268;

        public static int password_identification=2131624270;
        public static int password_protect_failed = 2131624271;
        public static int password_protection=2131624272;
        public static int password_reset=2131624273;

        public static int password_verification=2131624274;
        public static int permission_allow=2131624275;
        public static int permission_location=2131624276;
        public static int permission_location_info=2131624277;
        public static int permission_manager = 2131624278;

        public static int permission_mic=2131624279;
        public static int permission_mic_info=2131624280;
        public static int permission_note=2131624281;
        public static int permission_note_info=2131624282;
        public static int permission_phone=2131624283;

        public static int permission_phone_info=2131624284;
        public static int permission_sdcard=2131624285;
        public static int permission_sdcard_info=2131624286;
        public static int permission_setting=2131624287;

        public static int please_click=2131624288;
        public static int please_input_different_num=2131624289;

        public static int please_input_different_text=2131624290;

        public static int please_input_password=2131624291;

        public static int power_failure_alarm=2131624292;
        public static int queding=2131624297;

        public static int re_password = 2131624301;
        public static int re_set = 2131624302;
        public static int reminder=2131624303;

        public static int remote_operation=2131624304;
        public static int reset_password=2131624305;
        public static int revert=2131624307;
        public static int rollover_alarm=2131624308;
        public static int screen_security=2131624309;
        public static int second=2131624311;

        public static int secretary_add_task=2131624312;
        public static int secretary_name=2131624313;
        public static int security_question=2131624314;
        public static int seek_help=2131624315;

        public static int seek_vehicle=2131624316;
        public static int seek_vehicle_fail=2131624317;
        public static int seek_vehicle_success=2131624318;
        public static int send_message_or_not=2131624319;
        public static int send_yijianqiuzu=2131624320;

        public static int sending_out_hf_gyd=2131624321;
        public static int sending_out_liftup_window_signal=2131624322;

        public static int sending_out_locking_signal=2131624323;
        public static int sending_out_open_left_middle_signal=2131624324;
        public static int sending_out_open_middle_signal=2131624325;

        public static int sending_out_open_right_middle_signal=2131624326;
        public static int sending_out_open_tailbox_signal=2131624327;
        public static int sending_out_seek_vehicle_signal=2131624328;

        public static int sending_out_signal=2131624329;
        public static int sending_out_starting_signal=2131624330;
        public static int sending_out_stopping_signal=2131624331;
        public static int sending_out_unlocking_signal=2131624332;
        public static int sending_out_yc_dyd=2131624333;
        public static int set_Success=2131624335;

        public static int set_alarm=2131624336;
        public static int set_bluetooth_sensing=2131624337;
        public static int set_chnage_id=2131624339;
        public static int set_delayed_flameout_time=2131624340;
        public static int set_dialing_password=2131624341;
        public static int set_help_num=2131624343;

        public static int set_nickname=2131624344;
        public static int set_password_protection=2131624345;

        public static int set_pin_ma=2131624346;
        public static int set_sim_card_num=2131624347;
        public static int set_the_duration_for_ignition=2131624348;
        public static int set_user_phone_num = 2131624349;
        public static int setting=2131624351;

        public static int settings=2131624352;
        public static int setuserlogo=2131624353;
        public static int silent_alarm_summary=2131624354;
        public static int snooze_duration_title=2131624356;
        public static int speed=2131624357;

        public static int start = 2131624360;

        public static int state_title=2131624361;
        public static int status=2131624362;
        public static int submit=2131624364;
        public static int success=2131624365;
        public static int success_state = 2131624366;

        public static int successed=2131624367;

        public static int sure_re_set=2131624368;
        public static int temporarily_not_upgrade=2131624369;
        public static int theft_alarm=2131624370;
        public static int this_is_the_latest_version=2131624371;
        public static int three_hours_ahead=2131624372;

        public static int time = 2131624374;

        public static int time_of_the_last_location=2131624375;

        public static int time_setting = 2131624376;
        public static int timeout = 2131624377;
        public static int tips_set_user_phone_num = 2131624378;

        public static int tourist_mode=2131624380;
        public static int track_details=2131624381;

        public static int tracking=2131624382;
        public static int two_password_not_correct = 2131624383;

        public static int unlock = 2131624384;
        public static int upgrade_reminder = 2131624385;

        public static int vehicle_locked = 2131624386;
        public static int vehicle_unlocked = 2131624387;
        public static int version_unknown=2131624388;

        public static int vibrate_alarm=2131624389;
        public static int vision=2131624390;

        public static int voltage=2131624391;
        public static int weizhang=2131624392;
        public static int winfl=2131624393;
        public static int winfr=2131624394;
        public static int winrl=2131624395;
        public static int winrr=2131624396;
        public static int wrong_password=2131624397;

        public static int xiaomishu=2131624398;
        public static int xieyi=2131624399;
        public static int xieyi_tips_un_agree=2131624400;
        public static int yc_dyd=2131624401;
        public static int yc_dyd_fail=2131624402;
        public static int yc_dyd_success=2131624403;
        public static int yes=2131624404;
        public static int yijianqiuzu=2131624405;

        public static int yjqz_telofh=2131624406;
        public static int yjqz_telofo=2131624407;

        public static int yjqz_tost=2131624408;
        public static int yy_mytip=2131624411;

        public static int zuhe=2131624412;
        public static int zuhe_dongzuo=2131624413;
        public static int zuhe_name=2131624414;
        private string() {}
    }
    public static final class style {
        public static int AppBaseTheme=2131689477;
        public static int AppTheme=2131689478;
        public static int AppThemebar = 2131689479;
        public static int ButtonStripLeft=2131689635;
        public static int ButtonStripMiddle=2131689636;

        public static int ButtonStripRight=2131689637;
        public static int Dialog = 2131689638;

        public static int EditText_style=2131689641;
        public static int H_Line=2131689642;
        public static int Login_CheckBox=2131689643;
        public static int MyCustomDialog=2131689644;
        public static int MyDialog = 2131689645;

        public static int My_CheckBox=2131689646;

        public static int RequestPermissionsStyle1 = 2131689657;

        public static int TvSize15_Style=2131689764;
        public static int Tv_Zh_Style=2131689765;

        public static int alarm_alert = 2131689841;

        public static int alarm_list_left_column = 2131689842;
        public static int btn_style_green=2131689844;
        public static int changge_num_style=2131689845;
        public static int clock = 2131689846;
        public static int item_box=2131689848;
        public static int item_box1=2131689849;
        public static int item_box2=2131689850;
        public static int item_title=2131689851;
        public static int mystyle=2131689855;
        public static int mystyle2=2131689856;
        public static int perference_set_activity = 2131689857;
        public static int sdw_79351b=2131689858;

        public static int sdw_white=2131689859;
        public static int setting_box_style=2131689860;
        public static int setting_item_style=2131689861;
        public static int setting_name_style=2131689862;
        public static int setting_num_style = 2131689863;
        public static int text_15_666666_sdw=2131689864;
        public static int text_15_ffffff_sdw=2131689865;
        public static int text_16_666666=2131689866;
        public static int text_18_ffffff=2131689867;
        private style() {}
    }
    public static final class styleable {
        public static int[] PreferenceWithTip= {
                R.attr.tipstring,
                R.attr.titlestring
        };
        public static int PreferenceWithTip_tipstring=0;
        public static int PreferenceWithTip_titlestring=1;
        public static int[] roundedimageview= {
                R.attr.border_inside_color,
                R.attr.border_outside_color,
                R.attr.border_thickness
        };

        public static int roundedimageview_border_inside_color=0;

        public static int roundedimageview_border_outside_color=1;

        public static int roundedimageview_border_thickness=2;
        private styleable() {}
    }
    public static final class xml{
        public static int alarm_prefs = 2131820544;
        public static int file_paths = 2131820545;
        public static int network_security_config = 2131820546;
        public static int settings = 2131820547;

        private xml() {}
    }
}
