/*
 * Integer IDs for notification text appearances and coordinator layout widget styles, kept as
 * non-final static fields that callers look up by name.
 */
package ui.resources;

public abstract class StyleIds {
    public static int TextAppearance_Compat_Notification = 2131886533;
    public static int TextAppearance_Compat_Notification_Info = 2131886534;
    public static int TextAppearance_Compat_Notification_Line2 = 2131886536;
    public static int TextAppearance_Compat_Notification_Time = 2131886539;
    public static int TextAppearance_Compat_Notification_Title = 2131886541;
    public static int Widget_Compat_NotificationActionContainer = 2131886899;
    public static int Widget_Compat_NotificationActionText = 2131886900;
    public static int Widget_Support_CoordinatorLayout = 2131887175;
}
