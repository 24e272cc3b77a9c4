/*
 * Integer resource IDs for attributes used in font loading, coordinator layout placement and
 * status bar styling, held as static fields that callers read by name.
 */
package ui.resources;

public abstract class AttrIds {
    /**
     * None of these fields are final, so any code can reassign an ID, and every later reader then
     * sees the new value.
     */
    public static int alpha = 2130968621;
    public static int coordinatorLayoutStyle = 2130968878;
    public static int font = 2130969084;
    public static int fontProviderAuthority = 2130969086;
    public static int fontProviderCerts = 2130969087;
    public static int fontProviderFetchStrategy = 2130969088;
    public static int fontProviderFetchTimeout = 2130969089;
    public static int fontProviderPackage = 2130969090;
    public static int fontProviderQuery = 2130969091;
    public static int fontStyle = 2130969093;
    public static int fontVariationSettings = 2130969094;
    public static int fontWeight = 2130969095;
    public static int keylines = 2130969189;
    public static int layout_anchor = 2130969204;
    public static int layout_anchorGravity = 2130969205;
    public static int layout_behavior = 2130969206;
    public static int layout_dodgeInsetEdges = 2130969255;
    public static int layout_insetEdge = 2130969265;
    public static int layout_keyline = 2130969266;
    public static int statusBarBackground = 2130969569;
    public static int ttcIndex = 2130969802;
}
