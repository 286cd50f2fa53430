package com.ixralor.english100rhymes2018;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int fade_in = 2130771996;
        public static final int slide_bottom_down = 2130772013;
        public static final int slide_bottom_up = 2130772014;
        public static final int slide_left = 2130772015;
        public static final int slide_left_to_right = 2130772016;
        public static final int slide_right = 2130772017;
        public static final int slide_right_to_left = 2130772018;
    }

    public static final class color {
        private color() {
        }

        public static final int bg_transperant = 2131099681;
        public static final int black = 2131099682;
        public static final int purple_200 = 2131100424;
        public static final int purple_500 = 2131100425;
        public static final int purple_700 = 2131100426;
        public static final int semi_transperant = 2131100433;
        public static final int teal_200 = 2131100440;
        public static final int teal_700 = 2131100441;
        public static final int title = 2131100442;
        public static final int white = 2131100445;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int animation_loading = 2131231741;
        public static final int animation_logo_jump = 2131231742;
        public static final int animation_splash_logo = 2131231743;
        public static final int button_bg = 2131231754;
        public static final int ic_about_background = 2131231860;
        public static final int ic_bg_0 = 2131231862;
        public static final int ic_bg_1 = 2131231863;
        public static final int ic_bg_2 = 2131231864;
        public static final int ic_bg_3 = 2131231865;
        public static final int ic_bg_4 = 2131231866;
        public static final int ic_bg_5 = 2131231867;
        public static final int ic_bg_6 = 2131231868;
        public static final int ic_bg_7 = 2131231869;
        public static final int ic_bg_8 = 2131231870;
        public static final int ic_bg_9 = 2131231871;
        public static final int ic_bg_splash = 2131231872;
        public static final int ic_button_back = 2131231873;
        public static final int ic_button_exit = 2131231874;
        public static final int ic_button_favourite = 2131231875;
        public static final int ic_button_full_screen = 2131231876;
        public static final int ic_button_heart = 2131231877;
        public static final int ic_button_heart_hover = 2131231878;
        public static final int ic_button_hold = 2131231879;
        public static final int ic_button_info = 2131231880;
        public static final int ic_button_ixralor = 2131231881;
        public static final int ic_button_next = 2131231882;
        public static final int ic_button_no = 2131231883;
        public static final int ic_button_no_ads = 2131231884;
        public static final int ic_button_pause = 2131231885;
        public static final int ic_button_play = 2131231886;
        public static final int ic_button_previous = 2131231887;
        public static final int ic_button_settings = 2131231888;
        public static final int ic_button_sound = 2131231889;
        public static final int ic_button_sound_no = 2131231890;
        public static final int ic_button_store_1 = 2131231891;
        public static final int ic_button_store_2 = 2131231892;
        public static final int ic_button_store_3 = 2131231893;
        public static final int ic_button_store_4 = 2131231894;
        public static final int ic_button_subtitle = 2131231895;
        public static final int ic_button_wallpaper = 2131231896;
        public static final int ic_button_yes = 2131231897;
        public static final int ic_gradient_bottom = 2131231900;
        public static final int ic_gradient_top = 2131231901;
        public static final int ic_imageview_call = 2131231902;
        public static final int ic_imageview_info = 2131231903;
        public static final int ic_imageview_mail = 2131231904;
        public static final int ic_imageview_no_favourite = 2131231905;
        public static final int ic_imageview_play = 2131231906;
        public static final int ic_imageview_title = 2131231907;
        public static final int ic_imageview_user = 2131231908;
        public static final int ic_imageview_web = 2131231909;
        public static final int ic_placeholder_16_9 = 2131231918;
        public static final int ic_placeholder_1_1 = 2131231919;
        public static final int ic_placeholder_3_1_26 = 2131231920;
        public static final int ic_placeholder_4_3 = 2131231921;
        public static final int ic_popup_exit = 2131231922;
        public static final int ic_popup_parental = 2131231923;
        public static final int ic_popup_premium = 2131231924;
        public static final int ic_popup_store = 2131231925;
        public static final int ic_popup_subscription_success = 2131231926;
        public static final int info = 2131231928;
        public static final int lock = 2131231929;
        public static final int popup = 2131232001;
    }

    public static final class id {
        private id() {
        }

        public static final int about = 2131361806;
        public static final int aboutText = 2131361807;
        public static final int ad_advertiser = 2131361865;
        public static final int ad_attribution = 2131361866;
        public static final int ad_headline = 2131361867;
        public static final int ad_media = 2131361868;
        public static final int ad_view = 2131361869;
        public static final int animation = 2131361880;
        public static final int appIcon = 2131361883;
        public static final int appName = 2131361884;
        public static final int author = 2131361888;
        public static final int back = 2131361894;
        public static final int cardView = 2131361911;
        public static final int cardView1 = 2131361912;
        public static final int cardView2 = 2131361913;
        public static final int cardView3 = 2131361914;
        public static final int categoryRecycler = 2131361916;
        public static final int close = 2131361933;
        public static final int closeView = 2131361934;
        public static final int company = 2131361937;
        public static final int companyImage = 2131361938;
        public static final int companyText = 2131361939;
        public static final int container = 2131361943;
        public static final int controllerRoot = 2131361948;
        public static final int dialogRoot = 2131361970;
        public static final int dummy = 2131361989;
        public static final int exit = 2131362004;
        public static final int exo_duration = 2131362018;
        public static final int exo_fullscreen = 2131362024;
        public static final int exo_next = 2131362029;
        public static final int exo_pause = 2131362033;
        public static final int exo_play = 2131362034;
        public static final int exo_position = 2131362037;
        public static final int exo_prev = 2131362038;
        public static final int exo_progress = 2131362039;
        public static final int exo_subtitle = 2131362049;
        public static final int favButton = 2131362058;
        public static final int favourite = 2131362059;
        public static final int gradient = 2131362084;
        public static final int group = 2131362087;
        public static final int guideline = 2131362091;
        public static final int guideline1 = 2131362092;
        public static final int guideline2 = 2131362093;
        public static final int imageButton = 2131362108;
        public static final int imageView = 2131362109;
        public static final int info = 2131362113;
        public static final int infoText = 2131362114;
        public static final int infoView = 2131362115;
        public static final int lock = 2131362134;
        public static final int mail = 2131362137;
        public static final int mailImage = 2131362138;
        public static final int mailText = 2131362139;
        public static final int no = 2131362211;
        public static final int noInternet = 2131362212;
        public static final int parent = 2131362244;
        public static final int pausePlayGroup = 2131362251;
        public static final int phone = 2131362254;
        public static final int phoneImage = 2131362255;
        public static final int phoneText = 2131362256;
        public static final int play = 2131362258;
        public static final int playList = 2131362259;
        public static final int price1 = 2131362264;
        public static final int price2 = 2131362265;
        public static final int price3 = 2131362266;
        public static final int price4 = 2131362267;
        public static final int privacyText = 2131362268;
        public static final int privacyTitle = 2131362269;
        public static final int progress = 2131362270;
        public static final int radioButton = 2131362274;
        public static final int radioGroup = 2131362275;
        public static final int recyclerView = 2131362278;
        public static final int root = 2131362287;
        public static final int settings = 2131362313;
        public static final int sound = 2131362329;
        public static final int store1 = 2131362352;
        public static final int store2 = 2131362353;
        public static final int store3 = 2131362354;
        public static final int store4 = 2131362355;
        public static final int subtitleRecycler = 2131362359;
        public static final int terms = 2131362376;
        public static final int title = 2131362395;
        public static final int title1 = 2131362396;
        public static final int title2 = 2131362397;
        public static final int title3 = 2131362398;
        public static final int title4 = 2131362399;
        public static final int v1 = 2131362419;
        public static final int v2 = 2131362420;
        public static final int versionIcon = 2131362421;
        public static final int versionName = 2131362422;
        public static final int versionText = 2131362423;
        public static final int videoLayout = 2131362425;
        public static final int videoThumbnail = 2131362426;
        public static final int videoView = 2131362427;
        public static final int wallpaper = 2131362437;
        public static final int website = 2131362438;
        public static final int websiteImage = 2131362439;
        public static final int websiteText = 2131362440;
        public static final int yes = 2131362452;
    }

    public static final class integer {
        private integer() {
        }

        public static final int gridCount = 2131427339;
        public static final int portrait = 2131427398;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_home = 2131558428;
        public static final int activity_player = 2131558429;
        public static final int activity_purchase = 2131558430;
        public static final int dialog_exit = 2131558447;
        public static final int dialog_parental = 2131558448;
        public static final int dialog_purchase = 2131558449;
        public static final int dialog_store = 2131558450;
        public static final int exo_controller = 2131558451;
        public static final int fragment_aboutus = 2131558463;
        public static final int fragment_home = 2131558464;
        public static final int list_item_ad = 2131558465;
        public static final int list_item_categorylist = 2131558466;
        public static final int list_item_playlist = 2131558467;
        public static final int list_item_subtitle = 2131558468;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_background = 2131689473;
        public static final int ic_launcher_foreground = 2131689474;
        public static final int ic_launcher_round = 2131689475;
    }

    public static final class raw {
        private raw() {
        }

        public static final int sound_background = 2131820547;
        public static final int sound_button = 2131820548;
        public static final int sound_exit = 2131820549;
        public static final int sound_settings_in = 2131820550;
        public static final int sound_settings_out = 2131820551;
        public static final int sound_splash_logo = 2131820552;
    }

    public static final class string {
        private string() {
        }

        public static final int about = 2131886107;
        public static final int app_id_admob = 2131886109;
        public static final int app_name = 2131886110;
        public static final int author = 2131886112;
        public static final int banner_id = 2131886113;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886124;
        public static final int company = 2131886143;
        public static final int default_web_client_id = 2131886144;
        public static final int firebase_database_url = 2131886204;
        public static final int full_ad_id = 2131886205;
        public static final int gcm_defaultSenderId = 2131886206;
        public static final int google_api_key = 2131886207;
        public static final int google_app_id = 2131886208;
        public static final int google_crash_reporting_api_key = 2131886209;
        public static final int google_storage_bucket = 2131886210;
        public static final int mail = 2131886230;
        public static final int native_ad_id = 2131886315;
        public static final int no_internet = 2131886316;
        public static final int no_internet_land = 2131886317;
        public static final int off = 2131886318;
        public static final int phone = 2131886324;
        public static final int play_more_apps = 2131886325;
        public static final int privacy = 2131886326;
        public static final int project_id = 2131886327;
        public static final int purchase = 2131886328;
        public static final int purchase_pref = 2131886329;
        public static final int version = 2131886337;
        public static final int wallpaper_pref = 2131886338;
        public static final int website = 2131886339;
    }

    public static final class style {
        private style() {
        }

        public static final int CustomDialog = 2131951906;
        public static final int SplashTheme = 2131952052;
        public static final int Theme_200TamilNurseryRhymes = 2131952178;
    }
}
