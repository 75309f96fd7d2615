package sdk.proxy.component.obb;

public final class R {
    private R() {}

    public static final class drawable {

        public static final int notify_panel_notification_icon_bg=2130969118;
        private drawable() {}
    }
    public static final class id {
        public static final int appIcon=2131034189;
        public static final int description=2131034497;
        public static final int notificationLayout=2131034689;

        public static final int progress_bar=2131034732;
        public static final int progress_bar_frame=2131034733;
        public static final int progress_text=2131034737;

        public static final int time_remaining=2131034857;
        public static final int title=2131034858;
        private id() {}
    }

    public static final class layout {
        public static final int status_bar_ongoing_event_progress_bar=2131099837;
        private layout() {}
    }

    public static final class string {
        public static final int cn_completed=2131231099;
        public static final int cn_connecting=2131231100;
        public static final int cn_downloading=2131231102;
        public static final int cn_failed=2131231110;
        public static final int cn_failed_cancel=2131231111;
        public static final int cn_failed_fetching_url=2131231112;
        public static final int cn_failed_sdcard_full=2131231113;
        public static final int cn_failed_unlicensed=2131231114;
        public static final int cn_fetch_url=2131231115;
        public static final int cn_paused_by_request=2131231122;
        public static final int cn_paused_need_cellular_permission=2131231123;
        public static final int cn_paused_network_setup_failure=2131231124;
        public static final int cn_paused_network_unavailable=2131231125;
        public static final int cn_paused_roaming=2131231126;
        public static final int cn_paused_sdcard_unavailable=2131231127;
        public static final int cn_paused_wifi_disabled_need_cellular_permission=2131231128;
        public static final int en_completed=2131231276;
        public static final int en_connecting=2131231277;
        public static final int en_downloading=2131231279;
        public static final int en_failed=2131231282;
        public static final int en_failed_cancel=2131231283;
        public static final int en_failed_fetching_url=2131231284;
        public static final int en_failed_sdcard_full=2131231285;
        public static final int en_failed_unlicensed=2131231286;
        public static final int en_fetch_url=2131231287;
        public static final int en_paused_by_request=2131231294;
        public static final int en_paused_need_cellular_permission=2131231295;
        public static final int en_paused_network_setup_failure=2131231296;
        public static final int en_paused_network_unavailable=2131231297;
        public static final int en_paused_roaming=2131231298;
        public static final int en_paused_sdcard_unavailable=2131231299;
        public static final int en_paused_wifi_disabled_need_cellular_permission=2131231300;
        public static final int jp_completed=2131231714;
        public static final int jp_connecting=2131231715;
        public static final int jp_downloading=2131231717;
        public static final int jp_failed=2131231720;
        public static final int jp_failed_cancel=2131231721;
        public static final int jp_failed_fetching_url=2131231722;
        public static final int jp_failed_sdcard_full=2131231723;
        public static final int jp_failed_unlicensed=2131231724;
        public static final int jp_fetch_url=2131231725;
        public static final int jp_paused_by_request=2131231733;
        public static final int jp_paused_need_cellular_permission=2131231734;
        public static final int jp_paused_network_setup_failure=2131231735;
        public static final int jp_paused_network_unavailable=2131231736;
        public static final int jp_paused_roaming=2131231737;
        public static final int jp_paused_sdcard_unavailable=2131231738;
        public static final int jp_paused_wifi_disabled_need_cellular_permission=2131231739;
        public static final int kilobytes_per_second=2131231774;
        public static final int kr_completed=2131231793;
        public static final int kr_connecting=2131231794;
        public static final int kr_downloading=2131231796;
        public static final int kr_failed=2131231803;
        public static final int kr_failed_cancel=2131231804;
        public static final int kr_failed_fetching_url=2131231805;
        public static final int kr_failed_sdcard_full=2131231806;
        public static final int kr_failed_unlicensed=2131231807;
        public static final int kr_fetch_url=2131231808;
        public static final int kr_paused_by_request=2131231819;
        public static final int kr_paused_need_cellular_permission=2131231820;
        public static final int kr_paused_network_setup_failure=2131231821;
        public static final int kr_paused_network_unavailable=2131231822;
        public static final int kr_paused_roaming=2131231823;
        public static final int kr_paused_sdcard_unavailable=2131231824;
        public static final int kr_paused_wifi_disabled_need_cellular_permission=2131231825;
        public static final int notification_download_complete=2131231911;
        public static final int notification_download_failed=2131231912;
        public static final int state_completed=2131231984;
        public static final int state_connecting=2131231985;
        public static final int state_downloading=2131231986;
        public static final int state_failed=2131231987;
        public static final int state_failed_cancelled=2131231988;
        public static final int state_failed_fetching_url=2131231989;
        public static final int state_failed_sdcard_full=2131231990;
        public static final int state_failed_unlicensed=2131231991;
        public static final int state_fetching_url=2131231992;
        public static final int state_idle=2131231993;
        public static final int state_paused_by_request=2131231994;
        public static final int state_paused_network_setup_failure=2131231995;
        public static final int state_paused_network_unavailable=2131231996;
        public static final int state_paused_roaming=2131231997;
        public static final int state_paused_sdcard_unavailable=2131231998;
        public static final int state_paused_wifi_disabled=2131231999;
        public static final int state_paused_wifi_unavailable=2131232000;
        public static final int state_unknown=2131232001;
        public static final int th_connecting=2131232027;
        public static final int th_downloading=2131232028;
        public static final int th_failed=2131232033;
        public static final int th_failed_cancel=2131232034;
        public static final int th_failed_fetching_url=2131232035;
        public static final int th_failed_sdcard_full=2131232036;
        public static final int th_failed_unlicensed=2131232037;
        public static final int th_fetch_url=2131232038;
        public static final int th_paused_by_request=2131232039;
        public static final int th_paused_need_cellular_permission=2131232040;
        public static final int th_paused_network_setup_failure=2131232041;
        public static final int th_paused_network_unavailable=2131232042;
        public static final int th_paused_roaming=2131232043;
        public static final int th_paused_sdcard_unavailable=2131232044;
        public static final int th_paused_wifi_disabled_need_cellular_permission=2131232045;
        public static final int time_remaining=2131232072;
        public static final int time_remaining_notification=2131232073;
        public static final int tw_completed=2131232081;
        public static final int tw_connecting=2131232082;
        public static final int tw_downloading=2131232084;
        public static final int tw_failed=2131232091;
        public static final int tw_failed_cancel=2131232092;
        public static final int tw_failed_fetching_url=2131232093;
        public static final int tw_failed_sdcard_full=2131232094;
        public static final int tw_failed_unlicensed=2131232095;
        public static final int tw_fetch_url=2131232096;
        public static final int tw_paused_by_request=2131232103;
        public static final int tw_paused_need_cellular_permission=2131232104;
        public static final int tw_paused_network_setup_failure=2131232105;
        public static final int tw_paused_network_unavailable=2131232106;
        public static final int tw_paused_roaming=2131232107;
        public static final int tw_paused_sdcard_unavailable=2131232108;
        public static final int tw_paused_wifi_disabled_need_cellular_permission=2131232109;
        public static final int us_completed=2131232151;
        public static final int us_connecting=2131232152;
        public static final int us_downloading=2131232154;
        public static final int us_failed=2131232161;
        public static final int us_failed_cancel=2131232162;
        public static final int us_failed_fetching_url=2131232163;
        public static final int us_failed_sdcard_full=2131232164;
        public static final int us_failed_unlicensed=2131232165;
        public static final int us_fetch_url=2131232166;
        public static final int us_paused_by_request=2131232173;
        public static final int us_paused_need_cellular_permission=2131232174;
        public static final int us_paused_network_setup_failure=2131232175;
        public static final int us_paused_network_unavailable=2131232176;
        public static final int us_paused_roaming=2131232177;
        public static final int us_paused_sdcard_unavailable=2131232178;
        public static final int us_paused_wifi_disabled_need_cellular_permission=2131232179;
        public static final int vn_completed=2131232225;
        public static final int vn_connecting=2131232226;
        public static final int vn_downloading=2131232227;
        public static final int vn_failed=2131232232;
        public static final int vn_failed_cancel=2131232233;
        public static final int vn_failed_fetching_url=2131232234;
        public static final int vn_failed_sdcard_full=2131232235;
        public static final int vn_failed_unlicensed=2131232236;
        public static final int vn_fetch_url=2131232237;
        public static final int vn_paused_by_request=2131232238;
        public static final int vn_paused_need_cellular_permission=2131232239;
        public static final int vn_paused_network_setup_failure=2131232240;
        public static final int vn_paused_network_unavailable=2131232241;
        public static final int vn_paused_roaming=2131232242;
        public static final int vn_paused_sdcard_unavailable=2131232243;
        public static final int vn_paused_wifi_disabled_need_cellular_permission=2131232244;
        private string() {}
    }

    public static final class style {
        public static final int ButtonBackground=2131296428;
        public static final int NotificationText=2131296434;
        public static final int NotificationTextSecondary=2131296435;

        public static final int NotificationTextShadow=2131296436;
        public static final int NotificationTitle=2131296437;

        private style() {}
    }
}
