package com.torvitec.fmblite;

public final class R {

    public static final class array {
        public static final int listArray = 2131361792;
        public static final int listValues = 2131361793;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adUnitId = 2130771969;
        public static final int cameraBearing = 2130771971;
        public static final int cameraTargetLat = 2130771972;
        public static final int cameraTargetLng = 2130771973;
        public static final int cameraTilt = 2130771974;
        public static final int cameraZoom = 2130771975;
        public static final int mapType = 2130771970;
        public static final int uiCompass = 2130771976;
        public static final int uiRotateGestures = 2130771977;
        public static final int uiScrollGestures = 2130771978;
        public static final int uiTiltGestures = 2130771979;
        public static final int uiZoomControls = 2130771980;
        public static final int uiZoomGestures = 2130771981;
        public static final int useViewLifecycle = 2130771982;
        public static final int zOrderOnTop = 2130771983;
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131427328;
        public static final int ga_reportUncaughtExceptions = 2131427329;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099657;
        public static final int common_signin_btn_dark_text_default = 2131099648;
        public static final int common_signin_btn_dark_text_disabled = 2131099650;
        public static final int common_signin_btn_dark_text_focused = 2131099651;
        public static final int common_signin_btn_dark_text_pressed = 2131099649;
        public static final int common_signin_btn_default_background = 2131099656;
        public static final int common_signin_btn_light_text_default = 2131099652;
        public static final int common_signin_btn_light_text_disabled = 2131099654;
        public static final int common_signin_btn_light_text_focused = 2131099655;
        public static final int common_signin_btn_light_text_pressed = 2131099653;
        public static final int common_signin_btn_text_dark = 2131099658;
        public static final int common_signin_btn_text_light = 2131099659;
    }

    public static final class drawable {
        public static final int apptheme_btn_check_holo_dark = 2130837504;
        public static final int apptheme_btn_check_off_disabled_focused_holo_dark = 2130837505;
        public static final int apptheme_btn_check_off_disabled_holo_dark = 2130837506;
        public static final int apptheme_btn_check_off_focused_holo_dark = 2130837507;
        public static final int apptheme_btn_check_off_holo_dark = 2130837508;
        public static final int apptheme_btn_check_off_pressed_holo_dark = 2130837509;
        public static final int apptheme_btn_check_on_disabled_focused_holo_dark = 2130837510;
        public static final int apptheme_btn_check_on_disabled_holo_dark = 2130837511;
        public static final int apptheme_btn_check_on_focused_holo_dark = 2130837512;
        public static final int apptheme_btn_check_on_holo_dark = 2130837513;
        public static final int apptheme_btn_check_on_pressed_holo_dark = 2130837514;
        public static final int apptheme_edit_text_holo_dark = 2130837515;
        public static final int apptheme_textfield_activated_holo_dark = 2130837516;
        public static final int apptheme_textfield_default_holo_dark = 2130837517;
        public static final int apptheme_textfield_disabled_focused_holo_dark = 2130837518;
        public static final int apptheme_textfield_disabled_holo_dark = 2130837519;
        public static final int apptheme_textfield_focused_holo_dark = 2130837520;
        public static final int common_signin_btn_icon_dark = 2130837521;
        public static final int common_signin_btn_icon_disabled_dark = 2130837522;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837523;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837524;
        public static final int common_signin_btn_icon_disabled_light = 2130837525;
        public static final int common_signin_btn_icon_focus_dark = 2130837526;
        public static final int common_signin_btn_icon_focus_light = 2130837527;
        public static final int common_signin_btn_icon_light = 2130837528;
        public static final int common_signin_btn_icon_normal_dark = 2130837529;
        public static final int common_signin_btn_icon_normal_light = 2130837530;
        public static final int common_signin_btn_icon_pressed_dark = 2130837531;
        public static final int common_signin_btn_icon_pressed_light = 2130837532;
        public static final int common_signin_btn_text_dark = 2130837533;
        public static final int common_signin_btn_text_disabled_dark = 2130837534;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837535;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837536;
        public static final int common_signin_btn_text_disabled_light = 2130837537;
        public static final int common_signin_btn_text_focus_dark = 2130837538;
        public static final int common_signin_btn_text_focus_light = 2130837539;
        public static final int common_signin_btn_text_light = 2130837540;
        public static final int common_signin_btn_text_normal_dark = 2130837541;
        public static final int common_signin_btn_text_normal_light = 2130837542;
        public static final int common_signin_btn_text_pressed_dark = 2130837543;
        public static final int common_signin_btn_text_pressed_light = 2130837544;
        public static final int full_app_icon = 2130837545;
        public static final int home = 2130837546;
        public static final int ic_fmb_background = 2130837547;
        public static final int ic_plusone_medium_off_client = 2130837548;
        public static final int ic_plusone_small_off_client = 2130837549;
        public static final int ic_plusone_standard_off_client = 2130837550;
        public static final int ic_plusone_tall_off_client = 2130837551;
        public static final int icon = 2130837552;
        public static final int screen1 = 2130837553;
        public static final int statusbar_airport = 2130837554;
    }

