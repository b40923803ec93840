package solbero.listdowndconnectset;

/**
 * Ad unit ids used by the screens. They start as placeholders, and the splash screen overwrites
 * them with the values the ad service returns.
 */
public class AppDetail {

    public static String ad_banner = "YOUR_PLACEMENT_ID";
    public static String ad_inter = "YOUR_PLACEMENT_ID";
    public static String fb_inter = "YOUR_PLACEMENT_ID";
    public static String fb_banner = "YOUR_PLACEMENT_ID";
    public static String fb_native = "YOUR_PLACEMENT_ID";
    public static String fb_nativebanner = "YOUR_PLACEMENT_ID";

}
