/*
 * Holds named int constants as public static fields, and the private constructor keeps the class
 * from being instantiated. Fields are declared in ASCII order of their names, and their values
 * rise in that same order, with gaps between some neighbours. Being static and not final, each is
 * one shared value that any code may reassign.
 */
package wang.haloo.vpngo.lite.libs;

public final class AttrIds {
    public static int alpha = 2130968684;
    public static int font = 2130969192;
    public static int fontProviderAuthority = 2130969194;
    public static int fontProviderCerts = 2130969195;
    public static int fontProviderFetchStrategy = 2130969196;
    public static int fontProviderFetchTimeout = 2130969197;
    public static int fontProviderPackage = 2130969198;
    public static int fontProviderQuery = 2130969199;
    public static int fontProviderSystemFontFamily = 2130969200;
    public static int fontStyle = 2130969201;
    public static int fontVariationSettings = 2130969202;
    public static int fontWeight = 2130969203;
    public static int lStar = 2130969303;
    public static int nestedScrollViewStyle = 2130969563;
    public static int queryPatterns = 2130969640;
    public static int shortcutMatchRequired = 2130969707;
    public static int ttcIndex = 2130969986;

    private AttrIds() {
    }
}
