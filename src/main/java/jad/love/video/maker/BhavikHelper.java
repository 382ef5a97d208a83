package jad.love.video.maker;

/**
 * Ad unit ids (placeholders) and the flags the flow screens share.
 */
public class BhavikHelper {
    public static String fb_native_id = "YOUR_PLACEMENT_ID";
    public static String fb_native_banner_id = "YOUR_PLACEMENT_ID";
    public static String ad_mob_interstitial_id = "YOUR_AD_UNIT_ID";
    public static boolean is_come_from_home;
    public static boolean is_come_from_preview;
    public static boolean is_ad_closed;
}
