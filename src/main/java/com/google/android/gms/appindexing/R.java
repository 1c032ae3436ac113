package com.google.android.gms.appindexing;

public final class R {
    
    public static final class attr {
        public static final int buttonSize = 2130903284;
        public static final int circleCrop = 2130903305;
        public static final int colorScheme = 2130903324;
        public static final int imageAspectRatio = 2130903414;
        public static final int imageAspectRatioAdjust = 2130903415;
        public static final int scopeUris = 2130903632;
    }
    
    public static final class color {
        public static final int common_action_bar_splitter = 2131034239;
        public static final int common_google_signin_btn_text_dark = 2131034240;
        public static final int common_google_signin_btn_text_dark_default = 2131034241;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034242;
        public static final int common_google_signin_btn_text_dark_focused = 2131034243;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034244;
        public static final int common_google_signin_btn_text_light = 2131034245;
        public static final int common_google_signin_btn_text_light_default = 2131034246;
        public static final int common_google_signin_btn_text_light_disabled = 2131034247;
        public static final int common_google_signin_btn_text_light_focused = 2131034248;
        public static final int common_google_signin_btn_text_light_pressed = 2131034249;
        public static final int common_plus_signin_btn_text_dark = 2131034250;
        public static final int common_plus_signin_btn_text_dark_default = 2131034251;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034252;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034253;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034254;
        public static final int common_plus_signin_btn_text_light = 2131034255;
        public static final int common_plus_signin_btn_text_light_default = 2131034256;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034257;
        public static final int common_plus_signin_btn_text_light_focused = 2131034258;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034259;
    }
    
    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165374;
        public static final int common_google_signin_btn_icon_dark = 2131165375;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165376;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165377;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165378;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165379;
        public static final int common_google_signin_btn_icon_light = 2131165380;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165381;
        public static final int common_google_signin_btn_icon_light_focused = 2131165382;
        public static final int common_google_signin_btn_icon_light_normal = 2131165383;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165384;
        public static final int common_google_signin_btn_text_dark = 2131165385;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165386;
        public static final int common_google_signin_btn_text_dark_focused = 2131165387;
        public static final int common_google_signin_btn_text_dark_normal = 2131165388;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165389;
        public static final int common_google_signin_btn_text_light = 2131165390;
        public static final int common_google_signin_btn_text_light_disabled = 2131165391;
        public static final int common_google_signin_btn_text_light_focused = 2131165392;
        public static final int common_google_signin_btn_text_light_normal = 2131165393;
        public static final int common_google_signin_btn_text_light_pressed = 2131165394;
        public static final int common_ic_googleplayservices = 2131165395;
        public static final int common_plus_signin_btn_icon_dark = 2131165396;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165397;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165398;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165399;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165400;
        public static final int common_plus_signin_btn_icon_light = 2131165401;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165402;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165403;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165404;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165405;
        public static final int common_plus_signin_btn_text_dark = 2131165406;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165407;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165408;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165409;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165410;
        public static final int common_plus_signin_btn_text_light = 2131165411;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165412;
        public static final int common_plus_signin_btn_text_light_focused = 2131165413;
        public static final int common_plus_signin_btn_text_light_normal = 2131165414;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165415;
    }


    public static final class id {
        public static final int adjust_height = 2131230768;

        public static final int adjust_width = 2131230769;

        public static final int auto = 2131230774;

        public static final int classic = 2131230846;

        public static final int dark = 2131230877;

        public static final int icon_only = 2131230998;

        public static final int light = 2131231126;

        public static final int none = 2131231317;

        public static final int normal = 2131231318;

        public static final int standard = 2131231468;

        public static final int wide = 2131231827;

        public static final int wrap_content = 2131231829;
    }

    
    public static final class integer {
        public static final int google_play_services_version = 2131296262;
    }

    
    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131689506;

        public static final int auth_google_play_services_client_google_display_name = 2131689507;

        public static final int common_google_play_services_api_unavailable_text = 2131689513;

        public static final int common_google_play_services_enable_button = 2131689514;

        public static final int common_google_play_services_enable_text = 2131689515;

        public static final int common_google_play_services_enable_title = 2131689516;

        public static final int common_google_play_services_install_button = 2131689517;

        public static final int common_google_play_services_install_text_phone = 2131689518;

        public static final int common_google_play_services_install_text_tablet = 2131689519;

        public static final int common_google_play_services_install_title = 2131689520;

        public static final int common_google_play_services_invalid_account_text = 2131689521;

        public static final int common_google_play_services_invalid_account_title = 2131689522;

        public static final int common_google_play_services_network_error_text = 2131689523;

        public static final int common_google_play_services_network_error_title = 2131689524;

        public static final int common_google_play_services_notification_ticker = 2131689525;

        public static final int common_google_play_services_restricted_profile_text = 2131689526;

        public static final int common_google_play_services_restricted_profile_title = 2131689527;

        public static final int common_google_play_services_sign_in_failed_text = 2131689528;

        public static final int common_google_play_services_sign_in_failed_title = 2131689529;

        public static final int common_google_play_services_unknown_issue = 2131689530;

        public static final int common_google_play_services_unsupported_text = 2131689531;

        public static final int common_google_play_services_unsupported_title = 2131689532;

        public static final int common_google_play_services_update_button = 2131689533;

        public static final int common_google_play_services_update_text = 2131689534;

        public static final int common_google_play_services_update_title = 2131689535;

        public static final int common_google_play_services_updating_text = 2131689536;

        public static final int common_google_play_services_updating_title = 2131689537;

        public static final int common_google_play_services_wear_update_text = 2131689538;

        public static final int common_open_on_phone = 2131689539;

        public static final int common_signin_button_text = 2131689540;

        public static final int common_signin_button_text_long = 2131689541;
    }


    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int[] LoadingImageView = {2130903305, 2130903414, 2130903415};

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;

        public static final int[] SignInButton = {2130903284, 2130903324, 2130903632};

    }
}
