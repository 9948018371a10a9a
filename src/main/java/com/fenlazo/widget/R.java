package com.fenlazo.widget;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772352;
        public static final int caratDrawable = 2130772330;
        public static final int centered = 2130771968;
        public static final int circleCrop = 2130772264;
        public static final int colorScheme = 2130772353;
        public static final int disableCarat = 2130772329;
        public static final int extraSpacing = 2130772158;
        public static final int fillColor = 2130772153;
        public static final int imageAspectRatio = 2130772263;
        public static final int imageAspectRatioAdjust = 2130772262;
        public static final int isMenu = 2130772336;
        public static final int linkTextColor = 2130772260;
        public static final int menuHintToShow = 2130772335;
        public static final int pageColor = 2130772154;
        public static final int radius = 2130772155;
        public static final int scopeUris = 2130772354;
        public static final int selectedColor = 2130771973;
        public static final int shadow = 2130772331;
        public static final int shadowWidth = 2130772332;
        public static final int snap = 2130772156;
        public static final int startMenuOffset = 2130772334;
        public static final int strokeColor = 2130772157;
        public static final int strokeWidth = 2130771974;
        public static final int touchOffset = 2130772333;
        public static final int underlined = 2130772261;
        public static final int unselectedColor = 2130771976;
        public static final int vpiCirclePageIndicatorStyle = 2130772433;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131427333;
        public static final int default_circle_indicator_snap = 2131427334;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131558609;
        public static final int common_google_signin_btn_text_dark_default = 2131558443;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558444;
        public static final int common_google_signin_btn_text_dark_focused = 2131558445;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558446;
        public static final int common_google_signin_btn_text_light = 2131558610;
        public static final int common_google_signin_btn_text_light_default = 2131558447;
        public static final int common_google_signin_btn_text_light_disabled = 2131558448;
        public static final int common_google_signin_btn_text_light_focused = 2131558449;
        public static final int common_google_signin_btn_text_light_pressed = 2131558450;
        public static final int common_google_signin_btn_tint = 2131558611;
        public static final int default_circle_indicator_fill_color = 2131558455;
        public static final int default_circle_indicator_page_color = 2131558456;
        public static final int default_circle_indicator_stroke_color = 2131558457;
        public static final int vpi__background_holo_dark = 2131558580;
        public static final int vpi__background_holo_light = 2131558581;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131558582;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131558583;
        public static final int vpi__bright_foreground_holo_dark = 2131558584;
        public static final int vpi__bright_foreground_holo_light = 2131558585;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131558586;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131558587;
    }

    public static final class dimen {
        public static final int default_circle_indicator_extra_spacing = 2131296458;
        public static final int default_circle_indicator_radius = 2131296459;
        public static final int default_circle_indicator_stroke_width = 2131296460;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837632;
        public static final int common_google_signin_btn_icon_dark = 2130837633;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837634;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837635;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837636;
        public static final int common_google_signin_btn_icon_disabled = 2130837637;
        public static final int common_google_signin_btn_icon_light = 2130837638;
        public static final int common_google_signin_btn_icon_light_focused = 2130837639;
        public static final int common_google_signin_btn_icon_light_normal = 2130837640;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837641;
        public static final int common_google_signin_btn_text_dark = 2130837642;
        public static final int common_google_signin_btn_text_dark_focused = 2130837643;
        public static final int common_google_signin_btn_text_dark_normal = 2130837644;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837645;
        public static final int common_google_signin_btn_text_disabled = 2130837646;
        public static final int common_google_signin_btn_text_light = 2130837647;
        public static final int common_google_signin_btn_text_light_focused = 2130837648;
        public static final int common_google_signin_btn_text_light_normal = 2130837649;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837650;
        public static final int googleg_disabled_color_18 = 2130837692;
        public static final int googleg_standard_color_18 = 2130837693;
    }

    public static final class id {
        public static final int adjust_height = 2131689558;
        public static final int adjust_width = 2131689559;
        public static final int auto = 2131689525;
        public static final int dark = 2131689577;
        public static final int icon_only = 2131689574;
        public static final int light = 2131689578;
        public static final int none = 2131689507;
        public static final int standard = 2131689575;
        public static final int wide = 2131689576;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131492871;
        public static final int google_play_services_version = 2131492877;
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131230737;
        public static final int common_google_play_services_enable_text = 2131230738;
        public static final int common_google_play_services_enable_title = 2131230739;
        public static final int common_google_play_services_install_button = 2131230740;
        public static final int common_google_play_services_install_text = 2131230741;
        public static final int common_google_play_services_install_title = 2131230742;
        public static final int common_google_play_services_notification_ticker = 2131230744;
        public static final int common_google_play_services_unknown_issue = 2131230745;
        public static final int common_google_play_services_unsupported_text = 2131230746;
        public static final int common_google_play_services_update_button = 2131230747;
        public static final int common_google_play_services_update_text = 2131230748;
        public static final int common_google_play_services_update_title = 2131230749;
        public static final int common_google_play_services_updating_text = 2131230750;
        public static final int common_google_play_services_wear_update_text = 2131230751;
        public static final int common_open_on_phone = 2131230752;
        public static final int common_signin_button_text = 2131230753;
        public static final int common_signin_button_text_long = 2131230754;
    }

    public static final class styleable {
        public static final int[] CirclePageIndicator;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_extraSpacing = 9;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int[] LinkifyTextView;
        public static final int LinkifyTextView_linkTextColor = 0;
        public static final int LinkifyTextView_underlined = 1;
        public static final int[] LoadingImageView;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] RootLayout;
        public static final int[] RootLayout_LayoutParams;
        public static final int RootLayout_LayoutParams_isMenu = 0;
        public static final int RootLayout_caratDrawable = 1;
        public static final int RootLayout_disableCarat = 0;
        public static final int RootLayout_menuHintToShow = 6;
        public static final int RootLayout_shadow = 2;
        public static final int RootLayout_shadowWidth = 3;
        public static final int RootLayout_startMenuOffset = 5;
        public static final int RootLayout_touchOffset = 4;
        public static final int[] SignInButton;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] ViewPagerIndicator;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

        static {
            CirclePageIndicator = new int[]{16842948, 16842964, 2130771968, 2130771974, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158};
            LinkifyTextView = new int[]{2130772260, 2130772261};
            LoadingImageView = new int[]{2130772262, 2130772263, 2130772264};
            RootLayout = new int[]{2130772329, 2130772330, 2130772331, 2130772332, 2130772333, 2130772334, 2130772335};
            RootLayout_LayoutParams = new int[]{2130772336};
            SignInButton = new int[]{2130772352, 2130772353, 2130772354};
            ViewPagerIndicator = new int[]{2130772433, 2130772434, 2130772435, 2130772436, 2130772437, 2130772438};
        }
    }
}
