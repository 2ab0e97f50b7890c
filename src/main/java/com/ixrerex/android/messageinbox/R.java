package com.ixrerex.android.messageinbox;

public final class R {

    public static final class styleable {

        public static final int[] LoadingImageView = new int[] { 0x7f010132, 0x7f010133, 0x7f010134 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }

    public static final class string {

        public static final int common_google_play_services_notification_ticker = 0x7f09001d;
        public static final int common_google_play_services_unknown_issue = 0x7f090024;
        public static final int common_google_play_services_unsupported_text = 0x7f090025;
        public static final int common_google_play_services_update_button = 0x7f090027;
        public static final int common_google_play_services_update_text = 0x7f090028;
        public static final int common_google_play_services_update_title = 0x7f090029;
        public static final int common_google_play_services_updating_text = 0x7f09002a;
        public static final int common_google_play_services_updating_title = 0x7f09002b;
        public static final int common_open_on_phone = 0x7f09002d;
        public static final int common_signin_button_text = 0x7f09002e;
        public static final int common_signin_button_text_long = 0x7f09002f;
        public static final int common_google_play_services_enable_button = 0x7f090012;
        public static final int common_google_play_services_enable_text = 0x7f090013;
        public static final int common_google_play_services_enable_title = 0x7f090014;
        public static final int message_inbox_application_name = 0x7f090465;
        public static final int common_google_play_services_invalid_account_text = 0x7f090019;
        public static final int common_google_play_services_invalid_account_title = 0x7f09001a;
        public static final int common_google_play_services_install_button = 0x7f090015;
        public static final int message_inbox_engage_endpoint = 0x7f090466;
        public static final int common_google_play_services_install_text_phone = 0x7f090016;
        public static final int common_google_play_services_install_text_tablet = 0x7f090017;
        public static final int common_google_play_services_install_title = 0x7f090018;
        public static final int common_google_play_services_network_error_text = 0x7f09001b;
        public static final int common_google_play_services_network_error_title = 0x7f09001c;
        public static final int message_inbox_gcm_sender_id = 0x7f090467;
        public static final int common_google_play_services_api_unavailable_text = 0x7f090011;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f090022;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f090023;
        public static final int common_google_play_services_unsupported_title = 0x7f090026;
    }

    public static final class integer {

        public static final int google_play_services_version = 0x7f0d000c;
    }

    public static final class id {

        public static final int none = 0x7f0f0022;
        public static final int adjust_height = 0x7f0f004e;
        public static final int adjust_width = 0x7f0f004f;
    }

    public static final class drawable {

        public static final int common_ic_googleplayservices = 0x7f020098;
        public static final int common_full_open_on_phone = 0x7f020083;
    }

    public static final class color {

        public static final int common_action_bar_splitter = 0x7f0e002c;
    }

    public static final class bool {

        public static final int message_inbox_debug = 0x7f0c000c;
    }

    public static final class attr {

        public static final int imageAspectRatio = 0x7f010133;
        public static final int imageAspectRatioAdjust = 0x7f010132;
        public static final int circleCrop = 0x7f010134;
    }

}