    public static final class id {
        public static final int ImageView01 = 2131165192;
        public static final int ImgAirline = 2131165208;
        public static final int RelativeLayout = 2131165191;
        public static final int adsBannerHome = 2131165201;
        public static final int adsBannerResults = 2131165205;
        public static final int btn_startSearch = 2131165202;
        public static final int buttonPromotion = 2131165194;
        public static final int ckLangTranslation = 2131165203;
        public static final int ckSetFileasAuto = 2131165210;
        public static final int ed_fileNumber = 2131165196;
        public static final int ed_surname = 2131165198;
        public static final int elwBaggageList = 2131165209;
        public static final int found = 2131165190;
        public static final int hybrid = 2131165188;
        public static final int laptop = 2131165189;
        public static final int layoutResults = 2131165204;
        public static final int lbAirport = 2131165207;
        public static final int lbSummary = 2131165206;
        public static final int lb_descApplication = 2131165193;
        public static final int lb_exampleFileNumber = 2131165199;
        public static final int lb_exampleSurname = 2131165200;
        public static final int lb_fileNumber = 2131165195;
        public static final int lb_surname = 2131165197;
        public static final int none = 2131165184;
        public static final int normal = 2131165185;
        public static final int satellite = 2131165186;
        public static final int terrain = 2131165187;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int explistview_child_item = 2130903040;
        public static final int explistview_group_item = 2130903041;
        public static final int request = 2130903042;
        public static final int risultatolist = 2130903043;
    }

    public static final class raw {
        public static final int iata_codes = 2131034112;
    }

    public static final class string {
        public static final int app_name = 2131230747;
        public static final int auth_client_needs_enabling_title = 2131230741;
        public static final int auth_client_needs_installation_title = 2131230742;
        public static final int auth_client_needs_update_title = 2131230743;
        public static final int auth_client_play_services_err_notification_msg = 2131230744;
        public static final int auth_client_requested_by_msg = 2131230745;
        public static final int auth_client_using_bad_version_title = 2131230740;
        public static final int ckLangTranslation = 2131230760;
        public static final int common_google_play_services_enable_button = 2131230726;
        public static final int common_google_play_services_enable_text = 2131230725;
        public static final int common_google_play_services_enable_title = 2131230724;
        public static final int common_google_play_services_install_button = 2131230723;
        public static final int common_google_play_services_install_text_phone = 2131230721;
        public static final int common_google_play_services_install_text_tablet = 2131230722;
        public static final int common_google_play_services_install_title = 2131230720;
        public static final int common_google_play_services_invalid_account_text = 2131230732;
        public static final int common_google_play_services_invalid_account_title = 2131230731;
        public static final int common_google_play_services_network_error_text = 2131230730;
        public static final int common_google_play_services_network_error_title = 2131230729;
        public static final int common_google_play_services_unknown_issue = 2131230733;
        public static final int common_google_play_services_unsupported_date_text = 2131230736;
        public static final int common_google_play_services_unsupported_text = 2131230735;
        public static final int common_google_play_services_unsupported_title = 2131230734;
        public static final int common_google_play_services_update_button = 2131230737;
        public static final int common_google_play_services_update_text = 2131230728;
        public static final int common_google_play_services_update_title = 2131230727;
        public static final int common_signin_button_text = 2131230738;
        public static final int common_signin_button_text_long = 2131230739;
        public static final int ga_trackingId = 2131230746;
        public static final int lb_ChekFileasAuto = 2131230758;
        public static final int lb_btnStart_desc = 2131230751;
        public static final int lb_check_fileNumber = 2131230756;
        public static final int lb_check_period = 2131230755;
        public static final int lb_check_surname = 2131230757;
        public static final int lb_descApplication_text = 2131230748;
        public static final int lb_fileNumber_text = 2131230749;
        public static final int lb_surname_text = 2131230750;
        public static final int lb_timer_check = 2131230754;
        public static final int msg_empty_fileNumber = 2131230752;
        public static final int msg_empty_surname = 2131230753;
        public static final int msg_invalid_filenumber = 2131230759;
    }

    public static final class style {
        public static final int AppTheme = 2131492868;
        public static final int CheckBoxAppTheme = 2131492865;
        public static final int EditTextAppTheme = 2131492864;
        public static final int MainTheme = 2131492866;
        public static final int Text = 2131492867;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }

    public static final class xml {
        public static final int preference = 2130968576;
    }
}
