package com.calsarel.android.filteredcompass;

public final class R {
    public static final class attr {
        /**  Specifies an ad format, e.g. "BANNER". 
 <p>This corresponds to the Java enum <code>com.google.ads.AdSize</code> except
 this XML attribute accepts only the following string constants as values:
 <ul><li><code>BANNER</code></li>
 <li><code>IAB_MRECT</code></li>
 <li><code>IAB_BANNER</code></li>
 <li><code>IAB_LEADERBOARD</code></li>
 <li><code>SMART_BANNER</code></li></ul></p>

 <p>Example usage:</p>

 <pre>
 &lt;com.google.ads.AdView
   xmlns:googleads="http://schemas.android.com/apk/lib/com.google.ads"
   ...
   googleads:adSize="IAB_BANNER"
   ... /&gt;
 </pre>

 <p>Finally, a word on <code>SMART_BANNER</code>: Smart Banners are a new ad format
 for phones and tablets that are designed to look good on any device.
 For phone-sized devices, the <code>SMART_BANNER</code> ad size is 320x50. For tablets, the
 <code>SMART_BANNER</code> is 728x90.</p>

 <p>Unless multiple ad sizes need to be supported, we recommend using the
 <code>SMART_BANNER</code> ad size which will dynamically fit the display.

 */
        public static final int adSize=0x7f010000;
        /**  Specifies a list of ad formats separated by spaces, or a single ad format.
 <p>As with <code>adSize</code>, this accepts only the following string constants:
 <ul><li><code>BANNER</code></li>
 <li><code>IAB_MRECT</code> (300x250) - This is the standard IAB Medium Rectangle size.</li>
 <li><code>IAB_LEADERBOARD</code> (728x90) - This is the standard IAB Leaderboard size.</li>
 <li><code>SMART_BANNER</code></li></ul></p>

 <p>Examples:</p>

 <pre>
 &lt;com.google.ads.AdView
   xmlns:googleads="http://schemas.android.com/apk/lib/com.google.ads"
   ...
   googleads:adSizes="BANNER IAB_MRECT"
   ... /&gt;
 &lt;-- OR --&gt;
 &lt;com.google.ads.AdView
   xmlns:googleads="http://schemas.android.com/apk/lib/com.google.ads"
   ...
   googleads:adSizes="SMART_BANNER"
   ... /&gt;
 </pre>

 <p>Note: When this attribute is used, any value set for <code>adSize</code> will be
 ignored.</p>

 <p>It is also worth noting which ad sizes are NOT supported by AdMob. AdMob
 does NOT allow publishers to serve the 160x600 ad size (a.k.a. IAB_WIDE_SKYSCRAPER)
 at this time.</p>

 */
        public static final int adSizes=0x7f010001;
        /**  Specifies the ad unit ID. */
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
        public static final int uiCompass=0x7f010009;
        /** 
Enables the rotate gestures
 */
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        /** 
Enables the tilt gestures
 */
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f060000;
        public static final int common_signin_btn_dark_text_default=0x7f060001;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060004;
        public static final int common_signin_btn_default_background=0x7f060005;
        public static final int common_signin_btn_light_text_default=0x7f060006;
        public static final int common_signin_btn_light_text_disabled=0x7f060007;
        public static final int common_signin_btn_light_text_focused=0x7f060008;
        public static final int common_signin_btn_light_text_pressed=0x7f060009;
        public static final int common_signin_btn_text_dark=0x7f06000a;
        public static final int common_signin_btn_text_light=0x7f06000b;
    }
    public static final class drawable {
        public static final int aguja_brujula_240=0x7f020000;
        public static final int aguja_brujula_320=0x7f020001;
        public static final int aguja_brujula_480=0x7f020002;
        public static final int fenronor_logo=0x7f020003;
        public static final int common_signin_btn_icon_dark=0x7f020004;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020005;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020006;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020007;
        public static final int common_signin_btn_icon_disabled_light=0x7f020008;
        public static final int common_signin_btn_icon_focus_dark=0x7f020009;
        public static final int common_signin_btn_icon_focus_light=0x7f02000a;
        public static final int common_signin_btn_icon_light=0x7f02000b;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000c;
        public static final int common_signin_btn_icon_normal_light=0x7f02000d;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000e;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000f;
        public static final int common_signin_btn_text_dark=0x7f020010;
        public static final int common_signin_btn_text_disabled_dark=0x7f020011;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020012;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020013;
        public static final int common_signin_btn_text_disabled_light=0x7f020014;
        public static final int common_signin_btn_text_focus_dark=0x7f020015;
        public static final int common_signin_btn_text_focus_light=0x7f020016;
        public static final int common_signin_btn_text_light=0x7f020017;
        public static final int common_signin_btn_text_normal_dark=0x7f020018;
        public static final int common_signin_btn_text_normal_light=0x7f020019;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001a;
        public static final int common_signin_btn_text_pressed_light=0x7f02001b;
        public static final int disco_brujula_240=0x7f02001c;
        public static final int disco_brujula_320=0x7f02001d;
        public static final int disco_brujula_480=0x7f02001e;
        public static final int find_my_car=0x7f02001f;
        public static final int fondo_brujula_240=0x7f020020;
        public static final int fondo_brujula_320=0x7f020021;
        public static final int fondo_brujula_480=0x7f020022;
        public static final int ic_launcher_fc=0x7f020023;
        public static final int ic_plusone_medium_off_client=0x7f020024;
        public static final int ic_plusone_small_off_client=0x7f020025;
        public static final int ic_plusone_standard_off_client=0x7f020026;
        public static final int ic_plusone_tall_off_client=0x7f020027;
        public static final int icon=0x7f020028;
        public static final int route_planner=0x7f020029;
    }
    public static final class id {
        public static final int CheckBoxResponse=0x7f090015;
        public static final int ScrollView01=0x7f090014;
        public static final int about=0x7f09001c;
        public static final int about1=0x7f090005;
        public static final int about2=0x7f090006;
        public static final int button_dp_00=0x7f090013;
        public static final int compass_view_01=0x7f09000d;
        public static final int edittext_dp_00=0x7f090010;
        public static final int edittext_dp_01=0x7f090012;
        public static final int findCar=0x7f090018;
        public static final int findRoute=0x7f090017;
        public static final int gauge_rl=0x7f09000b;
        public static final int hybrid=0x7f090000;
        public static final int id_mn_gyroscope_off=0x7f090024;
        public static final int id_mn_gyroscope_on=0x7f090023;
        public static final int id_mn_type_disk=0x7f090020;
        public static final int id_mn_type_needle=0x7f09001f;
        public static final int id_mng_gyroscope=0x7f090022;
        public static final int id_mng_settings=0x7f09001e;
        public static final int linkText=0x7f090009;
        public static final int logo=0x7f09000a;
        public static final int mn_gyroscope=0x7f090021;
        public static final int mn_settings=0x7f09001d;
        public static final int none=0x7f090001;
        public static final int normal=0x7f090002;
        public static final int preferenceCategory1=0x7f090019;
        public static final int quit=0x7f09001a;
        public static final int row_1_2=0x7f09000c;
        public static final int satellite=0x7f090003;
        public static final int scrollView1=0x7f090007;
        public static final int settings=0x7f09001b;
        public static final int terrain=0x7f090004;
        public static final int textView1=0x7f090008;
        public static final int textview_00=0x7f09000e;
        public static final int textview_dp_00=0x7f09000f;
        public static final int textview_dp_01=0x7f090011;
        public static final int webview=0x7f090016;
    }
    public static final class integer {
        /**  These resources are provided by a hosting application that includes the Google Play services SDK. 
         */
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int compass_view=0x7f030001;
        public static final int dialog_preferences=0x7f030002;
        public static final int form_preferences=0x7f030003;
        public static final int main=0x7f030004;
        public static final int main1=0x7f030005;
        public static final int menu=0x7f030006;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
        public static final int mn_preferences=0x7f080001;
    }
    public static final class string {
        public static final int about=0x7f050021;
        public static final int app_name=0x7f05001a;
        public static final int auth_client_needs_enabling_title=0x7f050000;
        public static final int auth_client_needs_installation_title=0x7f050001;
        public static final int auth_client_needs_update_title=0x7f050002;
        public static final int auth_client_play_services_err_notification_msg=0x7f050003;
        public static final int auth_client_requested_by_msg=0x7f050004;
        public static final int auth_client_using_bad_version_title=0x7f050005;
        public static final int common_google_play_services_enable_button=0x7f050006;
        public static final int common_google_play_services_enable_text=0x7f050007;
        public static final int common_google_play_services_enable_title=0x7f050008;
        public static final int common_google_play_services_install_button=0x7f050009;
        public static final int common_google_play_services_install_text_phone=0x7f05000a;
        public static final int common_google_play_services_install_text_tablet=0x7f05000b;
        public static final int common_google_play_services_install_title=0x7f05000c;
        public static final int common_google_play_services_invalid_account_text=0x7f05000d;
        public static final int common_google_play_services_invalid_account_title=0x7f05000e;
        public static final int common_google_play_services_network_error_text=0x7f05000f;
        public static final int common_google_play_services_network_error_title=0x7f050010;
        public static final int common_google_play_services_unknown_issue=0x7f050011;
        public static final int common_google_play_services_unsupported_date_text=0x7f050012;
        public static final int common_google_play_services_unsupported_text=0x7f050013;
        public static final int common_google_play_services_unsupported_title=0x7f050014;
        public static final int common_google_play_services_update_button=0x7f050015;
        public static final int common_google_play_services_update_text=0x7f050016;
        public static final int common_google_play_services_update_title=0x7f050017;
        public static final int common_signin_button_text=0x7f050018;
        public static final int common_signin_button_text_long=0x7f050019;
        public static final int dp_filter_gain=0x7f050022;
        public static final int dp_gyro_gain=0x7f050023;
        public static final int hour=0x7f050024;
        public static final int link=0x7f050025;
        public static final int loading_wait=0x7f050026;
        public static final int menu_gyroscope=0x7f05001b;
        public static final int menu_gyroscope_off=0x7f05001c;
        public static final int menu_gyroscope_on=0x7f05001d;
        public static final int menu_type_disk=0x7f05001e;
        public static final int menu_type_indicator=0x7f05001f;
        public static final int menu_type_needle=0x7f050020;
        public static final int no_addr=0x7f050027;
        public static final int notification_category=0x7f050028;
        public static final int options_menu_publish_business=0x7f050029;
        public static final int park_event=0x7f05002a;
        public static final int park_event_title=0x7f05002b;
        public static final int park_location=0x7f05002c;
        public static final int parking_notification=0x7f05002d;
        public static final int parking_notification_title=0x7f05002e;
        public static final int prompt_email=0x7f05002f;
        public static final int str_ok=0x7f050030;
        public static final int user_no_addr=0x7f050031;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
    public static final class styleable {
        /**  Attribute declaration used for the XML attributes of AdView. 
         */
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int[] MapAttrs = { 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010 };
        /**  Specifies an ad format, e.g. "BANNER". 
 <p>This corresponds to the Java enum <code>com.google.ads.AdSize</code> except
 this XML attribute accepts only the following string constants as values:
 <ul><li><code>BANNER</code></li>
 <li><code>IAB_MRECT</code></li>
 <li><code>IAB_BANNER</code></li>
 <li><code>IAB_LEADERBOARD</code></li>
 <li><code>SMART_BANNER</code></li></ul></p>

 <p>Example usage:</p>

 <pre>
 &lt;com.google.ads.AdView
   xmlns:googleads="http://schemas.android.com/apk/lib/com.google.ads"
   ...
   googleads:adSize="IAB_BANNER"
   ... /&gt;
 </pre>

 <p>Finally, a word on <code>SMART_BANNER</code>: Smart Banners are a new ad format
 for phones and tablets that are designed to look good on any device.
 For phone-sized devices, the <code>SMART_BANNER</code> ad size is 320x50. For tablets, the
 <code>SMART_BANNER</code> is 728x90.</p>

 <p>Unless multiple ad sizes need to be supported, we recommend using the
 <code>SMART_BANNER</code> ad size which will dynamically fit the display.

 */
        public static final int AdsAttrs_adSize = 0;
        /**  Specifies a list of ad formats separated by spaces, or a single ad format.
 <p>As with <code>adSize</code>, this accepts only the following string constants:
 <ul><li><code>BANNER</code></li>
 <li><code>IAB_MRECT</code> (300x250) - This is the standard IAB Medium Rectangle size.</li>
 <li><code>IAB_LEADERBOARD</code> (728x90) - This is the standard IAB Leaderboard size.</li>
 <li><code>SMART_BANNER</code></li></ul></p>

 <p>Examples:</p>

 <pre>
 &lt;com.google.ads.AdView
   xmlns:googleads="http://schemas.android.com/apk/lib/com.google.ads"
   ...
   googleads:adSizes="BANNER IAB_MRECT"
   ... /&gt;
 &lt;-- OR --&gt;
 &lt;com.google.ads.AdView
   xmlns:googleads="http://schemas.android.com/apk/lib/com.google.ads"
   ...
   googleads:adSizes="SMART_BANNER"
   ... /&gt;
 </pre>

 <p>Note: When this attribute is used, any value set for <code>adSize</code> will be
 ignored.</p>

 <p>It is also worth noting which ad sizes are NOT supported by AdMob. AdMob
 does NOT allow publishers to serve the 160x600 ad size (a.k.a. IAB_WIDE_SKYSCRAPER)
 at this time.</p>

 */
        public static final int AdsAttrs_adSizes = 1;
        /**  Specifies the ad unit ID. */
        public static final int AdsAttrs_adUnitId = 2;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        /** 
Enables the compass
 */
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_uiRotateGestures = 7;
        /** 
Enables the tilt gestures
 */
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraZoom = 5;
    }
}
