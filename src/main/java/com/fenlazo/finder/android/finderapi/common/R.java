package com.fenlazo.finder.android.finderapi.common;

public final class R {
    public static final class attr {
        /**  automatically calculate this image's aspect ratio based on dimension constraints 
         <p>Must be one of the following constant values.</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         <tr><td><code>none</code></td><td>0</td><td></td></tr>
         <tr><td><code>adjust_width</code></td><td>1</td><td></td></tr>
         <tr><td><code>adjust_height</code></td><td>2</td><td></td></tr>
         </table>
         */
        public static final int imageAspectRatioAdjust = 0x7f010126;
        /**  the image's aspect ratio 
         <p>This may be a floating point value.
         */
        public static final int imageAspectRatio = 0x7f010127;
        /**  make this image a circle, with a radius equal to half of the contraint size 
         <p>This may be a boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int circleCrop = 0x7f010128;
        /**  The size of the sign in button. 
         <p>Must be one of the following constant values.</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         <tr><td><code>standard</code></td><td>0</td><td>A standard button size.</td></tr>
         <tr><td><code>wide</code></td><td>1</td><td>A button with a wide size.</td></tr>
         <tr><td><code>icon_only</code></td><td>2</td><td>A button with only an icon, without text.</td></tr>
         </table>
         */
        public static final int buttonSize = 0x7f010180;
        /**  The color scheme of the sign in button. 
         <p>Must be one of the following constant values.</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         <tr><td><code>light</code></td><td>0</td><td>A light-colored button.</td></tr>
         <tr><td><code>dark</code></td><td>1</td><td>A dark-colored button.</td></tr>
         </table>
         */
        public static final int colorScheme = 0x7f010181;
        /**  A comma-separated list of scopes to request. 
         <p>This may be a reference to an array resource.
         */
        public static final int scopeUris = 0x7f010182;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0d00d1;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0d002b;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d002c;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0d002d;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d002e;
        public static final int common_google_signin_btn_text_light = 0x7f0d00d2;
        public static final int common_google_signin_btn_text_light_default = 0x7f0d002f;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0d0030;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0d0031;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0d0032;
        public static final int common_google_signin_btn_tint = 0x7f0d00d3;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020080;
        public static final int common_google_signin_btn_icon_dark = 0x7f020081;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020082;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020083;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020084;
        public static final int common_google_signin_btn_icon_disabled = 0x7f020085;
        public static final int common_google_signin_btn_icon_light = 0x7f020086;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020087;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020088;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020089;
        public static final int common_google_signin_btn_text_dark = 0x7f02008a;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02008b;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02008c;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f02008d;
        public static final int common_google_signin_btn_text_disabled = 0x7f02008e;
        public static final int common_google_signin_btn_text_light = 0x7f02008f;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020090;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020091;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f020092;
        public static final int googleg_disabled_color_18 = 0x7f0200bc;
        public static final int googleg_standard_color_18 = 0x7f0200bd;
    }
    public static final class id {
        public static final int auto = 0x7f0f0035;
        public static final int none = 0x7f0f0023;
        /**  adjust the width to match the aspect ratio 
         */
        public static final int adjust_width = 0x7f0f0057;
        /**  adjust the height to match the aspect ratio 
         */
        public static final int adjust_height = 0x7f0f0056;
        /**  A button with only an icon, without text. 
         */
        public static final int icon_only = 0x7f0f0066;
        /**  Standard Google button size. 
         */
        public static final int standard = 0x7f0f0067;
        /**  Wide Google button size. 
         */
        public static final int wide = 0x7f0f0068;
        /**  Dark color scheme for sign in button. 
         */
        public static final int dark = 0x7f0f0069;
        /**  Light color scheme for sign in button. 
         */
        public static final int light = 0x7f0f006a;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0c000d;
    }
    public static final class string {
        /**  button text 
         */
        public static final int common_google_play_services_enable_button = 0x7f080011;
        /**  text of dialog to direct user to the enable play services screen 
         */
        public static final int common_google_play_services_enable_text = 0x7f080012;
        /**  title of notification that asks the user to enable play services 
         */
        public static final int common_google_play_services_enable_title = 0x7f080013;
        /**  button text 
         */
        public static final int common_google_play_services_install_button = 0x7f080014;
        /**  text of dialog to direct user to install or update play services 
         */
        public static final int common_google_play_services_install_text = 0x7f080015;
        /**  title of notification that asks the user to install play services to continue using an app 
         */
        public static final int common_google_play_services_install_title = 0x7f080016;
        /**  ticker message in the notification shown when play services indicates a recommendation connected to a resolution step 
         */
        public static final int common_google_play_services_notification_ticker = 0x7f080018;
        /**  generic error message with no suggested course of action 
         */
        public static final int common_google_play_services_unknown_issue = 0x7f080019;
        /**  text of dialog indicating that Play Services is not supported on this device 
         */
        public static final int common_google_play_services_unsupported_text = 0x7f08001a;
        /**  button text 
         */
        public static final int common_google_play_services_update_button = 0x7f08001b;
        /**  text of dialog to direct user to the update play services screen 
         */
        public static final int common_google_play_services_update_text = 0x7f08001c;
        /**  title of notification that asks the user to update play services 
         */
        public static final int common_google_play_services_update_title = 0x7f08001d;
        /**  text of notification shown when play services is being updated and the app requires it 
         */
        public static final int common_google_play_services_updating_text = 0x7f08001e;
        /**  text of dialog to direct user to the update wear screen 
         */
        public static final int common_google_play_services_wear_update_text = 0x7f08001f;
        /**  text shown on the button to open the Play Store to continue 
         */
        public static final int common_open_on_phone = 0x7f080020;
        public static final int common_signin_button_text = 0x7f080021;
        public static final int common_signin_button_text_long = 0x7f080022;
    }
    public static final class styleable {
        /**  Attributes that can be used with a LoadingImageView.
         @see #LoadingImageView_circleCrop
         @see #LoadingImageView_imageAspectRatio
         @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010126, 0x7f010127, 0x7f010128
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /**  Attributes that can be used with a SignInButton.
         @see #SignInButton_buttonSize
         @see #SignInButton_colorScheme
         @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            0x7f010180, 0x7f010181, 0x7f010182
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.
         */
        public static final int SignInButton_buttonSize = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.
         */
        public static final int SignInButton_colorScheme = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.
         */
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class xml {
        public static final int analytics = 0x7f070000;
    }
}
