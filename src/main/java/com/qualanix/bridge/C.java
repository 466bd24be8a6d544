/*
 * Holds the app-wide state and helpers shared as statics: edition flags fixed by initialiseC,
 * bidding-convention preferences in Prefs that each preset saves through ChangeBiddingPreferences
 * into default SharedPreferences, and screen geometry derived by SetDensities, SetScreenSizes and
 * SetCompressedSizes in that order. The game stage (bidding, playing, not started, manual dealing)
 * sits in one private field. Sizing, card magnification, animation timings and hint checks all
 * read that field, so SetPlayingMode recomputes sizes right after changing it. Seat arithmetic
 * works on directions 0..3, with a rotationCount that maps between original seats and on-screen
 * positions. Suit and card-back bitmaps are cached in lists keyed by suit, size and usage, or by
 * back choice and size.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class C {
    private static final String TAG = "C globals";


    /**
     * initialiseC assigns all eight flags, which overwrites these initialisers. Before it runs,
     * GOOGLE_LITE and GOOGLE_BEGINNER_ACOL read true and the other six read false.
     */
    static boolean GOOGLE_PRO, GOOGLE_LITE = true, GOOGLE_BEGINNER_ACOL = true, GOOGLE_SAYC, AMAZON_PRO, AMAZON_LITE, AMAZON_BEGINNER_ACOL, AMAZON_SAYC;
    /**
     * LITE, PRO and BEGINNER_ACOL are derived from the edition flags inside initialiseC and stay
     * false until it has run.
     */
    static boolean LITE;
    static boolean PRO;
    static boolean BEGINNER_ACOL;

    /**
     * Must run before anything reads LITE, PRO, BEGINNER_ACOL or Prefs.biddingStyle. It fixes the
     * edition flags, derives the three summary flags, picks a starting bidding style and then
     * applies a matching preset. With the values set here only GOOGLE_BEGINNER_ACOL is true, so
     * LITE and BEGINNER_ACOL become true and PRO false. biddingStyle becomes BeginnerAcol, and
     * then SetBeginnerOption(true) runs.
     */
    static void initialiseC() {

        GOOGLE_PRO = false;
        GOOGLE_LITE = false;
        GOOGLE_BEGINNER_ACOL = true;
        GOOGLE_SAYC = false;

        AMAZON_PRO = false;
        AMAZON_LITE = false;
        AMAZON_BEGINNER_ACOL = false;
        AMAZON_SAYC = false;

        Log.e(TAG, "BEGINA version");

        // LITE covers every non-PRO edition flag, so a beginner or SAYC edition also counts as
        // LITE.
        LITE = (GOOGLE_LITE || AMAZON_LITE || GOOGLE_BEGINNER_ACOL || AMAZON_BEGINNER_ACOL || GOOGLE_SAYC || AMAZON_SAYC);
        PRO = (GOOGLE_PRO || AMAZON_PRO);
        BEGINNER_ACOL = (GOOGLE_BEGINNER_ACOL || AMAZON_BEGINNER_ACOL);

        // The tests run in order: either SAYC flag wins, then BEGINNER_ACOL, then LITE. An edition
        // with none of these set, such as a PRO-only one, leaves biddingStyle null, and
        // ChangeBiddingPreferences then skips storing intBiddingStyle.
        Prefs.biddingStyle = GOOGLE_SAYC ? BiddingStyleCodes.SAYC : AMAZON_SAYC ? BiddingStyleCodes.SAYC :  BEGINNER_ACOL ? BiddingStyleCodes.BeginnerAcol : LITE ? BiddingStyleCodes.BenjiAcol : null;

        // The preset called here overwrites the style chosen just above: SetBeginnerOption(true)
        // ends on BeginnerAcol, SetSAYCOption on SAYC and SetBenjiAcolOption on BenjiAcol. Each of
        // them also persists every convention flag. If no branch matches, the Prefs values keep
        // their field initialisers.
        if (isBeginnerAcol())
            Prefs.SetBeginnerOption(true);
        else if (isBeginnerSAYC())
            Prefs.SetSAYCOption();
        else if (isBenjiFree())
            Prefs.SetBenjiAcolOption();
    }

    /**
     * Each of IsGoogle and IsAmazon is true when any of the four flags with its prefix is set.
     */
    static boolean IsGoogle() { return (GOOGLE_PRO || GOOGLE_LITE  || GOOGLE_BEGINNER_ACOL || GOOGLE_SAYC); }
    static boolean IsAmazon() {return (AMAZON_PRO || AMAZON_LITE  || AMAZON_BEGINNER_ACOL || AMAZON_SAYC); }
    static boolean IsLITE() {
        return LITE;
    }
    static boolean IsPRO() {
        return PRO;
    }
    static boolean isBeginnerAcol() {
        return (AMAZON_BEGINNER_ACOL || GOOGLE_BEGINNER_ACOL);
    }
    static boolean isSAYC() {
        return (AMAZON_SAYC || GOOGLE_SAYC);
    }
    static boolean isBeginnerSAYC() {
        return (GOOGLE_SAYC || AMAZON_SAYC);
    }
    /**
     * True only for the two LITE edition flags, not for the beginner or SAYC editions that also
     * make LITE true.
     */
    static boolean isBenjiFree() {
        return (GOOGLE_LITE || AMAZON_LITE); }


    /**
     * Builds a notice from reqStyle plus the only_pro string, with a leading newline. The whole
     * text gets a dark red span, and the characters from offset 30 to the end also get a green
     * span. The notice is passed to BridgeU12Activity.mTip.SpecialTip; when mTip is null, nothing
     * is shown.
     */
    static void ProOnly(String reqStyle) {
        String str = "\n" + reqStyle + BriJ.context().getString(R.string.only_pro);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(str);
        // Span to set text color to some RGB value
        final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(128, 0, 0));
        sb.setSpan(fcs, 0, sb.length(), 30);
        sb.setSpan(new ForegroundColorSpan(Color.rgb(0, 128, 0)), 30, sb.length(), 0);
        if(BridgeU12Activity.mTip != null) {
            BridgeU12Activity.mTip.SpecialTip(sb);
        }

    }
    /**
     * Only the Wi-Fi network's state is examined. CONNECTED or CONNECTING counts as online. Any
     * other state returns false, even if another network type is carrying data.
     */
    static final boolean IsInternetOn() {
        boolean wifiOnline;

        final ConnectivityManager conMan = (ConnectivityManager) BriJ.mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Check for Wifi connection
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {

            Log.i(TAG, "oxo connected over WIFI");
            wifiOnline = true;
            }
        else {
            wifiOnline = false;
            Log.i(TAG, "oxo There is no WIFI Internet Connection ");
        }


    return wifiOnline;
    }


    /**
     * Switching on a null Prefs.biddingStyle throws NullPointerException, so a style must be set
     * first, for example by initialiseC or one of the Set*Option presets.
     */
    boolean IsAcol() {
        switch(Prefs.biddingStyle) {
            case Acol:
            case AdvancedAcol:
            case BeginnerAcol:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the two Benji styles only, with the same non-null precondition as IsAcol.
     */
    boolean IsBenji() {
        switch(Prefs.biddingStyle) {
            case BenjiAcol:
            case BenjiAcolAdvanced:
                return true;
            default:
                return false;
        }
    }

	/**
	 * Looks up overridePendingTransition by reflection and calls it on the given activity. Any
	 * exception, from the lookup or the call, is swallowed, so the caller continues with the
	 * default transition.
	 */
	public static void setActivityAnimation(Activity a, int enter, int exit) {
        try {
            Method m = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
            m.invoke(a, enter, exit);
        } catch (Exception e) {
            // Fall back silently.
        }
    }


    /**
     * Seat roles stored in Prefs.automation, one per seat index; GetMyPlayDirection searches that
     * array for ME.
     */
    public static final int ME = 0;
    public static final int RIGHT = 1;
    public static final int LEFT = 3;
    public static final int ROBOT = 3;
    public static final int ANY = 5;
    public static final int ANYLEVEL = -1;
    public static final int NOSUIT = -1;
    /**
     * Suit indices run in ascending rank with NT after them. suitColour, suitColourH,
     * bidSheetColour, suitChar and suitLetter are all indexed by these values.
     */
    public static final int CLUB = 0;
    public static final int DIAM = 1;
    public static final int HEART = 2;
    public static final int SPADE = 3;
    public static final int NT = 4;

    /**
     * Compass seats are numbered so that adding 1 mod 4 (Rotate, lho) steps N, E, S, W in turn,
     * and adding 2 mod 4 gives the partner.
     */
    public static final int NORTH = 0;
    public static final int EAST = 1;
    public static final int SOUTH = 2;
    public static final int WEST = 3;
    public static final int NORTH_HAND = NORTH, EAST_HAND = EAST, SOUTH_HAND = SOUTH, WEST_HAND = WEST;

    /**
     * UP and DOWN share the values of NORTH and SOUTH; GetHandAtUpDownOrientation maps them back
     * to original seats through OrigPosition.
     */
    public static final int UP = 0;
    public static final int DOWN = 2;

    /**
     * NODIRECTION lies outside 0..3. HandPosition and OrigPosition pass it through unchanged, and
     * dirText gives it its own text.
     */
    public static final int NODIRECTION = 4;


    public static final int BLUETOOTH = 1, WIFI = 2;

    /**
     * Card ranks run 0..12 from the two upward, so the ten is 8, the jack 9 and the queen 10.
     * StrDenom and cardNoFromText convert between these numbers and text.
     */
    static final int ACE = 12, KING = 11;


    /**
     * Maps a seat number to its localised name. NODIRECTION has its own string, and every other
     * value outside 0..3 gets invalid_direction.
     */
    public static String dirText(int i){
        String dir;
        switch(i){
            case NORTH:
                dir = BriJ.context().getString(R.string.north);
                break;
            case EAST:
                dir = BriJ.context().getString(R.string.east);
                break;
            case SOUTH:
                dir = BriJ.context().getString(R.string.south);
                break;
            case WEST:
                dir = BriJ.context().getString(R.string.west);
                break;
            case NODIRECTION:
                dir = BriJ.context().getString(R.string.no_set_direction);
                break;
            default:
                dir = BriJ.context().getString(R.string.invalid_direction);
        }
        return dir;
    }


    /**
     * Same mapping keyed by the upper-case compass letter; lower-case letters and anything else
     * fall through to invalid_direction.
     */
    public static String dirText(char i){
        String dir;
        switch(i){
            case 'N':
                dir = BriJ.context().getString(R.string.north);
                break;
            case 'E':
                dir = BriJ.context().getString(R.string.east);
                break;
            case 'S':
                dir = BriJ.context().getString(R.string.south);
                break;
            case 'W':
                dir = BriJ.context().getString(R.string.west);
                break;
            default:
                dir = BriJ.context().getString(R.string.invalid_direction);
        }
        return dir;
    }

    public static final int AUTOMATION_NOTSET = -1;

    /**
     * Both arrays are indexed by BridgeU12Activity.vulnerability: 0 none, 1 NS, 2 EW, 3 all, the
     * same meaning IsVulnerable uses. vulnTrans starts as empty strings so TxtVulnerability can
     * tell it has not been filled yet.
     */
    static String[] vuln = {"None", "NS", "EW", "All"};
    static String[] vulnTrans = {"", "", "", ""};


    /**
     * The first call, detected by an empty first slot, fills all four localised strings at once;
     * later calls just index the array. A vulnerability outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String TxtVulnerability() {
        if (vulnTrans[0].equals("")) {
            vulnTrans[0] = BriJ.context().getString(R.string.none);
            vulnTrans[1] = BriJ.context().getString(R.string.ns);
            vulnTrans[2] = BriJ.context().getString(R.string.ew);
            vulnTrans[3] = BriJ.context().getString(R.string.all);
        }
        return vulnTrans[BridgeU12Activity.vulnerability];
    }

    /**
     * Always returns the fixed English text, whatever the locale; TxtVulnForPbn returns the same
     * array entry.
     */
    public static String TxtVulnEnglish() {
        return vuln[BridgeU12Activity.vulnerability];
    }


    public static String TxtVulnForPbn() { return vuln[BridgeU12Activity.vulnerability]; }

    /**
     * Example: with vulnerability 2 (EW), IsVulnerable(EAST) is true and IsVulnerable(SOUTH) is
     * false. Value 0, and any value not listed, reaches the default branch and gives false for
     * every seat.
     */
    public static boolean IsVulnerable(int directionInt) {
        switch(BridgeU12Activity.vulnerability) {
            case 1:
                if(isNS(directionInt))
                    return true;
                else
                    return false;
            case 2:
                if(isEW(directionInt))
                    return true;
                else
                    return false;
            case 3:
                return true;
            default: Log.i(TAG, "VULN V_NONE - default");
                return false;
        }
    }


    /**
     * Declaration order matters. ChangeBiddingPreferences stores the ordinal as intBiddingStyle,
     * and the int constants below copy the ordinals, so reordering the constants changes the
     * meaning of values already saved.
     */
    public enum BiddingStyleCodes {
        BeginnerAcol, BeginnerSAYC, Acol, AdvancedAcol, SAYC, SAYCAdvanced, BenjiAcol, BenjiAcolAdvanced;
    }

    /**
     * Ordinal values: BeginnerAcol 0, BeginnerSAYC 1, Acol 2, and AcolAdvanced 3, taken from
     * AdvancedAcol.
     */
    public static final int BeginnerAcol = BiddingStyleCodes.BeginnerAcol.ordinal(), BeginnerSAYC = BiddingStyleCodes.BeginnerSAYC.ordinal(), Acol = BiddingStyleCodes.Acol.ordinal(), AcolAdvanced = BiddingStyleCodes.AdvancedAcol.ordinal();

    /**
     * Ordinal values: BenjiAcol 6, BenjiAcolAdvanced 7, SAYC 4 and SAYCAdvanced 5.
     */
    public static int BenjiAcol = BiddingStyleCodes.BenjiAcol.ordinal(), BenjiAcolAdvanced = BiddingStyleCodes.BenjiAcolAdvanced.ordinal(), SAYC = BiddingStyleCodes.SAYC.ordinal(), SAYCAdvanced = BiddingStyleCodes.SAYCAdvanced.ordinal();

    /**
     * GetPlayOption maps an int index onto these constants in declaration order, so index 1 is
     * PLAY_ALL_HANDS.
     */
    enum playOption {PLAY_AGAINST_COMPUTER, PLAY_ALL_HANDS, PLAY_ONE_AT_A_TIME, USE_NETWORK_SETTINGS};

    /**
     * The screen-shape flags start as a portrait tablet and are recomputed by
     * SetScreenConfiguration. In split-screen mode, SetCompressedSizes may also flip isPortrait
     * and isLandscape.
     */
    public static boolean isPortrait = true;
    public static boolean isTablet = true;
    public static boolean isLargeTablet = false;
    /**
     * Number of quarter turns the table has been rotated; IncrementRotationCount keeps it in 0..3.
     */
    static int rotationCount = 0;
    /**
     * Filled by SetDensities from DisplayMetrics. Until then dp2px and dp2font return 0, and the
     * gaps are 0.
     */
    public static float pixDensity = 0;
    public static double xdpi = 0, ydpi = 0, pixXtoY = 0, fontDensity = 0;
    public static int sGap = 0, mGap = 0, lGap = 0;  // small, medium and large gaps in pixels

    /**
     * mDevice* is the raw view size. mBrij* is the area the game draws in, after percentages and
     * margins. mTable* is the card table within that area, less the control panel.
     * SetCompressedSizes fills all of them, so 1000 by 800 is only a starting value.
     */
    static int mDeviceHeight, mDeviceWidth;
    public static int mBrijHeight, mBrijWidth, mBrijOriginX = 0, mBrijOriginY = 0, mTableHeight = 1000, mTableWidth = 800;
    public static boolean isLandscape = false;
    /**
     * SLAMASK is derived as ptsForSlamInNT - 1, which is 32.
     */
    static int ptsForGame=25, ptsForSlamInNT = 33, SLAMASK = ptsForSlamInNT - 1;

    /**
     * GetBitmapSuit and GetBitmapCardBack append new entries to these lists and reuse any entry
     * whose key matches.
     */
    static ArrayList<SuitType> suitList = new ArrayList<SuitType>();
    static Bitmap mCurrentSuitImage = null;
    static int mCurrentSuit = 0, mCurrentSuitSize = 5, mCurrentUsage = 0;

    static ArrayList<CardBackType> cardBackList = new ArrayList<CardBackType>();
    static CardBackType mCurrentBackType = null;

    static boolean mStyleChanged = false;
    static boolean robotPlayByServer = false;
    /**
     * Card and bid geometry in pixels, all recomputed by SetCompressedSizes from the table size.
     */
    public static int pixEWCardBorder = 0, pixNCardBorder = 0, pixNSCardBorder = 0, pixEWCardHeight = 0, pixEWCardOffset = 0, pixNSCardOffset = 0, pixEWBidBorder = 0, pixNSBidBorder = 0, pixEWBidHeight = 0, pixNSBidWidth = 0, pixEWBidOffset = 0, pixNSBidOffset = 0;
    static int pixAdHeight = 0;

    /**
     * Set by SetFastAutoPlay, SetSlowAutoPlay, SetFastAutoBid and SetSlowAutoBid. They are read
     * through PlayAnimationDuration, BidAnimationDuration and BidPauseDuration, and stay 0 until
     * one of the setters runs.
     */
    static int autoPlayPause;
    static int playAnimationTime;
    static int autoPlayRoundPause;
    static int autoBidPause;
    static int bidAnimationTime;

    /**
     * Named colours reused by Prefs defaults and by the colour choices in ChangeLayout.
     */
    static int MAHOGONY = Color.rgb(95, 23, 23), MEDIUMGREEN = Color.rgb(0, 111, 0), DARKERGREEN = Color.rgb(0, 79, 0), DARKGREEN = Color.rgb(0, 95, 0), BAIZE = Color.rgb(0, 95, 0), CONTRACTBOXCOLOUR = Color.argb(168, 127, 255, 127);
    static int HOT_LINK = Color.rgb(135,206,250), DIAMONDORANGE = Color.rgb(127, 15, 15), NAVY = Color.rgb(0,0,127);
    /**
     * Both tables are indexed by suit 0..4 through suitColour(int) and suitColourH(int), which
     * return black for anything outside that range.
     */
    static int suitColour[] = {MEDIUMGREEN, Color.rgb(180,120,0), Color.RED, Color.rgb(0, 0, 153), Color.BLACK};
    static int suitColourH[] = {Color.argb(255,168,255,168), Color.rgb(255, 165, 0), Color.RED, Color.argb(255, 102, 204, 255), Color.WHITE};

    /**
     * One background colour per suit index 0..4, NT included.
     */
    static int bidSheetColour[] = {Color.rgb(200,255,200), Color.rgb(255,230,230), Color.rgb(255,200,200), Color.rgb(200,200,255), Color.rgb(230,230,230)};

    /**
     * Indexed by suit through suitChar(int). Entries 6..11 hold the same text as 0..5, the first
     * six being built with String.valueOf and the rest written as literals.
     */
    private static String[] suitChar = {String.valueOf('\u2663'), String.valueOf('\u2666'), String.valueOf('\u2665'), String.valueOf('\u2660'), "NT", "ANY", "\u2663", "\u2666", "\u2665", "\u2660", "NT", "ANY"};
    /**
     * Letters for suits 0..5; SuitLetterToChar searches only the first four.
     */
    private static String suitLetter[] = {"C","D","H","S","NT","ANY"};

    static int BIDBORDERCOLOUR = Color.GRAY;
    static int BIDCARDCOLOUR = Color.WHITE;

    public final static int bidLevelsToShow = 4;
    /**
     * Folders tried in order by SetStorageFolder; dealDir stays null until that method runs.
     * dealDir1 is a relative path, so File resolves it against the process's working directory.
     */
    final static String dealDir1 = "mnt/emmc", subFolder = (File.separator + "brijgames");
    static String dealDir = null;
    /**
     * Read once, when the class is initialised, not each time SetStorageFolder runs.
     */
    static final File dealDir2 = Environment.getExternalStorageDirectory();

    static final int BACKOFF_DLG = 6, SAVE_DEAL_DLG = 2, CLAIM_DLG=8, SWAP_TO_DEFENCE = 7, REQUEST_STORAGE_PERMISSION_DLG = 9;


    /**
     * Convention flags, point ranges and display settings shared across the app. Each Set*Option
     * preset assigns a full set of flags, and the base presets also assign the point ranges; each
     * preset ends by persisting through ChangeBiddingPreferences. The advanced and beginner
     * presets first call a base preset and then override some values. The base preset therefore
     * writes to storage once, and the final call writes again with the overrides.
     */
    static class Prefs {
        static boolean fiveCardMajors = false, showPreviousPlay, Stayman = true, Benji2s = true, Puppet = true, twoNTStayman = false, ASPTRO = true, strongJumpOvercall = false,
                jacoby2NT = false, ogust2NT = false, truscott2NT = false, baron3C = false, alertsReqd = true, stopsReqd = true, penaltyOver3H = true, plainBackground,  showHcp = true,
                imagesForSuits = true, showTipsReqd = true, cardsVisible, overlayActionbar, putAwayDlgReqd = true, doAnimation = true, minorTransfers = true, showRobotContractBeforeBid = true, doSound = true,
                advancedDeclarerPlay = true, advancedDeclarerShowChoice = true, twoTouchPlay = false, splinter = false, invertedMinors = false, suppressFullHints, showTargetTricksBeforePlay = true, twoNTTransfers = true, majorTransfers = true, ucb = false, autoSingletonPlay = false, glossaryLinksShown = true, comparePrevDeclResult = false, oppositionPasses = false;
        static int putAwayDelay = 1000, mTimesPlayed = 0, controlPanelWidth = 30, controlPanelHeight = 40, dummyCols = 10, styleChoice = 10, styleChoiceGradientStart = 9, origPanelWidth = 30, origPanelHeight = 40,
                portraitWidth = 99, portraitHeight = 100, landscapeWidth = 100, landscapeHeight = 100, bottomGap = 0;
        static boolean autoPlayHints = true, autoBidHints = true, leftHanded = true, Gerber = false, GerberAlways = false, oneNTdoubleAlwaysPenalty = false, RKCB = true, RKCB0314 = false, Blackwood = false, quant4NT = false, twoOverOne = false, crowhurst = false, nmf = false, fsf = false, ELH = true, Landy = false, btHands, fastAutoPlay = true, filesSortedByDate = true, hintDebug, handedChange;
        static boolean analytics = true, analyticsAvailable = true;
        static float cardMagnifierBid = 1.0f, cardMagnifierPlay = 1.0f;
        static boolean pairBtViaSettings = false, loggingOn = false, isPhoneMode, removeHints = false;
        /**
         * Null until initialiseC or a preset assigns it.
         */
        static BiddingStyleCodes biddingStyle;
        /**
         * Six levels, each starting at 4, which is ERROR in the constants below. They are indexed
         * by BIDLOGGING, PLAYLOGGING and OTHERLOGGING.
         */
        static int[] logging = {4, 4, 4, 4, 4, 4};
        static playOption biddingOption = playOption.PLAY_AGAINST_COMPUTER, playingOption = playOption.PLAY_AGAINST_COMPUTER;
        /**
         * One role per seat index. The default puts ME at index 2, so GetMyPlayDirection returns
         * OrigPosition(2), which is SOUTH before any rotation.
         */
        static int[] automation = new int[] {LEFT, LEFT, ME, LEFT};

        final static int BIDLOGGING = 0, PLAYLOGGING = 1, OTHERLOGGING = 2;
        final static int VERBOSE = 0, DEBUG = 1, INFO = 2, WARN = 3, ERROR = 4;

        /**
         * One adjustment per bidding situation: adjCode names the situation, adjReason holds its
         * localised text, and hcpAdj and ltcAdj are the amounts copied from aggressionTable.
         * adjEntries is [2][6], with row 0 for vuln false and row 1 for vuln true. It stays null
         * until TranslateAggression runs.
         */
        public static class AdjCounts {
            boolean vuln;
            BidEngineSuggest.adj adjCode;
            String adjReason;
            int hcpAdj, ltcAdj;
            static AdjCounts [][] adjEntries;

            AdjCounts(boolean vul, BidEngineSuggest.adj ac, String aR, int h, int l) {
                this.vuln = vul; this.adjCode = ac; this.adjReason = aR; this.hcpAdj = h; this.ltcAdj = l;
            }
        }

        /**
         * Index 0..2 into aggressionTable and into GetAggression's labels. The presets assign it
         * directly, which leaves adjEntries unchanged until SetAggression copies the table again.
         */
        protected static int biddingAggression = 1;
        /**
         * Shape is [aggression 0..2][row 0 not vulnerable, row 1 vulnerable][situation 0..5, in
         * TranslateAggression's order][hcp, ltc]. Example: aggression 2, row 0, situation 5 gives
         * {4,1}.
         */
        static int[][][] [] aggressionTable = {
            new int [][][] {new int[][] {new int [] {1,0}, new int [] {2,0}, new int [] {2,0}, new int [] {2,1}, new int [] {2,1}, new int [] {2,0}},
                            new int[][] {new int [] {0,0}, new int [] {0,0}, new int [] {1,0}, new int [] {1,0}, new int [] {1,0}, new int [] {1,0}}},
            new int [][][] {new int[][] {new int [] {1,0}, new int [] {2,0}, new int [] {2,0}, new int [] {2,1}, new int [] {2,1}, new int [] {2,1}},
                            new int[][] {new int [] {1,0}, new int [] {2,1}, new int [] {2,0}, new int [] {2,0}, new int [] {2,1}, new int [] {2,0}}},
            new int [][][] {new int[][] {new int [] {1,0}, new int [] {2,1}, new int [] {3,1}, new int [] {3,1}, new int [] {3,1}, new int [] {4,1}},
                            new int[][] {new int [] {1,0}, new int [] {2,1}, new int [] {2,1}, new int [] {2,1}, new int [] {2,1}, new int [] {3,1}}}
        }; //HCP adj, LTC adj

        static void ToggleVisibility() { cardsVisible = !cardsVisible; }

        /**
         * Hints are automatic only in the matching stage: bid hints while BIDDING and play hints
         * while PLAYING. NOTSTARTED and MANUALDEALING always give false.
         */
        static boolean IsAutoHintOn() {return ((autoBidHints && C.gameStage == stage.BIDDING) || (autoPlayHints && C.gameStage == stage.PLAYING)); }

        /**
         * English labels for 0, 1 and 2; any other value returns an empty string.
         */
        public static String GetAggression() {
            switch(biddingAggression) {
                case 0: return "Low";
                case 1: return "Medium";
                case 2: return "High";
                default: return "";
            }
        }

        /**
         * Rebuilds adjEntries with localised reasons. The amounts written here equal
         * aggressionTable level 2 for both rows. SetAggression overwrites them straight afterwards
         * with the selected level.
         */
        static void TranslateAggression(Context context) {
            AdjCounts [][] tempEntry = {{new AdjCounts(false, BidEngineSuggest.adj.POS2, context.getString(R.string.third_seat_after_2_passes), 1, 0), new AdjCounts(false, BidEngineSuggest.adj.POS3, context.getString(R.string.fourth_seat_after_3_passes), 2, 1), new AdjCounts(false, BidEngineSuggest.adj.PROTECT, context.getString(R.string.third_seat_when_partner_passed), 3, 1), new AdjCounts(false, BidEngineSuggest.adj.OCALLRESP, context.getString(R.string.response_to_partner_s_overcall_after_intervention), 3, 1), new AdjCounts(false, BidEngineSuggest.adj.DBLRESP, context.getString(R.string.response_to_partner_s_double_after_intervention), 3, 1), new AdjCounts(false, BidEngineSuggest.adj.OPENSUPP, context.getString(R.string.response_to_partner_s_opening_bid_after_intervention), 4, 1)},
                                             {new AdjCounts(true, BidEngineSuggest.adj.POS2, context.getString(R.string.third_seat_after_2_passes), 1, 0), new AdjCounts(true, BidEngineSuggest.adj.POS3, context.getString(R.string.fourth_seat_after_3_passes), 2, 1), new AdjCounts(true, BidEngineSuggest.adj.PROTECT, context.getString(R.string.third_seat_when_partner_passed), 2, 1), new AdjCounts(true, BidEngineSuggest.adj.OCALLRESP, context.getString(R.string.response_to_partner_s_overcall_after_intervention), 2, 1), new AdjCounts(true, BidEngineSuggest.adj.DBLRESP, context.getString(R.string.response_to_partner_s_double_after_intervention), 2, 1), new AdjCounts(true, BidEngineSuggest.adj.OPENSUPP, context.getString(R.string.response_to_partner_s_opening_bid_after_intervention), 3, 1)}};

             AdjCounts.adjEntries = tempEntry;

        }

        /**
         * selection must be 0..2, or the copy loop throws ArrayIndexOutOfBoundsException. Example:
         * SetAggression(0) sets the vulnerable OCALLRESP entry (row 1, index 3) to hcp 1 and ltc
         * 0. The new level is then persisted with the rest of the bidding preferences.
         */
        public static void SetAggression(int selection) {
            // Builds adjEntries when BidEngineSuggest.firstGetAdjEntry is set and then clears that
            // flag, so later calls reuse the same entries.
            if(BidEngineSuggest.firstGetAdjEntry) {
                TranslateAggression(BriJ.context());
                BidEngineSuggest.firstGetAdjEntry = false;
            }
            biddingAggression = selection;
            for(int i = 0; i < 2; i++)
                for(int j = 0; j < 6; j++) {
                    AdjCounts.adjEntries[i][j].hcpAdj = aggressionTable[biddingAggression][i][j][0];
                    AdjCounts.adjEntries[i][j].ltcAdj = aggressionTable[biddingAggression][i][j][1];
                }
            ChangeBiddingPreferences();
        }

        /**
         * With the presets here, this is false for the Acol and Benji 1NT range of 12..14 and true
         * for the SAYC range of 15..17.
         */
        static boolean IsStrongNT() { return (oneNTMin > 14); }

        /**
         * NT, or any other non-suit value, gives false.
         */
        static boolean IsSuitOpenerStrong(int openerSuit) {
            switch(openerSuit)  {
                case CLUB: return clubsStrong;
                case DIAM: return diamondsStrong;
                case HEART: return heartsStrong;
                case SPADE: return spadesStrong;
                default:
                    return false;
            }
        }


        /**
         * Builds on a base preset and then overrides it. true starts from SetAcolLevel2Option, so
         * that preset's point ranges and its true clubs and diamonds strong-two flags remain, and
         * the style ends as BeginnerAcol. false starts from SetSAYCOption and ends as
         * BeginnerSAYC. Aggression drops to 0 in both cases. The final ChangeBiddingPreferences
         * stores the overridden set over what the base preset stored.
         */
        public static void SetBeginnerOption(boolean beginnerAcol) {
            if (beginnerAcol) {
                Log.i(TAG, "setBeginnerOption for Acol");
                SetAcolLevel2Option();
                biddingStyle = BiddingStyleCodes.BeginnerAcol;
                ELH = false;
                ASPTRO = false;
                Landy = false;
                minorTransfers = false;
                majorTransfers = false;
                strongJumpOvercall = true;
                twoNTTransfers = false;
                Blackwood = true;
                RKCB = false;
                RKCB0314 = false;
                Gerber = false;
                oneNTdoubleAlwaysPenalty = false;
                quant4NT = false;
                twoNTStayman = true;
                baron3C = false;
                Puppet = false;
                truscott2NT = true;
                splinter = false;
                ucb = false;
                spadesStrong = true;
                heartsStrong = true;
                invertedMinors = false;
                twoOverOne = false;
                crowhurst = false;
                nmf = false;
                fsf = false;

            } else {
                Log.i(TAG, "setBeginnerOption for SAYC");
                SetSAYCOption();
                biddingStyle = BiddingStyleCodes.BeginnerSAYC;
                Benji2s = false;
                spadesStrong = false;
                heartsStrong = false;
                diamondsStrong = false;
                clubsStrong = true;
                ELH = false;
                ASPTRO = false;
                Landy = false;
                minorTransfers = false;
                majorTransfers = false;
                strongJumpOvercall = true;
                twoNTTransfers = false;
                Blackwood = true;
                RKCB = false;
                RKCB0314 = false;
                Gerber = false;
                quant4NT = false;
                twoNTStayman = true;
                baron3C = false;
                Puppet = false;
                truscott2NT = false;
                splinter = false;
                ucb = false;
                invertedMinors = false;
                twoOverOne = false;
                crowhurst = false;
                nmf = false;
                fsf = false;
            }
            biddingAggression = 0;
            Log.d(TAG, "SetBeginnerOption Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            ChangeBiddingPreferences();
        }

        /**
         * Advanced Acol starts from SetAcolLevel2Option and keeps its point ranges. It then turns
         * on the extra conventions, ends with biddingStyle AdvancedAcol and stores everything
         * again.
         */
        public static void SetAcolOption() {
            SetAcolLevel2Option();
            biddingStyle = BiddingStyleCodes.AdvancedAcol;
            minorTransfers = true;
            strongJumpOvercall = true;
            twoNTTransfers = true;
            RKCB = true;
            RKCB0314 = false;
            Blackwood = false;
            quant4NT = true;
            Puppet = true;
            twoNTStayman = false;
            baron3C = false;
            truscott2NT = true;
            jacoby2NT = true;
            ogust2NT = true;
            splinter = true;
            invertedMinors = true;
            ucb = true;
            ELH = true;
            ASPTRO = false;
            Landy = true;
            // Of the two invertedMinors assignments in this preset, this later one, false, is the
            // value that gets stored.
            invertedMinors = false;
            twoOverOne = false;
            crowhurst = false;
            nmf = false;
            fsf = true;
            spadesStrong = false;
            heartsStrong = false;
            diamondsStrong = true;
            clubsStrong = true;

            biddingAggression = 1;
            Log.d(TAG, "SetAcolOption (advanced) Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            ChangeBiddingPreferences();
        }

        /**
         * Base Acol preset, called by SetAcolOption and SetBeginnerOption(true). It sets 1NT
         * 12..14, 2NT 20..22, one-suit 12..19, strong club 23, and strong twos in the minors only.
         */
        public static void SetAcolLevel2Option() {
            Log.i(TAG, "SetAcolLevel2Option Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            biddingStyle = BiddingStyleCodes.Acol;
            penaltyOver3H = false;
            minorTransfers = false;
            majorTransfers = true;
            strongJumpOvercall = true;
            twoNTTransfers = true;
            fiveCardMajors = false;
            Benji2s = false;
            RKCB = false;
            RKCB0314 = false;
            Gerber = false;
            GerberAlways = false;
            oneNTdoubleAlwaysPenalty = false;
            Blackwood = true;
            quant4NT = true;
            Puppet = false;
            twoNTStayman = true;
            baron3C = false;
            truscott2NT = true;
            jacoby2NT = false;
            ogust2NT = false;
            splinter = true;
            invertedMinors = false;
            ucb = true;
            ELH = false;
            ASPTRO = false;
            Landy = false;
            invertedMinors = false;
            twoOverOne = false;
            crowhurst = false;
            nmf = false;
            fsf = true;

            oneNTMin = 12;
            oneNTMax = 14;
            twoNTMin = 20;
            twoNTMax = 22;
            oneSuitMin = 12;
            oneSuitMax = 19;
            strongClubMin = 23;
            spadesStrong = false;
            heartsStrong = false;
            diamondsStrong = true;
            clubsStrong = true;

            biddingAggression = 1;
            Log.d(TAG, "SetAcolLevel2Option Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            ChangeBiddingPreferences();
        }

        /**
         * Starts from SetBenjiAcolOption, keeping its ranges of 1NT 12..14 and 2NT 19..20. It then
         * adds five-card majors and the advanced conventions and switches the style to
         * BenjiAcolAdvanced.
         */
        public static void SetBenjiAcolAdvancedOption() {
            Log.i(TAG, "SetBenjiAcolAdvancedOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            SetBenjiAcolOption();
            biddingStyle = BiddingStyleCodes.BenjiAcolAdvanced;
            fiveCardMajors = true;
            truscott2NT = true;
            jacoby2NT = true;
            ogust2NT = true;
            splinter = true;
            invertedMinors = true;
            ucb = true;
            ASPTRO = true;
            Landy = false;

            biddingAggression = 1;
            Log.d(TAG, "SetBenjiAcolAdvancedOption Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            ChangeBiddingPreferences();
        }

        /**
         * Base preset for both Benji styles. It differs from SetAcolLevel2Option chiefly by
         * Benji2s true, a 19..20 2NT range, and RKCB in place of Blackwood.
         */
        public static void SetBenjiAcolOption() {
            Log.i(TAG, "SetBenjiAcolOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            biddingStyle = BiddingStyleCodes.BenjiAcol;
            penaltyOver3H = true;
            minorTransfers = true;
            majorTransfers = true;
            strongJumpOvercall = false;
            twoNTTransfers = true;
            fiveCardMajors = false;
            Benji2s = true;
            RKCB = true;
            RKCB0314 = false;
            Gerber = false;
            GerberAlways = false;
            oneNTdoubleAlwaysPenalty = false;
            Blackwood = false;
            quant4NT = true;
            Puppet = true;
            twoNTStayman = false;
            baron3C = false;
            truscott2NT = false;
            jacoby2NT = false;
            ogust2NT = false;
            splinter = false;
            invertedMinors = false;
            ucb = false;
            ELH = true;
            ASPTRO = false;
            Landy = false;


            oneNTMin = 12;
            oneNTMax = 14;
            twoNTMin = 19;
            twoNTMax = 20;
            oneSuitMin = 12;
            oneSuitMax = 19;
            strongClubMin = 23;
            spadesStrong = false;
            heartsStrong = false;
            diamondsStrong = true;
            clubsStrong = true;

            invertedMinors = false;
            twoOverOne = false;
            crowhurst = false;
            nmf = false;
            fsf = true;

            biddingAggression = 1;
            ChangeBiddingPreferences();

        }

        /**
         * Starts from SetSAYCOption, keeping its 15..17 1NT range, then adds the advanced
         * conventions and sets the style to SAYCAdvanced.
         */
        public static void SetSAYCAdvancedOption() {
            Log.i(TAG, "SetSAYCAdvancedOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            SetSAYCOption();
            biddingStyle = BiddingStyleCodes.SAYCAdvanced;
            jacoby2NT = true;
            ogust2NT = true;
            splinter = true;
            ASPTRO = true;
            Landy = false;
            invertedMinors = true;
            ucb = true;
            biddingAggression = 1;
            ChangeBiddingPreferences();
        }

        /**
         * Base preset for SAYC, SAYCAdvanced and BeginnerSAYC. Its 1NT range of 15..17 is what
         * makes IsStrongNT true. Of the four strong-two flags, only clubsStrong stays true.
         */
        public static void SetSAYCOption() {
            Log.i(TAG, "SetSAYCOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            biddingStyle = BiddingStyleCodes.SAYC;
            penaltyOver3H = true;
            minorTransfers = true;
            majorTransfers = true;
            strongJumpOvercall = false;
            twoNTTransfers = true;
            fiveCardMajors = true;
            Benji2s = false;
            RKCB = true;
            RKCB0314 = false;
            Gerber = false;
            GerberAlways = false;
            oneNTdoubleAlwaysPenalty = false;
            Blackwood = false;
            quant4NT = true;
            Puppet = true;
            twoNTStayman = false;
            baron3C = false;
            truscott2NT = true;
            jacoby2NT = false;
            ogust2NT = false;
            splinter = false;
            invertedMinors = false;
            ucb = false;
            ELH = true;
            ASPTRO = false;
            Landy = false;

            invertedMinors = false;
            twoOverOne = false;
            crowhurst = false;
            nmf = false;
            fsf = true;

            oneNTMin = 15;
            oneNTMax = 17;
            twoNTMin = 20;
            twoNTMax = 22;
            oneSuitMin = 12;
            oneSuitMax = 19;
            strongClubMin = 23;
            strongClubMin = 23;
            spadesStrong = false;
            heartsStrong = false;
            diamondsStrong = false;
            clubsStrong = true;

            biddingAggression = 1;
            ChangeBiddingPreferences();
        }

        /**
         * Writes every convention flag, the point ranges, the style ordinal and the aggression
         * level into default SharedPreferences, then commits synchronously. When
         * BridgeU12Activity.mBrij is null it returns without writing, so the in-memory Prefs keep
         * their new values but nothing is saved.
         */
        public static void ChangeBiddingPreferences() {
            if(BridgeU12Activity.mBrij == null) { Log.i(TAG, "ChangeBiddingPreferences: no mBriJ context"); return; }
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij).edit();

            Log.i(TAG, "ChangeBiddingPreferences: e.g.Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(oneNTMin));
            e.putBoolean("chkPenaltyOver3H", penaltyOver3H);
            e.putBoolean("chkMinorTransfers", minorTransfers);
            e.putBoolean("chkMajorTransfers", majorTransfers);
            e.putBoolean("chkStrongJumpOvercall", strongJumpOvercall);
            e.putBoolean("chkTwoNTTransfers", twoNTTransfers);
            // fiveCardMajors
            e.putBoolean("chkfiveCardMajors", fiveCardMajors);
            e.putBoolean("chkRKCB", RKCB);
            e.putBoolean("chkRKCB0314", RKCB0314);
            e.putBoolean("chkGerber", Gerber);
            e.putBoolean("chkGerberAlways", GerberAlways);
            e.putBoolean("chkoneNTdoubleAlwaysPenalty", oneNTdoubleAlwaysPenalty);
            e.putBoolean("chkBlackwood", Blackwood);
            e.putBoolean("chkQuant4NT", quant4NT);
            e.putBoolean("chkPuppet", Puppet);
            e.putBoolean("chkTwoNTStayman", twoNTStayman);
            e.putBoolean("chkBaron3C", baron3C);
            e.putBoolean("chkTruscott2NT", truscott2NT);
            e.putBoolean("chkJacoby2NT", jacoby2NT);
            e.putBoolean("chkOgust2NT", ogust2NT);
            e.putBoolean("chkSplinter", splinter);
            e.putBoolean("chkInvertedMinors", invertedMinors);
            e.putBoolean("chkCrowhurst", crowhurst);
            e.putBoolean("chkNewMinorForcing", nmf);
            e.putBoolean("chkFsf", fsf);
            e.putBoolean("chkUnassumingCueBids", ucb);
            e.putBoolean("chkELH", ELH);
            e.putBoolean("chkASPTRO", ASPTRO);
            e.putBoolean("chkLandy", Landy);
            e.putBoolean("chkBenji", Benji2s);
            e.putBoolean("strong2Spade", spadesStrong);
            e.putBoolean("strong2Heart", heartsStrong);
            e.putBoolean("strong2Diamond", diamondsStrong);
            e.putBoolean("strong2Club", clubsStrong);

            // Integer controls
            e.putInt("intOneNTMin", oneNTMin);
            e.putInt("intOneNTMax", oneNTMax);
            e.putInt("intTwoNTMin", twoNTMin);
            e.putInt("intTwoNTMax", twoNTMax);
            e.putInt("intOneSuitMin", oneSuitMin);
            e.putInt("intOneSuitMax", oneSuitMax);
            e.putInt("intStrongClub", strongClubMin);
            // A null style, as initialiseC leaves for an edition matching none of its tests, keeps
            // whatever intBiddingStyle is already stored.
            if (biddingStyle != null) e.putInt("intBiddingStyle", biddingStyle.ordinal());
            e.putBoolean("chkTwoOverOne", twoOverOne);
            e.putInt("intAggression", C.Prefs.biddingAggression);

            e.commit();
            Log.i(TAG, "ChangeBiddingPreferences. e.g. C.Prefs.oneNTMax = " + Integer.toString(oneNTMax));
        }


        /**
         * Defaults matching the Benji ranges; each base preset overwrites them.
         */
        static int oneNTMin = 12, oneNTMax = 14, twoNTMin = 19, twoNTMax = 20, oneSuitMin = 12, oneSuitMax = 19, strongClubMin = 23;

        static int minCrowhurst1NThcp = 12, maxCrowhurst1NThcp = 16, minCrowhurst2Chcp = 10;
        static int minStrongOcallHcp = 12, maxStrongOcallHcp = 16;
        static int oneNTocallMin = 16, oneNTocallMax = 18, preEmptMin = 5, preEmptMax = 10, strong2Min = 20, strong2Max = 23;

        static int tableColour = C.MAHOGONY, baizeColour = C.BAIZE;

        /**
         * Whether a two-level opening in each suit is strong; IsSuitOpenerStrong reads these, and
         * the presets set them.
         */
        static boolean spadesStrong = false, heartsStrong = false, diamondsStrong = true, clubsStrong = true;

        /**
         * Increments the count in memory, persists it as intTimesPlayed and returns the new value.
         * BridgeU12Activity.mBrij must be non-null, because it is passed straight to
         * PreferenceManager.
         */
        static int IncrementTimesPlayed() {
            Prefs.mTimesPlayed++;
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij).edit();
            e.putInt("intTimesPlayed", Prefs.mTimesPlayed);
            e.commit();
            return Prefs.mTimesPlayed;
        }

        /**
         * Returns true only when the putAwayDlgReqd flag is on and mTimesPlayed is negative. With
         * the flag on and a non-negative count, it stores PutAwayDlgReqd as false and returns
         * false, while the in-memory flag stays true.
         */
        static boolean PutAwayDlgReqd() {
            if(! Prefs.putAwayDlgReqd) return false;
            if(Prefs.mTimesPlayed < 0) return true;
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij).edit();
            e.putBoolean("PutAwayDlgReqd", false);
            Log.i(TAG, "C.putawayDlgReqd set false");
            e.commit();
            return false;
        }

        /**
         * Keeps the in-memory flag and its stored copy in step.
         */
        static void SetAutoTipsReqd(boolean reqd) {
            Prefs.showTipsReqd = reqd;
            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij).edit();
            e.putBoolean("ShowTipsReqd", reqd);
            e.commit();
        }

        /**
         * Compares the magnifier for the current stage with 1.0. Outside bidding and playing it is
         * always false.
         */
        static boolean CardsMagnified() {
            return((Bidding() && (Prefs.cardMagnifierBid > 1.0f))||(Playing() && (Prefs.cardMagnifierPlay > 1.0f)));
        }

        /**
         * Larger screens scale the chosen magnifier down. A bid magnifier of 1.32 gives 1.32 / 1.2
         * = 1.1 on a large tablet, 1.2 on a smaller tablet and 1.32 on a phone. Outside bidding
         * and playing the factor stays 1.0.
         */
        static float CardsMagnifactor() {
            float factor = 1.0f;
            if(Bidding()) {
                if(isLargeTablet)
                    factor = Prefs.cardMagnifierBid / 1.2f;
                else if (isTablet)
                    factor = Prefs.cardMagnifierBid / 1.1f;
                else
                    factor = Prefs.cardMagnifierBid;
            }
            else if(Playing()) {
                if(isLargeTablet)
                    factor = Prefs.cardMagnifierPlay / 1.1f;
                else if (isTablet)
                    factor = Prefs.cardMagnifierPlay / 1.0f;
                else
                    factor = Prefs.cardMagnifierPlay;
            }
            return  factor;
        }

        /**
         * layout indexes eleven-entry arrays, so it must be 0..10. Example, layout 1 on a phone
         * that is not tall: light grey table, grey baize, landscape 80 by 80 percent, portrait 90
         * by 85 percent, and a panel 30 wide by 25 high. Left-handedness is turned off unless the
         * user has changed handedness. Sizes and colours are saved as strings; handedness is saved
         * as a boolean.
         */
        public static void ChangeLayout(int layout) {
            // change (last) table colour
            int[] colourTableSelection = { MAHOGONY, Color.LTGRAY, C.CONTRACTBOXCOLOUR, CONTRACTBOXCOLOUR, Color.rgb(255,20,147), Color.rgb(102, 51, 0), Color.rgb(255, 204, 0), Color.rgb(0,153,0), 0, 0, 0};

            // change table baize colour
            int[] baizeColourSelection = { BAIZE, Color.GRAY, Color.argb(200, 255, 165, 0),DARKERGREEN, Color.rgb(176, 48, 96), Color.rgb(255, 204, 0), Color.rgb(102, 51, 0), Color.rgb(0,153,0), 0, 0, 0};

            // change panel widths and heights
            int pw [] = { 30, 30, 25, 30, 25, 25, 30, 25, 30, 25, 25};
            int ph [] = { 40, 25, 30, 38, 35, 35, 43, 30, 40, 35, 35};

            // change handedness too
            boolean h[] = { true, false, false, true, false, false, true, false, true, false, true};



            C.Prefs.tableColour = colourTableSelection[layout];

            C.Prefs.baizeColour = baizeColourSelection[layout];

            // change box sizes
            C.Prefs.landscapeWidth = new int [] {100, 80, 100, 100, 100, 100, 100, 100, 100, 100, 100}[layout];

            C.Prefs.landscapeHeight = new int [] {100, 80, 100, 100, 100, 100, 100, 100, 100, 100, 100}[layout];

            C.Prefs.portraitWidth  = new int [] {100, 90, 100, 100, 100, 100, 100, 100, 100, 100, 100}[layout];

            C.Prefs.portraitHeight = new int [] {100, 85, 100, 100, 100, 100, 100, 100, 100, 100, 100}[layout];



            // change panel width
            C.Prefs.controlPanelWidth = isLargeTablet ? 38 : pw[layout];
            C.Prefs.origPanelWidth = C.Prefs.controlPanelWidth;

            C.Prefs.origPanelHeight = C.Prefs.controlPanelHeight = ph[layout];


            // On a tall screen both panel sizes grow, with integer division: width 30 becomes 45
            // (30 * 3 / 2) and height 40 becomes 50 (40 * 5 / 4). The orig* copies take the grown
            // values too.
            if (isTall()) C.Prefs.origPanelWidth = C.Prefs.controlPanelWidth = C.Prefs.controlPanelWidth * 3 / 2;
            if (isTall())  C.Prefs.origPanelHeight = C.Prefs.controlPanelHeight = C.Prefs.controlPanelHeight * 5 / 4;

            // handedChange marks a handedness the user picked, and that choice survives a layout
            // change.
            if(!Prefs.handedChange) Prefs.leftHanded = h[layout];

            SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij).edit();
            e.putString("tableColour", Integer.toString(C.Prefs.tableColour));
            e.putString("baizeColour", Integer.toString(C.Prefs.baizeColour));

            e.putString("editLandscapeWidth", Integer.toString(C.Prefs.landscapeWidth));
            e.putString("editLandscapeHeight", Integer.toString(C.Prefs.landscapeHeight));

            e.putString("editPortraitWidth", Integer.toString(C.Prefs.portraitWidth));
            e.putString("editPortraitHeight", Integer.toString(C.Prefs.portraitHeight));



            e.putString("editControlPanelWidth", Integer.toString(C.Prefs.controlPanelWidth));
            Log.d(TAG, "put: editControlPanelWidth%=" + Integer.toString(C.Prefs.controlPanelWidth));

            e.putString("editControlPanelHeight", Integer.toString(C.Prefs.controlPanelHeight));

            e.putBoolean("chkLeftHanded", C.Prefs.leftHanded);
            e.commit();

        }

    }


    /**
     * One on/off slot per DealFilterType ordinal. dealsFiltered acts as a master switch, which
     * IsFilteredDeals checks before looking at the slots.
     */
    static class Filters {
        static boolean dealsFiltered;
        static boolean[] dealFilter = new boolean[DealFilterType.values().length];
        private static final DealFilterType[] myEnumValues = DealFilterType.values();

        static boolean IsSet(DealFilterType type) { return dealFilter[type.ordinal()]; }

        static void Set(DealFilterType type, boolean on) {
            dealFilter[type.ordinal()] = on;
            Log.i(TAG, "Filters.Set type " + type.toString() + " to " + Boolean.toString(on));
        }

        /**
         * index must be 0 to dealFilterCount() - 1, or the array lookup throws.
         */
        public static DealFilterType IntToEnum(int index) { return myEnumValues[index]; }

        static int dealFilterCount() { return myEnumValues.length; }

        enum DealFilterType {ONE_NT, SLAM, ELH, ASPTRO, PUPPETSTAYMAN, STAYMAN, WEAK2, STRONG2, LANDY}
    }


    /**
     * Applied by GetSquashFactor to a full-width landscape tablet.
     */
    private static float SQUASHFACTOR = 1.0f;

    /**
     * Cache entry keyed by suit, size and usage.
     */
    static class SuitType {
        Bitmap bitMap;
        int size, suit, usage;
    }
    /**
     * Cache entry keyed by back choice and requested width and height.
     */
    static class CardBackType {
        Bitmap bitMap;
        int cardBackChoice, width, height;
    }


    /**
     * denom is a rank from 0 to 12. 0 gives "2", and 9 to 12 give J, Q, K and A. The rest give
     * denom + 2, so 5 gives "7", and 8 gives "10" unless tensAsT asks for "T".
     */
    static String StrDenom(int denom, boolean tensAsT) {
        if (tensAsT && (denom == 8)) return "T";

        switch (denom) {
            case 9: return "J";
            case 10: return "Q";
            case KING: return "K";
            case ACE: return "A";
            case 0: return "2";
            default: return Integer.toString(denom + 2);
        }
    }

    /**
     * Same mapping as StrDenom, but with localised letters for T, J, Q, K and A; the number cards
     * stay as digits.
     */
    static String StrDenomTrans(int denom, boolean tensAsT) {
        if (tensAsT && (denom == 8)) return BriJ.context().getString(R.string.denomT);

        switch (denom) {
            case 9: return BriJ.context().getString(R.string.denomJ);
            case 10: return BriJ.context().getString(R.string.denomQ);
            case KING: return BriJ.context().getString(R.string.denomK);
            case ACE: return BriJ.context().getString(R.string.denomA);
            case 0: return "2";
            default: return Integer. toString(denom + 2);
        }
    }

    /**
     * Resource id of the sound most recently chosen by PlaySound.
     */
    static int snd = 0;
    enum soundType {SND_SWISH, SND_CLICK, SND_UNDO};
    static MediaPlayer myPlayer = null;
    /**
     * Returns at once when sound is turned off. Otherwise it maps the sound type to a raw resource
     * and plays it at a low fixed volume.
     */
    static void PlaySound(Context mContext, soundType toPlay) {

        if (! Prefs.doSound) return;

        // Stops the previous player if it is still playing, then releases it, so myPlayer never
        // holds more than one MediaPlayer.
        if (myPlayer!=null) {
            if (myPlayer.isPlaying())
                myPlayer.stop();
            myPlayer.release();
            myPlayer = null;
        }

        switch(toPlay) {
            case SND_SWISH:
                snd = R.raw.swish;
                break;
            case SND_CLICK:
                snd = R.raw.select8bit;
                break;
            case SND_UNDO:
                snd = R.raw.squeak;
                break;
        }

        try {
            // MediaPlayer.create returns null when it cannot prepare the resource; that case is
            // logged below and the method returns.
            myPlayer = MediaPlayer.create(mContext, snd);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (myPlayer == null) {
            Log.e(TAG, "MediaPlayer creation returns null");
            return;
        }


        // The same low volume is applied to both channels.
        float vol = 0.04f;
        myPlayer.setVolume(vol, vol);
        try {
            myPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    enum stage {BIDDING, PLAYING, NOTSTARTED, MANUALDEALING};

    /**
     * Private field. From outside C it changes through SetGameStage and the Set*Mode methods.
     * IsAutoHintOn, CardsMagnifactor, SetCompressedSizes and the animation timings all read it.
     */
    private static stage gameStage = stage.NOTSTARTED;

    static stage GetGameStage() { return gameStage; }
    static void SetGameStage(stage st) {
        Log.d(TAG, "gamestage set to " + st.toString());

        gameStage = st;
    }

    /**
     * Unlike SetPlayingMode, this does not recompute sizes. Geometry therefore keeps the previous
     * stage's magnifier until SetCompressedSizes runs again.
     */
    static void SetBiddingMode() {
        gameStage = stage.BIDDING;
    }
    /**
     * Sizes are recomputed after the stage changes, because CardsMagnifactor picks the play
     * magnifier only once Playing() is true.
     */
    static void SetPlayingMode() {
        gameStage = stage.PLAYING;
        SetCompressedSizes();
    }

    static boolean Bidding() { return gameStage == stage.BIDDING; }


    static boolean Playing() { return gameStage == stage.PLAYING; }
    static boolean NotStarted() { return gameStage == stage.NOTSTARTED; }

    /**
     * Does not recompute sizes, although ManualDealing changes mBrijOriginY and mTableHeight the
     * next time SetCompressedSizes runs.
     */
    static void SetManualDealingMode() { gameStage = stage.MANUALDEALING; }
    static boolean ManualDealing() { return gameStage == stage.MANUALDEALING; }


    /**
     * A plain flag around long operations: SetBusy before the work, EndBusy after it. Each IsBusy
     * call while the flag is set also shows a short toast.
     */
    static boolean isBusy = false;
    static boolean IsBusy(Context context) {
        if (isBusy) {
            Toast.makeText(context, "please wait", Toast.LENGTH_SHORT).show();
            Log.i("CCCCCCCC", "busy: please wait");
        }
        return isBusy;
    }
    static void SetBusy() { isBusy = true; }
    static void EndBusy() { isBusy = false; }


    /**
     * The index follows declaration order; a value outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static playOption GetPlayOption(int index) {
        return playOption.class.getEnumConstants()[index];
    }

    /**
     * Subtracts 8 from points above 8 and clamps everything else to zero: 12 gives 4, and 8 or
     * less gives 0.
     */
    static int Hcp(int points) { return (points > 8) ? (points - 8) : 0; }


    /**
     * True when this device acts as either server or client.
     */
    public static boolean IsNetworked() {
        return (BridgeU12Activity.mServer || BridgeU12Activity.mClient);
    }


    static int PlayAnimationDuration() { return  playAnimationTime;}
    /**
     * While bidding with HintView.autoState set, a fixed 200 (fast) or 1200 (slow) replaces
     * bidAnimationTime. Otherwise it returns the value set by SetFastAutoBid or SetSlowAutoBid.
     */
    static int BidAnimationDuration() {

        if(C.Prefs.fastAutoPlay) {
            if(C.Bidding() && HintView.autoState) return 200;
            return bidAnimationTime;
        }
        if(C.Bidding() && HintView.autoState) return 1200;
        return bidAnimationTime;
    }
    /**
     * Same pattern as BidAnimationDuration, with 200 or 1800 during auto-hinted bidding and
     * autoBidPause otherwise.
     */
    static int BidPauseDuration() {
        if(C.Prefs.fastAutoPlay) {
            if(C.Bidding() && HintView.autoState) return 200;
            return autoBidPause;
        }
        if(C.Bidding() && HintView.autoState) return 1800;
        return autoBidPause;
    }

    /**
     * Divides the table width among 13 card slots, or 18 on a landscape tablet. A 1080-pixel table
     * gives 83 per card, and a 1440-pixel landscape tablet table gives 80.
     */
    static int NorthCardWidth() {
        int maxCards; if (isTablet && isLandscape) maxCards = 18; else maxCards = 13;
        return mTableWidth/maxCards;
    }

    /**
     * The slot count starts from South's current card count, or 13 when there are no hands yet. A
     * large tablet forces 18 while bidding or in landscape. When South is wide the game width is
     * divided, otherwise the table width. Example: landscape phone mode while playing, 7 cards
     * left and mBrijWidth 1920 gives 1920 / 7 = 274.
     */
    static int SouthCardWidth() {
        int maxCards;
        if(BridgeU12Activity.hands == null || BridgeU12Activity.hands[C.SOUTH] == null)
            maxCards = 13;
        else
        {
            maxCards = BridgeU12Activity.hands[C.SOUTH].cardsInHand.size();
        }

        if(isLargeTablet && Bidding() )
            maxCards = 18;
        else if (SouthIsWide())
            maxCards = BridgeU12Activity.hands[SOUTH].cardsInHand.size();

        else if (isLargeTablet && isLandscape) maxCards  = 18;

        // When South is wide, the card width comes from the real hand size. A zero count falls
        // back to 13.
        return (SouthIsWide()) ? (C.mBrijWidth / ((maxCards < 1) ? 13 : maxCards)) : mTableWidth/ ((maxCards < 1) ? 13 : maxCards);
    }

    static int SouthHandWidth() {
        return (SouthIsWide()) ? mBrijWidth : mTableWidth;
    }

    static boolean NorthIsWide() {
        return isTablet == false;
    }
    /**
     * Never wide in portrait; in landscape, wide only in phone mode while playing.
     */
    static boolean SouthIsWide() { return isPortrait ? false : ((Prefs.isPhoneMode && Playing())); }

    /**
     * Phones, a wide South section, and anything other than a full-width landscape tablet get 1.0.
     * Only a full-width landscape tablet gets SQUASHFACTOR, which is declared as 1.0f.
     */
    static float GetSquashFactor(int section) {
        if(isTablet == false) return 1.0f;
        if(section == C.SOUTH && SouthIsWide()) return 1.0f;
        if(isLandscape && (Prefs.landscapeWidth == 100) ) return SQUASHFACTOR;
        return 1.0f;
    }

    /**
     * Fixed fast play timings; compare the two sets chosen by SetSlowAutoPlay.
     */
    static void SetFastAutoPlay() {
        autoPlayPause = 100;
        autoPlayRoundPause = 150;
        playAnimationTime = 120;
    }

    static void SetFastAutoBid() {
        autoBidPause = 800; bidAnimationTime = 800;
    }
    static void SetSlowAutoBid() {
        autoBidPause = 1600; bidAnimationTime = 1600;
    }

    /**
     * Picks the bid timings from fastAutoPlay, so call it again after that preference changes.
     */
    public static void SetAutoBiddingSpeed() {
        if(C.Prefs.fastAutoPlay) SetFastAutoBid(); else SetSlowAutoBid();
    }


    /**
     * Chooses between two timing sets. The slowest set (800, 2000, 700) applies only when fast
     * play is off and automatic play is not STOPPED; every other case gets 500, 800 and 400.
     */
    static void SetSlowAutoPlay() {
        if (!Prefs.fastAutoPlay && ContractLayout.autoStage != ContractLayout.autoState.STOPPED) { // slow play in automatic mode and not (immediate) complete stop
            autoPlayPause = 800;
            autoPlayRoundPause = 2000;
            playAnimationTime = 700;
        } else {
            autoPlayPause = 500;
            autoPlayRoundPause = 800;
            playAnimationTime = 400;
        }
    }

    /**
     * Returns 300 when automatic play runs fast, and 600 or 3000 when it runs slow, depending on
     * fastAutoPlay. In any other state it returns the user's putAwayDelay, which is 1000 by
     * default.
     */
    static int StartOfRoundPause() {
        int pauseTime;
        if (ContractLayout.autoStage == ContractLayout.autoState.RUNNING_FAST)
            pauseTime = 300;
        else if (ContractLayout.autoStage == ContractLayout.autoState.RUNNING_SLOW)
            pauseTime = Prefs.fastAutoPlay ? 600 : 3000;
        else
            pauseTime = Prefs.putAwayDelay;
        return pauseTime;

    }

    /**
     * The cast truncates toward zero: 30 dp at density 2.625 gives 78 pixels, not 79.
     */
    public static int dp2px(int dp) {
        return (int)(dp * pixDensity);
    }

    /**
     * Uses the font scaling factor, so text sizes follow the user's font setting, unlike dp2px.
     */
    public static int dp2font(int dp) {
        return (int)(dp * fontDensity);
    }

    /**
     * Out-of-range suits, including NOSUIT (-1), give black instead of throwing.
     */
    static int suitColour(int suit) {
        return (suit < CLUB || suit > NT) ? Color.BLACK : suitColour[suit];
    }

    static int suitColourH(int suit) {
        return (suit < CLUB || suit > NT) ? Color.BLACK : suitColourH[suit];
    }

    /**
     * Negative suits give "no suit". Values 0 to 11 index the table, so ANY (5) gives "ANY".
     */
    static String suitChar(int suit) {
        return (suit < CLUB) ? "no suit" : suitChar[suit];
    }

    static String suitLetter(int suit) {
        return (suit < CLUB) ? "no suit" : suitLetter[suit];
    }

    /**
     * Replaces a suit letter C, D, H or S with the first character of that suit's symbol. Any
     * other character, N for example, comes back unchanged.
     */
    static char SuitLetterToChar(char c) {
        for(int i = 0; i < 4; i++)
            if(c == suitLetter[i].charAt(0)) return suitChar(i).charAt(0);
        return c;
    }

    /**
     * Java's % keeps the sign of n, so IsOdd is true only for non-negative odd n: IsOdd(-3) is
     * false.
     */
    public static boolean IsEven(int n) { return (n % 2) == 0; }
    public static boolean IsOdd(int n) { return (n % 2) == 1; }
    /**
     * Two seats are partners or the same seat when they differ by an even amount: 0 and 2 are, 1
     * and 2 are not.
     */
    public static boolean SameSide(int id1, int id2) { return (id1 == id2) || IsEven(id1 - id2); }

    /**
     * Next seat in N, E, S, W order, wrapping 3 back to 0.
     */
    public static int Rotate(int direction) { return ( (direction + 1) % 4); }

    static void SetRotationCount(int i) { rotationCount = i; }

    static int GetRotationCount() { return rotationCount; }

    static void ResetTableRotations() { rotationCount = 0; }


    /**
     * Wraps from 3 back to 0, so four quarter turns return the table to its starting position.
     */
    static void IncrementRotationCount() { rotationCount = (rotationCount + 1) % 4; Log.i("RRRRRRRRRRRR","C.RotateTable: rotationCount = " + Integer.toString(rotationCount)); }

    /**
     * Moves the dealer on one seat and makes that seat the bidder too, then increments
     * rotationCount. BridgeU12Activity.RotateTable runs last, so it sees the updated count.
     */
    static void Rotate90() {
        BidCtl.mBidDirection = BidCtl.mDealer = Rotate(BidCtl.mDealer);
        IncrementRotationCount();
        BridgeU12Activity.RotateTable();
    }

    /**
     * Two full quarter turns, so the dealer moves two seats and RotateTable runs twice.
     */
    static void Rotate180() {
        Rotate90();
        Rotate90();
    }

    /**
     * Maps an original seat to its on-screen seat. With rotationCount 1, seat 3 (WEST) is shown at
     * 0.
     */
    static int HandPosition(int player) {
        if (player == C.NODIRECTION) return C.NODIRECTION;
        return (player + rotationCount) % 4;
    }

    /**
     * Inverse of HandPosition: with rotationCount 1, on-screen 0 maps back to (4 + 0 - 1) % 4 = 3.
     */
    static int OrigPosition(int player) {
        if (player == C.NODIRECTION) return  C.NODIRECTION;
        // The +4 keeps the value non-negative for player 0..3. A result outside 0..3 can only come
        // from a negative player, and is clamped to 0.
        int orig = ((4 + player - rotationCount) % 4);
        if(orig < 0 || orig > 3) orig = 0;
        return orig;
    }


    /**
     * Indexes BridgeU12Activity.hands directly, with no rotation applied; dir must be 0 to 3.
     */
    public static HandView GetHandForCompassDir(int dir) {
        return (BridgeU12Activity.hands[dir]);
    }


    /**
     * Converts a screen position (UP or DOWN) to the original seat whose hand sits there.
     */
    public static HandView GetHandAtUpDownOrientation(int updown) {
        int seat = OrigPosition(updown);
        if (seat < 0) seat = 0;
        return BridgeU12Activity.hands[seat];
    }

    /**
     * Returns the original seat of the first automation entry equal to ME, or 0 when no entry is
     * ME.
     */
    public static int GetMyPlayDirection() {
        for (int i=0; i < 4; i++)  {
            if (Prefs.automation[i] == C.ME)
                return OrigPosition(i);
        }
        return 0;
    }

    /**
     * For seat 0 (NORTH): Partner gives 2, rho gives 3 and lho gives 1.
     */
    public static int Partner(int dir) { return ((dir + 2) % 4); }
    public static int rho(int dir) { return ((dir + 3) % 4); }
    public static int lho(int dir) { return ((dir + 1) % 4); }

    public static HandViewCtl.RelDir GetRelDir(int seat, int viewerSeat) {

        // Result is seat's relation as seen from viewerSeat: 0 the same seat, 1 LHO, 2 partner and
        // 3 RHO. The +4 keeps the difference non-negative for seats 0..3, e.g. seat 0 viewed from
        // 3 gives 1 (LHO).
        int relDir = ((seat - viewerSeat + 4) % 4);
        switch (relDir) {
            case 0: return HandViewCtl.RelDir.ME;
            case 1: return HandViewCtl.RelDir.LHO;
            case 2: return HandViewCtl.RelDir.PTNR;
            case 3: return HandViewCtl.RelDir.RHO;
            default:
                return null;
        }
    }


    /**
     * At density 2.0 the gaps are sGap 2, mGap 12 and lGap 24 pixels. pixXtoY is the ratio of
     * horizontal to vertical dpi.
     */
    public static void SetDensities(DisplayMetrics metrics) {
        pixDensity = metrics.density;
        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
        pixXtoY = xdpi/ydpi;
        fontDensity = metrics.scaledDensity;
        sGap = (int)(1 * pixDensity);
        mGap = (int)(6 * pixDensity);
        lGap = (int)(12 * pixDensity);
    }

    /**
     * Must run after layout, once whole has its size, and after SetDensities, because
     * SetScreenConfiguration divides by xdpi and ydpi. SetCompressedSizes comes last because it
     * reads the orientation flags just set.
     */
    public static void SetScreenSizes(AbsoluteLayout whole) {
        mDeviceWidth = whole.getWidth();
        mDeviceHeight = whole.getHeight();
        SetScreenConfiguration();
        SetCompressedSizes();
    }

    /**
     * A square screen counts as portrait. size is the squared diagonal in inches, built from
     * height / ydpi and width / xdpi, so it is compared with the squared thresholds.
     */
    public static void SetScreenConfiguration() {
        isLandscape = (C.mDeviceHeight < C.mDeviceWidth);
        isPortrait = (C.mDeviceHeight >= C.mDeviceWidth);
        Log.i(TAG, "SetScreenConfiguration: mDeviceWidth / xdpi " + Integer.toString(C.mDeviceWidth) + "/" + Integer.toString((int)C.xdpi) + "=" + Double.toString(C.mDeviceWidth / C.xdpi ));
        Log.i(TAG, "SetScreenConfiguration: mDeviceHeight / ydpi " + Integer.toString(C.mDeviceHeight) + "/" + Double.toString(C.ydpi) + "=" + Double.toString(C.mDeviceHeight / C.ydpi ));
        // Example: a 1080 by 1920 screen at 420 dpi gives 4.571 squared plus 2.571 squared, about
        // 27.5. That is below 33.64, so the device counts as a phone.
        double size = ((double)mDeviceHeight / ydpi) * ((double)mDeviceHeight / ydpi) + ((double)mDeviceWidth / xdpi) * ((double)mDeviceWidth / xdpi);
        if (size > 33.64) {   // diagonal over 5.8 inches
            Log.i(TAG, "SetScreenConfiguration: IS tablet");
            isTablet = true;
            if (size > 50.41) { // diagonal over 7.1 inches
                Log.i(TAG, "SetScreenConfiguration: large tablet");
                isLargeTablet = true;
            }
            else  isLargeTablet = false;
        }
        else {
            Log.i(TAG, "SetScreenConfiguration: phone");
            isTablet = false;
        }
    }

    /**
     * True when height to width is at least 16:9; 1080 by 1920 gives 17280 on both sides, so it
     * counts as tall.
     */
    public static boolean isTall() {
        return (mDeviceHeight * 9) >= (mDeviceWidth * 16);
    }

    /**
     * Steps down by xdpi: 400 dpi gives 300, and 160 dpi or less gives 120.
     */
    public static int WebScale() {
        Log.i(TAG, "xdpi=" + Integer.toString((int)xdpi));
        if (xdpi > 470) return 400;
        if (xdpi > 320) return 300;
        if (xdpi > 240) return 200;
        if (xdpi > 160) return 150;
        return 120;
    }

    /**
     * Derives the game area, the table and all card and bid geometry. Example: a 1080 by 1920
     * portrait device at 100 percent, no margins, panel height 40, not manually dealing. The game
     * area is 1080 by 1920 at origin 0,0, and the table 1080 by 1152. Since (1152 + 1080) / 23 is
     * 97, pixEWCardBorder is 110 and pixNCardBorder 97 (83 on a tablet). The bid border is 2232 /
     * 15 = 148, the bid height 222, and both bid offsets 92.
     */
    public static void SetCompressedSizes() {

        int bottomMargin;
        Log.i(TAG, "MODEL: " + android.os.Build.MODEL.toString());
        // A bottom margin is reserved for one manufacturer only. One exact model name gets 50 raw
        // pixels, other models starting with KF get 50 dp in portrait, and everything else gets
        // none.
        if(android.os.Build.MANUFACTURER.equals("Amazon")) {
            if (!android.os.Build.MODEL.equalsIgnoreCase("Kindle Fire")) {
                if (android.os.Build.MODEL.startsWith("KF") && isPortrait)
                    bottomMargin = C.dp2px(50);
                else
                    bottomMargin = 0;
            }

            else
                bottomMargin = 50;
        }
        else
            bottomMargin = 0;


        // The user's bottomGap is added on every device.
        bottomMargin += Prefs.bottomGap;
        if(isPortrait) {

            mBrijWidth = mDeviceWidth * Prefs.portraitWidth / 100;
            mBrijHeight = mDeviceHeight * Prefs.portraitHeight / 100 - bottomMargin - pixAdHeight; // reduce height for the ad banner

        }
        else {

             mBrijWidth = mDeviceWidth * Prefs.landscapeWidth / 100;
             mBrijHeight = mDeviceHeight * Prefs.landscapeHeight / 100 - bottomMargin - pixAdHeight;

        }

        Log.d(TAG, "Prefs.portraitWidth = " + Integer.toString(Prefs.portraitWidth));
        Log.d(TAG, "pixDeviceWidth/Ht = " + Integer.toString(mBrijWidth) + "/" + Integer.toString(mBrijHeight) + " mBrijWidth/Ht = " + Integer.toString(mBrijWidth) + "/" + Integer.toString(mBrijHeight));
        Log.d(TAG, "Prefs.landscapeHeight = " + Integer.toString(Prefs.landscapeHeight));

        mBrijOriginX = (mDeviceWidth - mBrijWidth) / 2;
        // While manually dealing, the area sits just below the ad height; otherwise it is pushed
        // down to end above the bottom margin.
        mBrijOriginY = ManualDealing() ? pixAdHeight : mDeviceHeight - mBrijHeight - bottomMargin;

        if(isPortrait) {
            mTableWidth = mBrijWidth;
            // Manual dealing gives the table the whole height; otherwise controlPanelHeight
            // percent is taken off, e.g. 40 leaves 60 percent.
            mTableHeight = ManualDealing() ? mBrijHeight : mBrijHeight * (100 - Prefs.controlPanelHeight) / 100;
        }
        else
        {
            mTableWidth = mBrijWidth * (100 - Prefs.controlPanelWidth) / 100;
            mTableHeight = mBrijHeight;
        }


        // Split-screen mode also loses the status bar height from the table.
        if(BridgeU12Activity.mIsSplit) mTableHeight -= BridgeU12Activity.mStatusBarHeight;

        // A split window that is portrait but less than 1.1 times taller than wide is treated as
        // landscape. Example: 1000 wide by 1050 high qualifies, since 1050 < 1100. The flags flip,
        // and the table takes the landscape shape, whose height replaces the value reduced by the
        // status bar.
        if (BridgeU12Activity.mIsSplit && isPortrait) {
            if(C.mDeviceHeight < C.mDeviceWidth * 1.1) {
                isLandscape = true;
                isPortrait = false;
                mTableWidth = mBrijWidth * (100 - Prefs.controlPanelWidth) / 100;
                mTableHeight = mBrijHeight;
            }
        }


        // Integer division happens before scaling, so each border moves in whole steps of the 1/23
        // share.
        pixEWCardBorder = (mTableHeight + mTableWidth) / 23 * 8 / 7;


        pixNCardBorder = (mTableHeight + mTableWidth) / 23;

        if(isTablet) pixNCardBorder = pixNCardBorder * 6 / 7;

        // Only the N/S border follows the card magnifier of the current stage.
        pixNSCardBorder = (int)((mTableHeight + mTableWidth) / 23 * Prefs.CardsMagnifactor());


        // The height left after both N/S borders is split into 13 card heights.
        pixEWCardHeight = (mTableHeight - pixNSCardBorder * 2) / 13;
        pixEWCardOffset = (mTableHeight / 13) + 1;
        pixNSCardOffset = (mTableWidth / 13) + 1;


        // The bid border is a 1/15 share of width plus height. Bid height is 1.5 borders, and both
        // offsets are 5/12 of that height.
        pixEWBidBorder = (mTableHeight + mTableWidth ) / 15;

        pixNSBidBorder = pixEWBidBorder;
        pixEWBidHeight = (pixNSBidBorder + pixNSBidBorder) * 3/4;
        pixNSBidWidth = pixEWBidHeight;
        pixEWBidOffset = pixNSBidWidth * 5/12;
        pixNSBidOffset = pixNSBidWidth * 5/12;

    }


    /**
     * Swaps the stored device dimensions instead of reading them again, and resets the game area
     * to the whole device. It then reclassifies orientation and size, records the panel size for
     * the new orientation, and recomputes the layout.
     */
    public static void ChangeOrientation() {  // auto rotate
        int temp =  mDeviceHeight;
        mDeviceHeight = mDeviceWidth;
        mDeviceWidth = temp;

        mBrijHeight = mDeviceHeight;
        mBrijWidth = mDeviceWidth;

        SetScreenConfiguration();

        // Keeps the panel percentage of the orientation just entered as the original value.
        if(isLandscape)
            Prefs.origPanelWidth =  Prefs.controlPanelWidth;
        else
            Prefs.origPanelHeight = Prefs.controlPanelHeight;
        SetCompressedSizes();
    }


    static PauseView pauseView = null;
    static boolean pauseIsVisible = false;

    /**
     * Reuses an existing PauseView through Resurrect, or creates one on mCardTable. pauseIsVisible
     * is set in both cases, so ReshowPause can bring it back.
     */
    static void EstablishPauseScreen() {
        pauseIsVisible = true;
        Log.i(TAG, "xxxx PauseView creation");
        if (pauseView != null) pauseView.Resurrect(BridgeU12Activity.mCardTable);
        else {
            Log.i(TAG, "new Pause View");
            pauseView = new PauseView(BriJ.context(), BridgeU12Activity.mCardTable);
            }
        Log.d(TAG, "xxxx exit PauseView creation");
    }

    /**
     * Clears pauseIsVisible as well as hiding the view, so a later ReshowPause leaves it hidden.
     */
    static void ClearPause() {
        if (pauseView != null) {
            pauseIsVisible = false;
            pauseView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Shows the view again only if it was established and not cleared since.
     */
    static void ReshowPause() {
        if (pauseView != null && pauseIsVisible) pauseView.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Detaches the pause view from its current parent before adding it to the current mCardTable.
     * A view that still has a parent cannot be added elsewhere, and addView throws
     * IllegalStateException. The view is then reinitialised.
     */
    static void ReAttachPauseView() {


        if (C.pauseView == null) return;
        ViewGroup viewParent = (ViewGroup) C.pauseView.getParent();

        if (viewParent != null)
            viewParent.removeView(C.pauseView);

        BridgeU12Activity.mCardTable.addView(C.pauseView);

        C.pauseView.Initialise();


    }

    static void BringPauseToFront() {
        if (C.pauseView != null) C.pauseView.bringToFront();
    }


    /**
     * Usage 0 and usage 1 select the two image sets. A non-suit value such as NT, or any other
     * usage, ends at 0.
     */
    static int GetsuitDrawable(int suit, int usage) {
        switch(usage) {
            case 0:
                if(suit == CLUB)  return R.drawable.club;
                if(suit == DIAM)  return R.drawable.diam1;
                if(suit == HEART)  return R.drawable.heart;
                if(suit == SPADE)  return R.drawable.spade;
                // no match: fall through to the usage 1 images
            case 1:
                if(suit == CLUB)  return R.drawable.club2;
                if(suit == DIAM)  return R.drawable.diam2;
                if(suit == HEART)  return R.drawable.heart2;
                if(suit == SPADE)  return R.drawable.spade2;
            default: return 0;
        }
    }

    /**
     * Checks the cache by suit, size and usage before decoding. A size of 0 or less becomes 30 dp
     * first, and the new entry is stored under that size. The resource is decoded at its natural
     * size and then scaled to a square of suitSize pixels.
     */
    static Bitmap GetBitmapSuit(int suit, int suitSize, int usage) {
        if(mCurrentSuitImage != null && suit == mCurrentSuit && suitSize == mCurrentSuitSize && usage == mCurrentUsage) return mCurrentSuitImage;
        for(SuitType st: suitList) {
            if(suit == st.suit && suitSize == st.size && usage == st.usage) {
                return st.bitMap;
            }

        }
        SuitType suitType = new SuitType();
        if(suitSize <= 0)
            suitSize = C.dp2px(30);
        suitType.bitMap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(BriJ.context().getResources(), GetsuitDrawable(suit, usage)), suitSize, suitSize, true);
        suitType.size = suitSize;
        suitType.suit = suit;
        suitType.usage = usage;
        suitList.add(suitType);
        Log.i(TAG, "GetBitmapSuit: new bitmap size " + Integer.toString(suitSize) + ", usage " + Integer.toString(usage));
        return suitType.bitMap;

    }



    /**
     * The cache is keyed by backType and the requested size, while the image itself comes from
     * GetCardBack.
     */
    static Bitmap GetBitmapCardBack(int backType, int mWidth, int mHeight) {
        if(mCurrentBackType != null && backType == mCurrentBackType.cardBackChoice && mWidth == mCurrentBackType.width && mHeight == mCurrentBackType.height) {
            Log.i(TAG, "GetBitmapCardBack image is the same");
            return mCurrentBackType.bitMap;
        }
        for(CardBackType cb: cardBackList) {
            if(backType == cb.cardBackChoice &&  mWidth == cb.width && mHeight == cb.height) {
                return cb.bitMap;
            }
        }
        CardBackType cb = new CardBackType();
        // The bitmap is 4 pixels smaller than requested in each direction: 100 by 140 gives 96 by
        // 136.
        cb.bitMap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource( BriJ.context().getResources(), GetCardBack()), mWidth - 4, mHeight - 4, true);
        cb.cardBackChoice = backType;
        cb.width = mWidth;
        cb.height = mHeight;
        cardBackList.add(cb);
        Log.i(TAG, "GC_C GetBitmapCardBack: new bitmap created for width " + Integer.toString(mWidth) + ", height " + Integer.toString(mHeight) + " and colour choice " + Integer.toString(backType));
        return cb.bitMap;
    }


    /**
     * With styleChoice 9 the back depends on the dealer seat 0..3, and cardback1 is used for any
     * other value. Otherwise filtered deals get the black back, and the colour alternates with the
     * dealer: blue for odd seats (EAST, WEST) and red for even ones.
     */
    static int GetCardBack() {
        if (Prefs.styleChoice == 9) {
            switch (BidCtl.mDealer) {
                case 0:
                    return R.drawable.halloween_pumkin2;
                case 1:
                    return R.drawable.halloween_eye;
                case 2:
                    return R.drawable.halloween_witch_on_broom;
                case 3:
                    return R.drawable.cat1;
                default:
                    return R.drawable.cardback1;
            }
        }
        if (IsFilteredDeals())
            return R.drawable.new_black;
        if (IsOdd(BidCtl.mDealer))
            return R.drawable.new_blue;
        else
            return R.drawable.new_red;
    }

    /**
     * True only when the master switch is on and at least one filter slot is set.
     */
    static boolean IsFilteredDeals() {
        if (Filters.dealsFiltered) {
            for (boolean b : Filters.dealFilter)
                if (b) return true;
        }
        return false;
    }


    /**
     * Prefers dealDir1 plus the brijgames sub-folder when it exists. Next, if external storage is
     * mounted and its root exists, that root plus the sub-folder is used. When storage is not
     * mounted, the app's internal files directory is used, without the sub-folder. If storage is
     * mounted but its root is missing, dealDir keeps its previous value.
     */
    public static void SetStorageFolder() {
        String state = null;

        File Dir1 = new File(dealDir1);
        // Check for SD Card

        if (Dir1.exists()) {
            dealDir = dealDir1 + subFolder;
            Log.i(TAG, "Dir1 OK");
        } else {
            state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                if (dealDir2.exists()) {
                    dealDir = dealDir2 + subFolder;
                    Boolean canWrite = Environment.getExternalStorageDirectory().canWrite();
                    Log.i(TAG, "Dir2 OK");
                }
            }
            else {
                dealDir = BriJ.context().getFilesDir().getAbsolutePath();
                Log.e(TAG, "last resort - internalo storage when /sdcard can't be accessed");
            }
        }
    }

    /**
     * Inverse of StrDenom with tensAsT: 'A' gives 12, 'K' 11, 'Q' 10, 'J' 9, 'T' 8, and the digit
     * '7' gives 5. Lower-case letters also go through c - '2', so 'a' gives 47.
     */
    static int cardNoFromText(char c) {
        switch (c) {
            case 'A': return ACE;
            case 'K': return KING;
            case 'Q': return 10;
            case 'J': return 9;
            case 'T': return 8;
            default: return c - '2';
        }
    }

    /**
     * NODIRECTION and other values outside 0..3 belong to neither side.
     */
    public static boolean isEW(int dir) { return dir == EAST || dir == WEST; }
    public static boolean isNS(int dir) { return dir == NORTH || dir == SOUTH; }

}
