/*
 * Holds a fixed table of integer identifiers, one public static int field per named style, so
 * other code can refer to a style by name instead of by its number. There are no methods and no
 * logic, only these field values.
 */
package app.resources2;

/**
 * Being abstract, the class cannot be created with new, so its fields are read statically, as in
 * StyleIds.PinPad.
 */
public abstract class StyleIds {
    /**
     * The fields are static but not final, so they are not compile-time constants: they cannot
     * serve as case labels in a switch, and an assignment from anywhere changes the value every
     * later reader sees.
     */
    public static int ActionBarTheme = 2131886080;
    public static int ActionsDialog = 2131886081;
    public static int AppBottomSheetDialogTheme = 2131886090;
    public static int AppModalStyle = 2131886091;
    public static int AppTheme_AppBarOverlay = 2131886092;
    public static int AppTheme_PopupOverlay = 2131886093;
    public static int AppTheme_Widget_ActionButton = 2131886094;
    public static int AppThemeMBS = 2131886095;
    public static int AppThemeMBS_NoActionBar = 2131886096;
    public static int AppThemeMBS_NoActionBar_Transparent = 2131886097;
    /**
     * The values are not consecutive across groups, jumping here from 2131886097 to 2131886359, so
     * one identifier cannot be derived from another by adding an offset.
     */
    public static int BasicAlertDialog = 2131886359;
    public static int BasicAlertDialog_PrintFormDialogTheme = 2131886360;
    public static int BasicAlertDialog_PushListDialogTheme = 2131886361;
    public static int BasicAlertDialog_SmallSize = 2131886362;
    public static int BottomBarButtons = 2131886363;
    public static int MySearchViewStyle = 2131886387;
    public static int NoActionBar = 2131886388;
    public static int NoActionBar_TransparentNavAndStatusBar = 2131886389;
    public static int PinPad = 2131886390;
    public static int ShapeAppearanceRounded = 2131886472;
    public static int TabTextAppearance = 2131886473;
    public static int actionButton = 2131887176;
    public static int actionbarSubTitleStyle = 2131887177;
    public static int actionbarTitleStyle = 2131887178;
    public static int actionbarTitleStyle_ButtonClear = 2131887179;
    /**
     * Declaration order does not follow numeric order: button is 2131887183, button_small
     * 2131887184, button_with_icon 2131887185 and buttonSearch 2131887186.
     */
    public static int button = 2131887183;
    public static int buttonSearch = 2131887186;
    public static int button_small = 2131887184;
    public static int button_with_icon = 2131887185;
    public static int checkbox = 2131887187;
    public static int datePickerStyle = 2131887188;
    public static int editText = 2131887189;
    public static int label = 2131887190;
    public static int switchCompat = 2131887191;
    public static int textBase = 2131887192;
    public static int textBase_Bold = 2131887193;
    public static int textBase_Bold_Inverse = 2131887194;
    public static int textBase_Bold_Inverse_Medium = 2131887195;
    public static int textBase_Bold_Inverse_Small = 2131887196;
    public static int textBase_Large = 2131887197;
    public static int textBase_Large_Bold = 2131887198;
    public static int textBase_Medium = 2131887199;
    public static int textBase_Medium_Bold = 2131887200;
    public static int textBase_Primary = 2131887201;
    public static int textBase_Primary_Bold = 2131887202;
    public static int textBase_Primary_Bold_Large = 2131887203;
    public static int textBase_Primary_Large = 2131887204;
    public static int textBase_Primary_Medium = 2131887205;
    /**
     * MediumPlus holds 2131887207 while the Medium_Bold field below holds 2131887206. Every field
     * in the class has a distinct value, so each value maps back to a single name.
     */
    public static int textBase_Primary_MediumPlus = 2131887207;
    public static int textBase_Primary_Medium_Bold = 2131887206;
    public static int textBase_Secondary = 2131887208;
    public static int textBase_Secondary_Bold = 2131887209;
    public static int textBase_Secondary_Medium = 2131887210;
    public static int textBase_Secondary_Small = 2131887211;
    public static int textBase_Title = 2131887212;
    public static int textInputEditText = 2131887213;
    public static int textInputEditText_formField = 2131887214;
    public static int textInputLayout = 2131887215;
}
