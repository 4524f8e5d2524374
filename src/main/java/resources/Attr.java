/*
 * Holds a table of integer identifiers, one public static int field per attribute name, and
 * nothing else: the class declares no methods and computes no value. Every literal has the upper
 * half 0x7f03, so entries differ only in the low sixteen bits. Those rise from 0x0000 at the top
 * to 0x015f at the bottom as the names run in alphabetical order. The fields are not final, so
 * Java treats none of them as a compile-time constant: each use reads the stored value at run
 * time, and none can appear as a switch case label or an annotation argument.
 */
package resources;

/**
 * Being abstract with no abstract members means new Attr() does not compile. The fields are
 * static, so callers reach them through the class name, as in Attr.alpha, and no instance is
 * needed to read them.
 */
public abstract class Attr {

    /**
     * Neighbouring entries usually differ by one: actionBarDivider at 0x7f030000 is followed by
     * actionBarItemBackground at 0x7f030001. Each literal is a positive int, since 0x7f030000 is
     * 2130903040, below Integer.MAX_VALUE 0x7fffffff. Nothing checks that literals are distinct,
     * so two fields given the same number would compile without complaint.
     */
    public static int actionBarDivider = 0x7f030000;
    public static int actionBarItemBackground = 0x7f030001;
    public static int actionBarPopupTheme = 0x7f030002;
    public static int actionBarSize = 0x7f030003;
    public static int actionBarSplitStyle = 0x7f030004;
    public static int actionBarStyle = 0x7f030005;
    public static int actionBarTabBarStyle = 0x7f030006;
    public static int actionBarTabStyle = 0x7f030007;
    public static int actionBarTabTextStyle = 0x7f030008;
    public static int actionBarTheme = 0x7f030009;
    public static int actionBarWidgetTheme = 0x7f03000a;
    public static int actionButtonStyle = 0x7f03000b;
    public static int actionDropDownStyle = 0x7f03000c;
    public static int actionLayout = 0x7f03000d;
    public static int actionMenuTextAppearance = 0x7f03000e;
    public static int actionMenuTextColor = 0x7f03000f;
    public static int actionModeBackground = 0x7f030010;
    public static int actionModeCloseButtonStyle = 0x7f030011;
    public static int actionModeCloseDrawable = 0x7f030012;
    public static int actionModeCopyDrawable = 0x7f030013;
    public static int actionModeCutDrawable = 0x7f030014;
    public static int actionModeFindDrawable = 0x7f030015;
    public static int actionModePasteDrawable = 0x7f030016;
    public static int actionModePopupWindowStyle = 0x7f030017;
    public static int actionModeSelectAllDrawable = 0x7f030018;
    public static int actionModeShareDrawable = 0x7f030019;
    public static int actionModeSplitBackground = 0x7f03001a;
    public static int actionModeStyle = 0x7f03001b;
    public static int actionModeWebSearchDrawable = 0x7f03001c;
    public static int actionOverflowButtonStyle = 0x7f03001d;
    public static int actionOverflowMenuStyle = 0x7f03001e;
    public static int actionProviderClass = 0x7f03001f;
    public static int actionViewClass = 0x7f030020;
    public static int activityChooserViewStyle = 0x7f030021;
    /**
     * The count skips here: activityChooserViewStyle holds 0x7f030021 and
     * alertDialogButtonGroupStyle holds 0x7f030023, so 0x7f030022 belongs to no field in this
     * class.
     */
    public static int alertDialogButtonGroupStyle = 0x7f030023;
    public static int alertDialogCenterButtons = 0x7f030024;
    public static int alertDialogStyle = 0x7f030025;
    public static int alertDialogTheme = 0x7f030026;
    /**
     * Three values, 0x7f030027 to 0x7f030029, fall between alertDialogTheme (low byte 0x26) and
     * allowStacking (0x2a), and none of them is declared.
     */
    public static int allowStacking = 0x7f03002a;
    public static int alpha = 0x7f03002b;
    public static int alphabeticModifiers = 0x7f03002c;
    public static int arrowHeadLength = 0x7f03002d;
    public static int arrowShaftLength = 0x7f03002e;
    public static int autoCompleteTextViewStyle = 0x7f03002f;
    public static int autoSizeMaxTextSize = 0x7f030030;
    public static int autoSizeMinTextSize = 0x7f030031;
    public static int autoSizePresetSizes = 0x7f030032;
    public static int autoSizeStepGranularity = 0x7f030033;
    public static int autoSizeTextType = 0x7f030034;
    public static int background = 0x7f030035;
    public static int backgroundSplit = 0x7f030036;
    public static int backgroundStacked = 0x7f030037;
    public static int backgroundTint = 0x7f030038;
    public static int backgroundTintMode = 0x7f030039;
    public static int barLength = 0x7f03003a;
    public static int borderlessButtonStyle = 0x7f03003b;
    public static int buttonBarButtonStyle = 0x7f03003c;
    public static int buttonBarNegativeButtonStyle = 0x7f03003d;
    public static int buttonBarNeutralButtonStyle = 0x7f03003e;
    public static int buttonBarPositiveButtonStyle = 0x7f03003f;
    public static int buttonBarStyle = 0x7f030040;
    public static int buttonGravity = 0x7f030041;
    public static int buttonIconDimen = 0x7f030042;
    public static int buttonPanelSideLayout = 0x7f030043;
    /**
     * buttonPanelSideLayout ends at low half 0x0043 and buttonStyle starts at 0x0045, leaving
     * 0x0044 unassigned in this list.
     */
    public static int buttonStyle = 0x7f030045;
    public static int buttonStyleSmall = 0x7f030046;
    public static int buttonTint = 0x7f030047;
    public static int buttonTintMode = 0x7f030048;
    public static int checkboxStyle = 0x7f03004a;
    public static int checkedTextViewStyle = 0x7f03004b;
    public static int closeIcon = 0x7f03004d;
    public static int closeItemLayout = 0x7f03004e;
    public static int collapseContentDescription = 0x7f03004f;
    public static int collapseIcon = 0x7f030050;
    public static int color = 0x7f030051;
    public static int colorAccent = 0x7f030052;
    public static int colorBackgroundFloating = 0x7f030053;
    public static int colorButtonNormal = 0x7f030054;
    public static int colorControlActivated = 0x7f030055;
    public static int colorControlHighlight = 0x7f030056;
    public static int colorControlNormal = 0x7f030057;
    public static int colorError = 0x7f030058;
    public static int colorPrimary = 0x7f030059;
    public static int colorPrimaryDark = 0x7f03005a;
    /**
     * colorPrimaryDark at 0x005a and colorSwitchThumbNormal at 0x005c skip 0x005b, so name
     * neighbours are not always value neighbours.
     */
    public static int colorSwitchThumbNormal = 0x7f03005c;
    public static int commitIcon = 0x7f03005d;
    public static int contentDescription = 0x7f03005e;
    public static int contentInsetEnd = 0x7f03005f;
    public static int contentInsetEndWithActions = 0x7f030060;
    public static int contentInsetLeft = 0x7f030061;
    public static int contentInsetRight = 0x7f030062;
    public static int contentInsetStart = 0x7f030063;
    public static int contentInsetStartWithNavigation = 0x7f030064;
    public static int controlBackground = 0x7f030065;
    public static int coordinatorLayoutStyle = 0x7f030066;
    public static int customNavigationLayout = 0x7f030067;
    public static int defaultQueryHint = 0x7f030068;
    /**
     * Two gaps sit together. From defaultQueryHint at 0x0068 to dialogCornerRadius at 0x006b, two
     * values are skipped; from 0x006b to dialogPreferredPadding at 0x0070, four more are skipped.
     */
    public static int dialogCornerRadius = 0x7f03006b;
    public static int dialogPreferredPadding = 0x7f030070;
    public static int dialogTheme = 0x7f030071;
    public static int displayOptions = 0x7f030074;
    public static int divider = 0x7f030075;
    public static int dividerHorizontal = 0x7f030076;
    public static int dividerPadding = 0x7f030077;
    public static int dividerVertical = 0x7f030078;
    public static int drawableSize = 0x7f030079;
    public static int drawerArrowStyle = 0x7f03007a;
    /**
     * The order matches case-sensitive character codes. dropDownListViewStyle (0x007b) precedes
     * dropdownListPreferredItemHeight (0x007c) because the fifth characters differ and 'D' is 0x44
     * while 'd' is 0x64.
     */
    public static int dropDownListViewStyle = 0x7f03007b;
    public static int dropdownListPreferredItemHeight = 0x7f03007c;
    public static int editTextBackground = 0x7f03007e;
    public static int editTextColor = 0x7f03007f;
    public static int editTextStyle = 0x7f030081;
    public static int elevation = 0x7f030082;
    /**
     * expandActivityOverflowButtonDrawable takes 0x0086 after elevation at 0x0082, and
     * firstBaselineToTopHeight jumps to 0x008c. That leaves eight low-half values between 0x0082
     * and 0x008c with no field.
     */
    public static int expandActivityOverflowButtonDrawable = 0x7f030086;
    public static int firstBaselineToTopHeight = 0x7f03008c;
    public static int font = 0x7f03008d;
    public static int fontFamily = 0x7f03008e;
    public static int fontProviderAuthority = 0x7f03008f;
    public static int fontProviderCerts = 0x7f030090;
    public static int fontProviderFetchStrategy = 0x7f030091;
    public static int fontProviderFetchTimeout = 0x7f030092;
    public static int fontProviderPackage = 0x7f030093;
    public static int fontProviderQuery = 0x7f030094;
    public static int fontStyle = 0x7f030096;
    public static int fontVariationSettings = 0x7f030097;
    public static int fontWeight = 0x7f030098;
    /**
     * gapBetweenBars at 0x009a skips 0x0099 after fontWeight at 0x0098; fontStyle, three lines up,
     * likewise skips 0x0095.
     */
    public static int gapBetweenBars = 0x7f03009a;
    public static int goIcon = 0x7f03009b;
    public static int height = 0x7f03009c;
    public static int hideOnContentScroll = 0x7f03009d;
    public static int homeAsUpIndicator = 0x7f03009e;
    public static int homeLayout = 0x7f03009f;
    public static int icon = 0x7f0300a0;
    public static int iconTint = 0x7f0300a2;
    public static int iconTintMode = 0x7f0300a3;
    public static int iconifiedByDefault = 0x7f0300a4;
    /**
     * 0x00a5 and 0x00a6 are missing between iconifiedByDefault at 0x00a4 and imageButtonStyle at
     * 0x00a7.
     */
    public static int imageButtonStyle = 0x7f0300a7;
    public static int indeterminateProgressStyle = 0x7f0300a8;
    public static int initialActivityCount = 0x7f0300a9;
    /**
     * From isLightTheme to lastBaselineToBottomHeight the values step by two: 0x00ab, 0x00ad,
     * 0x00af and 0x00b1. One unassigned value therefore sits between each neighbouring pair of
     * these four.
     */
    public static int isLightTheme = 0x7f0300ab;
    public static int itemPadding = 0x7f0300ad;
    public static int keylines = 0x7f0300af;
    public static int lastBaselineToBottomHeight = 0x7f0300b1;
    public static int layout = 0x7f0300b2;
    /**
     * layout (0x00b2) comes before layout_anchor (0x00b4) because a name that is a prefix of
     * another sorts first; 0x00b3 has no field.
     */
    public static int layout_anchor = 0x7f0300b4;
    public static int layout_anchorGravity = 0x7f0300b5;
    public static int layout_behavior = 0x7f0300b6;
    public static int layout_dodgeInsetEdges = 0x7f0300b7;
    public static int layout_insetEdge = 0x7f0300b8;
    public static int layout_keyline = 0x7f0300b9;
    public static int lineHeight = 0x7f0300ba;
    public static int listChoiceBackgroundIndicator = 0x7f0300bb;
    public static int listDividerAlertDialog = 0x7f0300bc;
    public static int listItemLayout = 0x7f0300bd;
    public static int listLayout = 0x7f0300be;
    public static int listMenuViewStyle = 0x7f0300bf;
    public static int listPopupWindowStyle = 0x7f0300c0;
    public static int listPreferredItemHeight = 0x7f0300c1;
    public static int listPreferredItemHeightLarge = 0x7f0300c2;
    public static int listPreferredItemHeightSmall = 0x7f0300c3;
    public static int listPreferredItemPaddingLeft = 0x7f0300c4;
    public static int listPreferredItemPaddingRight = 0x7f0300c5;
    public static int logo = 0x7f0300c6;
    public static int logoDescription = 0x7f0300c7;
    public static int maxButtonHeight = 0x7f0300c8;
    public static int measureWithLargestChild = 0x7f0300cb;
    public static int multiChoiceItemLayout = 0x7f0300cd;
    public static int navigationContentDescription = 0x7f0300ce;
    public static int navigationIcon = 0x7f0300cf;
    public static int navigationMode = 0x7f0300d0;
    public static int numericModifiers = 0x7f0300d3;
    public static int overlapAnchor = 0x7f0300d6;
    public static int paddingBottomNoButtons = 0x7f0300d7;
    public static int paddingEnd = 0x7f0300d8;
    public static int paddingStart = 0x7f0300d9;
    public static int paddingTopNoTitle = 0x7f0300da;
    public static int panelBackground = 0x7f0300db;
    public static int panelMenuListTheme = 0x7f0300dc;
    public static int panelMenuListWidth = 0x7f0300dd;
    public static int popupMenuStyle = 0x7f0300df;
    public static int popupTheme = 0x7f0300e0;
    public static int popupWindowStyle = 0x7f0300e1;
    /**
     * This is the widest gap in the table. popupWindowStyle holds 0x00e1 and preserveIconSpacing
     * holds 0x00f1, so the fifteen values 0x00e2 through 0x00f0 belong to no field here.
     */
    public static int preserveIconSpacing = 0x7f0300f1;
    public static int progressBarPadding = 0x7f0300f2;
    public static int progressBarStyle = 0x7f0300f3;
    public static int queryBackground = 0x7f0300f4;
    public static int queryHint = 0x7f0300f5;
    public static int radioButtonStyle = 0x7f0300f7;
    public static int ratingBarStyle = 0x7f0300f8;
    public static int ratingBarStyleIndicator = 0x7f0300f9;
    public static int ratingBarStyleSmall = 0x7f0300fa;
    public static int searchHintIcon = 0x7f0300fe;
    public static int searchIcon = 0x7f0300ff;
    /**
     * The low half reaches three hex digits at searchViewStyle, 0x0100, which is 256. seekBarStyle
     * then skips to 0x0103.
     */
    public static int searchViewStyle = 0x7f030100;
    public static int seekBarStyle = 0x7f030103;
    public static int selectableItemBackground = 0x7f030105;
    public static int selectableItemBackgroundBorderless = 0x7f030106;
    public static int showAsAction = 0x7f030109;
    public static int showDividers = 0x7f03010a;
    public static int showText = 0x7f03010c;
    public static int showTitle = 0x7f03010d;
    public static int singleChoiceItemLayout = 0x7f03010e;
    public static int spinBars = 0x7f030111;
    public static int spinnerDropDownItemStyle = 0x7f030112;
    public static int spinnerStyle = 0x7f030113;
    public static int splitTrack = 0x7f030114;
    public static int srcCompat = 0x7f030115;
    /**
     * state_above_anchor (0x0117) precedes statusBarBackground (0x0118): both start with "stat",
     * and 'e' sorts before 'u' at the fifth character. srcCompat at 0x0115 leaves 0x0116
     * unassigned.
     */
    public static int state_above_anchor = 0x7f030117;
    public static int statusBarBackground = 0x7f030118;
    public static int subMenuArrow = 0x7f030119;
    public static int submitBackground = 0x7f03011a;
    public static int subtitle = 0x7f03011b;
    public static int subtitleTextAppearance = 0x7f03011c;
    public static int subtitleTextColor = 0x7f03011d;
    public static int subtitleTextStyle = 0x7f03011e;
    public static int suggestionRowLayout = 0x7f03011f;
    /**
     * suggestionRowLayout at 0x011f and switchMinWidth at 0x0123 leave three values, 0x0120 to
     * 0x0122, without a field.
     */
    public static int switchMinWidth = 0x7f030123;
    public static int switchPadding = 0x7f030124;
    public static int switchStyle = 0x7f030127;
    public static int switchTextAppearance = 0x7f030128;
    public static int textAllCaps = 0x7f03012b;
    public static int textAppearanceLargePopupMenu = 0x7f03012c;
    public static int textAppearanceListItem = 0x7f03012d;
    public static int textAppearanceListItemSecondary = 0x7f03012e;
    public static int textAppearanceListItemSmall = 0x7f03012f;
    public static int textAppearancePopupMenuHeader = 0x7f030130;
    public static int textAppearanceSearchResultSubtitle = 0x7f030131;
    public static int textAppearanceSearchResultTitle = 0x7f030132;
    public static int textAppearanceSmallPopupMenu = 0x7f030133;
    public static int textColorAlertDialogListItem = 0x7f030134;
    public static int textColorSearchUrl = 0x7f030135;
    public static int theme = 0x7f030136;
    public static int thickness = 0x7f030137;
    public static int thumbTextPadding = 0x7f030138;
    public static int thumbTint = 0x7f030139;
    public static int thumbTintMode = 0x7f03013a;
    public static int tickMark = 0x7f03013b;
    public static int tickMarkTint = 0x7f03013c;
    public static int tickMarkTintMode = 0x7f03013d;
    /**
     * tint (0x013e) sorts ahead of tintMode (0x013f) because it is a prefix of it. The same rule
     * puts title before titleMargin below.
     */
    public static int tint = 0x7f03013e;
    public static int tintMode = 0x7f03013f;
    public static int title = 0x7f030140;
    public static int titleMargin = 0x7f030141;
    public static int titleMarginBottom = 0x7f030142;
    public static int titleMarginEnd = 0x7f030143;
    public static int titleMarginStart = 0x7f030144;
    public static int titleMarginTop = 0x7f030145;
    public static int titleMargins = 0x7f030146;
    public static int titleTextAppearance = 0x7f030147;
    public static int titleTextColor = 0x7f030148;
    public static int titleTextStyle = 0x7f030149;
    public static int toolbarNavigationButtonStyle = 0x7f03014a;
    public static int toolbarStyle = 0x7f03014b;
    public static int tooltipForegroundColor = 0x7f03014c;
    public static int tooltipFrameBackground = 0x7f03014d;
    public static int tooltipText = 0x7f03014e;
    public static int track = 0x7f03014f;
    public static int trackTint = 0x7f030150;
    public static int trackTintMode = 0x7f030151;
    /**
     * ttcIndex follows trackTintMode because "tr" sorts before "tt"; its 0x0152 is one past
     * trackTintMode's 0x0151.
     */
    public static int ttcIndex = 0x7f030152;
    public static int viewInflaterClass = 0x7f030153;
    public static int voiceIcon = 0x7f030154;
    /**
     * The final stretch skips 0x0155 after voiceIcon, then runs without gaps from 0x0156 to
     * windowNoTitle at 0x015f.
     */
    public static int windowActionBar = 0x7f030156;
    public static int windowActionBarOverlay = 0x7f030157;
    public static int windowActionModeOverlay = 0x7f030158;
    public static int windowFixedHeightMajor = 0x7f030159;
    public static int windowFixedHeightMinor = 0x7f03015a;
    public static int windowFixedWidthMajor = 0x7f03015b;
    public static int windowFixedWidthMinor = 0x7f03015c;
    public static int windowMinWidthMajor = 0x7f03015d;
    public static int windowMinWidthMinor = 0x7f03015e;
    /**
     * windowNoTitle holds the highest value, 0x015f, which is 351. The low half therefore spans
     * 352 possible values, 0x0000 to 0x015f, of which these 272 fields use 272, leaving 80 with no
     * name.
     */
    public static int windowNoTitle = 0x7f03015f;
}
