/*
 * Holds a table of named int constants as public static fields, with a private constructor so the
 * class is never instantiated. Fields are declared in ASCII order of their names, and their values
 * rise strictly in that same order, so no two share a value; gaps between neighbours are common.
 * Being static and not final, each is a single shared value that any code could reassign.
 */
package wang.haloo.vpngo.lite.libs;

public final class ResIds {
    /**
     * The about_ group takes five consecutive values, one apart each.
     */
    public static int about_copyright = 2131361831;
    public static int about_icon = 2131361832;
    public static int about_layout = 2131361833;
    public static int about_name = 2131361834;
    public static int about_version = 2131361835;
    public static int action_proxy = 2131361890;
    public static int action_report = 2131361891;
    public static int agree_btn = 2131361920;
    public static int app_check = 2131361977;
    public static int app_icon = 2131361978;
    public static int app_name = 2131361979;
    public static int apps_icon = 2131362000;
    public static int apps_layout = 2131362001;
    public static int apps_recycler_view = 2131362002;
    public static int apps_sub_title = 2131362003;
    /**
     * Names here mix camelCase and snake_case (boostBtn and closeBtn beside connect_duration), so
     * refer to each by its exact spelling.
     */
    public static int boostBtn = 2131362023;
    public static int closeBtn = 2131362059;
    /**
     * The connect_ and connected_ names run in one unbroken span of consecutive values, from
     * connect_duration up to connected_status_icon.
     */
    public static int connect_duration = 2131362075;
    public static int connect_hand = 2131362076;
    public static int connect_icon = 2131362077;
    public static int connect_layout = 2131362078;
    public static int connect_status_text = 2131362079;
    public static int connect_text = 2131362080;
    public static int connected_icon = 2131362081;
    public static int connected_status_icon = 2131362082;
    public static int contact_layout = 2131362086;
    /**
     * country_icon and icon_country are separate fields with different values, as are text_country
     * and text_server_country further down.
     */
    public static int country_icon = 2131362097;
    public static int country_layout = 2131362098;
    public static int country_name = 2131362099;
    public static int dialog_booster_time = 2131362120;
    public static int home_desc = 2131362198;
    public static int home_opt_status = 2131362199;
    public static int icon_country = 2131362204;
    /**
     * loadingText and loading_text are distinct fields with distinct values; the uppercase T sorts
     * before the underscore, which is why loadingText comes first.
     */
    public static int loadingText = 2131362249;
    public static int loading_icon = 2131362250;
    public static int loading_progressbar = 2131362252;
    public static int loading_text = 2131362253;
    public static int more_layout = 2131362296;
    public static int my_toolbar = 2131362325;
    public static int open_icon = 2131362353;
    public static int opt_layout = 2131362368;
    public static int policyWebView = 2131362389;
    public static int policy_content = 2131362390;
    public static int policy_layout = 2131362391;
    public static int policy_title = 2131362392;
    public static int privacyOptions = 2131362399;
    /**
     * profile_01 to profile_06 are numbered in order with consecutive values, and profile_icon
     * through profile_sub_title continue that run without a gap.
     */
    public static int profile_01 = 2131362406;
    public static int profile_02 = 2131362407;
    public static int profile_03 = 2131362408;
    public static int profile_04 = 2131362409;
    public static int profile_05 = 2131362410;
    public static int profile_06 = 2131362411;
    public static int profile_icon = 2131362412;
    public static int profile_line_01 = 2131362413;
    public static int profile_line_02 = 2131362414;
    public static int profile_name = 2131362415;
    public static int profile_sub_title = 2131362416;
    public static int protectBtn = 2131362420;
    public static int protocol = 2131362421;
    public static int proxyBtn = 2131362422;
    /**
     * radioGroup and the four radio_ fields share one consecutive span of values, continued
     * directly by rate_icon.
     */
    public static int radioGroup = 2131362424;
    public static int radio_auto = 2131362425;
    public static int radio_ikev2 = 2131362426;
    public static int radio_tcp = 2131362427;
    public static int radio_udp = 2131362428;
    public static int rate_icon = 2131362429;
    public static int recycler_servers = 2131362434;
    /**
     * The seven server_ fields and share_layout form a consecutive run of values.
     */
    public static int server_connect = 2131362477;
    public static int server_container = 2131362478;
    public static int server_desc = 2131362479;
    public static int server_helps = 2131362480;
    public static int server_layout = 2131362481;
    public static int server_protocol = 2131362482;
    public static int server_select = 2131362483;
    public static int share_layout = 2131362484;
    /**
     * The seven speed_ fields are consecutive and ordered by name rather than grouped into
     * download and upload pairs.
     */
    public static int speed_download_num = 2131362506;
    public static int speed_download_unit = 2131362507;
    public static int speed_img_download = 2131362508;
    public static int speed_img_upload = 2131362509;
    public static int speed_layout = 2131362510;
    public static int speed_upload_num = 2131362511;
    public static int speed_upload_unit = 2131362512;
    public static int splashBtn = 2131362515;
    public static int splash_progressbar = 2131362516;
    public static int splash_text = 2131362517;
    public static int status_layout = 2131362535;
    public static int tabs = 2131362545;
    public static int text_connect = 2131362567;
    public static int text_country = 2131362568;
    public static int text_location = 2131362572;
    public static int text_server_country = 2131362573;
    public static int text_server_location = 2131362574;
    /**
     * view_pager holds the largest value in the table, far above its neighbour.
     */
    public static int view_pager = 2131362909;

    private ResIds() {
    }
}
