/*
 * Builds the four-tab side panel of the bridge table (help, hint, aim and menu) and keeps its text
 * and buttons in step with the game. The constructor creates every tab's content at once and
 * stores the hint view, the aim view and the menu buttons in static fields that the static helpers
 * later rewrite. Hints flow from ExplainBid or ExplainPlay through Explain into
 * CreateFormattedHintString, which joins styled sections and runs ShowSuitColours and
 * ExplainJargon over them. Aim text is rebuilt by IntroMakeablesText from two cached tables, and
 * each menu button exists twice, one copy per orientation.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Runs as a TabHost whose four tab contents are built by factories in the constructor. Most state
 * lives in static fields, so static helpers called from elsewhere can update the panel without
 * holding an instance.
 */
@SuppressLint("ViewConstructor")
public class HintView extends TabHost
{
    /**
     * Tab indexes in the order the constructor adds the tabs. They are passed to setCurrentTab and
     * also match the columns of tabIcons.
     */
    final static int HELP_PANEL=0;
    final static int HINT_PANEL=1;
    final static int MAKEABLES_PANEL=2;
    final static int CONTROL_PANEL=3;
    /**
     * Seat of the card last explained by ExplainBid or ExplainPlay. ShowHintPanel and the hint's
     * touch-to-act link check this seat's automation level.
     */
    static int mHintDirection;

    /**
     * Text sizes in pixels, shared by every instance and by the static text builders. The
     * constructor fills them once, and resetFontSizes recomputes them on each ChangeButtonSizes
     * call.
     */
    static int mButtonLscapeFontSize;
   static int mButtonPtraitFontSize;
   static int mHeadingFontSize;
   static int mNormalFontSize;
   static int mSubheadFontSize;
   static int mSmallFontSize;
    /**
     * Scroll container of the Aim tab, created by its content factory. onProgressUpdate scrolls it
     * so that new target rows come into view.
     */
    static ScrollView mAimScrollView;

    /**
     * Tab backgrounds indexed as [row][tab]. Row 0 is unfocused landscape, row 1 focused
     * landscape, row 2 unfocused portrait and row 3 focused portrait. FocusTabIcons adds 2 to the
     * row in portrait, and the columns follow the tab order help, hint, aim, menu.
     */
    static int tabIcons [][] = {
            {
                    R.drawable.sxhelptabunfoc,
                    R.drawable.sxhinttabunfoc,
                    R.drawable.sxbrdtabunfoc,
                    R.drawable.sxmenutabunfoc
            },
            {
                    R.drawable.sxhelptabfoc,
                    R.drawable.sxhinttabfoc,
                    R.drawable.sxbrdtabfoc,
                    R.drawable.sxmenutabfoc
            },
            {
                    R.drawable.sxporthelptabunfoc,
                    R.drawable.sxporthinttabunfoc,
                    R.drawable.sxportbrdtabunfoc,
                    R.drawable.sxportmenutabunfoc
            },
            {
                    R.drawable.sxporthelptabfoc,
                    R.drawable.sxporthinttabfoc,
                    R.drawable.sxportbrdtabfoc,
                    R.drawable.sxportmenutabfoc
            }
    };

    /**
     * Menu button kinds. Each ordinal is the view id of both copies of a button and its slot in
     * buttons. CreateButton puts ordinals below NO_OF_BUTTONS/2 in the upper portrait row.
     */
    static enum btnType{
        BTN_SCORESHEET,
        BTN_NEW_GAME,
        BTN_REBID,
        BTN_LOAD_BRD,
        BTN_SHOWALL,
        BTN_ROTATE,
        BTN_AUTO,
        BTN_OPTIONS,
    }

    /**
     * Must equal the number of btnType values. It splits the landscape column into eighths and the
     * portrait grid into two rows of four.
     */
    final static int NO_OF_BUTTONS = 8;

    /**
     * Handles used for label and colour changes. ChangeButtonSizes points btnAuto, btnMenu and
     * btnShowAll at whichever copy suits the current orientation.
     */
    static Button btnAuto;
    static Button btnExit;
    static Button btnLoadBrd;
    static Button btnMenu;
    static Button btnNewGame;
    static Button btnRebid;
    static Button btnRotate;
    static Button btnScores;
    static Button btnShowAll;

    /**
     * Holds the landscape copy of each menu button, indexed by btnType ordinal. The initializer
     * copies static fields that are still null at that point, so every slot stays null until the
     * Menu tab factory fills it. Loops over this array either skip nulls or need that factory to
     * have run.
     */
    static Button [] buttons = {btnAuto, btnMenu, btnScores, btnNewGame,
            btnRebid, btnLoadBrd, btnShowAll, btnRotate};

    static Button btnTest1;
    static Button btnTest2;

    /**
     * Set true by ExplainBid and false by ExplainPlay. It selects bidding or play behaviour in the
     * hint's touch link, in DeclarerInferHeading and in PrepareInfoSection.
     */
    static boolean mBidHintingMode;

    /**
     * Records whether DisplayMenu last showed the action bar. While it is true and the bar is not
     * overlaid, ChangeButtonSizes subtracts the bar's height from the button area.
     */
    static boolean mActionBarVisible = false;
    /**
     * Hint tab text, created by the Hint tab factory. Instance methods that write to it depend on
     * the constructor having built every tab.
     */
    static TextView mTextSuggest;
    static TextView mTextInfer;
    /**
     * Aim tab text. Every makeables refresh replaces its whole content and sets LinkMovementMethod
     * again so that its clickable spans respond to taps.
     */
    static TextView mTextMakeables;
    /**
     * Landscape column holding one copy of every button. It is visible only in landscape.
     */
    LinearLayout mBtnLayout1;
    /**
     * Upper and lower portrait rows, held inside mBtnLayout2. They are static because
     * DisableButtonsExcept and EnableAllButtons search them for the portrait copies.
     */
    static LinearLayout mBtnLayout2a;
    static LinearLayout mBtnLayout2b;
    LinearLayout mBtnLayout2;
    FrameLayout myView;
    /**
     * Last bid card and played card that were explained. The hint's touch-to-act link reads these
     * when it is tapped, not the card it was built for.
     */
    static BidView mBidCard;
    static CardView mPlayCard;
    /**
     * Set and then cleared within ShowHintPanel while the aim-tab lock is being released.
     */
    boolean delay = true;
    static TypedValue dp = null;
    /**
     * Panel height, given at construction or to Initialise and ChangeButtonSizes. It sizes the
     * portrait rows and the landscape buttons.
     */
    int mHeight;
    int mTabHeight;
    int mTabWidth;
    TabHost.TabSpec ts0;
    static String TAG = "HintView............";
    /**
     * Whether the deal-file results are shown in the Aim tab. The reveal/hide link toggles it and
     * IntroMakeablesText reads it.
     */
    static boolean mRevealedMakeables = false;
    /**
     * While true, ShowHintPanel keeps the Aim tab in front instead of switching to the Hint tab.
     * The board links and the BriJ targets link set it.
     */
    static boolean mBrdTabLock;
    /**
     * Formatted contract table from the loaded deal file, set by SetPbnInfo. When it is null,
     * IntroMakeablesText shows the waiting text instead of deal-file data.
     */
    static StyleableSpannableStringBuilder mPbnMakeablesText;
    /**
     * BriJ's own estimate table. Once it is non-null, even if empty, MakeMakeablesLink stops
     * offering the BriJ targets link.
     */
    static StyleableSpannableStringBuilder mBrijMakeablesText;

    /**
     * True from the moment BrijMakeables starts the background task until that task's
     * onPostExecute runs. The board links refuse to load a board while it is true.
     */
    static boolean IsBusyWithMakeables()
    {
        return mMakeablesInProgress;
    }

    static boolean mMakeablesInProgress;
    /**
     * Last hint message passed to ExplainBid or ExplainPlay.
     */
    String mSaveExplain;

    /**
     * Lays out a tab strip over a content frame, creates all four tabs with their content
     * factories, then selects each tab in turn. Tab size comes from the table size: with
     * C.mTableWidth 1280 and C.mTableHeight 720, tabs are 2000/20 = 100 px high and 2000/25 = 80
     * px wide.
     */
    public HintView(Context context, int height)
{
        super(context);
        mHeight = height;
        mTabHeight = (C.mTableWidth + C.mTableHeight)/20;
        mTabWidth = (C.mTableWidth + C.mTableHeight)/25;
        Log.i(TAG, "HintView entry");

        double ratio;

        // Font sizes are static, so only the first instance computes them. A split screen scales
        // all of them by 0.7, and button sizes are scaled again by C.mBrijHeight over
        // C.mDeviceHeight. For example, a 30 px button dimension on a split screen with heights
        // 900 and 1800 gives 0.7*30*900/1800 = 10.5, truncated to 10.
        if(mHeadingFontSize == 0) {
            ratio = BridgeU12Activity.mIsSplit ? 0.7 : 1.0;
            mButtonLscapeFontSize =
                    (int)(ratio*getResources().getDimensionPixelSize(R.dimen.menu_button_lscape_font_size)
                            * C.mBrijHeight/C.mDeviceHeight);
            mButtonPtraitFontSize =
                    (int)(ratio*getResources().getDimensionPixelSize(R.dimen.menu_button_ptrait_font_size)
                            * C.mBrijHeight/C.mDeviceHeight);
            mHeadingFontSize =
                    (int)(ratio*getResources().getDimensionPixelSize(R.dimen.help_heading_font_size));
            mSubheadFontSize =
                    (int)(ratio*getResources().getDimensionPixelSize(R.dimen.help_subhead_font_size));
            mNormalFontSize =
                    (int)(ratio*getResources().getDimensionPixelSize(R.dimen.help_detail_font_size));
            mSmallFontSize =
                    (int)(( BridgeU12Activity.mIsSplit ? 0.7 : 1.0)*getResources().getDimensionPixelSize(R.dimen.help_small_font_size));

            Log.i(TAG, String.format("font sizes %d %d %d %d",
                    mHeadingFontSize, mSubheadFontSize, mNormalFontSize, mSmallFontSize));
        }

        this.setBackgroundColor(Color.BLACK);
        // Restyles every tab label whenever the current tab changes, so that only the selected tab
        // shows its focused icon.
        this.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                FocusTabIcons();
            }
        });

        LinearLayout ll = new LinearLayout(BriJ.context());
        ll.setOrientation(LinearLayout.VERTICAL);

        // set the two views
        TabWidget tw = new TabWidget(BriJ.context());
        // TabHost.setup finds the strip and the content frame by these framework ids. Both views
        // must therefore be added under these ids before setup is called.
        tw.setId(android.R.id.tabs);
        tw.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mTabHeight,
                Gravity.TOP));
        this.addView(tw);
        this.addView(ll);

        FrameLayout fl = new FrameLayout(BriJ.context());
        fl.setId(android.R.id.tabcontent);
        // TabHost is a FrameLayout, so the strip overlays the top of the content. Padding the
        // content frame by the tab height keeps each tab's content below the strip.
        fl.setPadding(0, mTabHeight, 0, 0);
        ll.addView(fl);

        setup();

        // tab Help
        ts0 = newTabSpec("T0");
        // Each tab label is a plain TextView from makeTabIndicator; FocusTabIcons later gives it
        // its icon background.
        ts0.setIndicator(makeTabIndicator(context.getString(R.string.help),
                getResources().getDrawable(android.R.drawable.ic_menu_help),mTabWidth, mTabHeight));
        // Help text is built once, when the tab's content is first created. It consists of a
        // title, links to other screens, and sections from string resources, each with its own
        // size and colour spans.
        ts0.setContent(new TabContentFactory() {
            public View createTabContent(String tag) {

                    final ScrollView helpscrollview = new ScrollView(BriJ.context());
                    helpscrollview.setBackgroundColor(Color.BLACK);
                    helpscrollview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

                    TextView tv = new JellyBeanSpanFixTextView(BriJ.context());

                    tv.setTextColor(Color.WHITE);

                    StyleableSpannableStringBuilder builder =
                            new StyleableSpannableStringBuilder();

                    StyleableSpannableStringBuilder title;
                    title = new StyleableSpannableStringBuilder().
                            appendBold(HintView.this.getContext().getString(R.string.how_to_play_brij_));
                    // The title is a third larger than the headings. The version note after it
                    // uses the small size, and both then share the yellow colour applied next.
                    title.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*4/3,false),0, title.length(),0);

                    StyleableSpannableStringBuilder version;
                    version = new StyleableSpannableStringBuilder().append("   (version: 6.6.4-begina)");
                    version.setSpan(new AbsoluteSizeSpan(mSmallFontSize, false), 0, version.length(), 0);

                    title.append(version);
                    title.setSpan(new ForegroundColorSpan(Color.YELLOW),
                            0, title.length(), 0);
                    builder.append(title);

                    builder.append(
"\nThroughout the BriJ hinting and help system, try " +
                            "touching anything in blue underlined text to find out more.\n");

                    StyleableSpannableStringBuilder link = new StyleableSpannableStringBuilder();
                    link.append("\n   See your tailored Convention Card\n");
                    link.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*5/6,false),
                                    0, link.length(), 0);
                    // Clickable spans start at offset 5, so the leading newline and indent are not
                    // part of the link. Tapping one starts the named activity from the main
                    // activity.
                    link.setSpan(new ClickableSpan() {
                        public void onClick(View widget) {
                            Intent i = new Intent(BridgeU12Activity.mBrij, ConventionCard.class);
                            BridgeU12Activity.mBrij.startActivity(i);
                        }
                    }, 5, link.length(), 1);
                    builder.append(link);

                    // The link for editing conventions is added only when C.IsPRO returns true.
                    if (C.IsPRO()) {
                        link = new StyleableSpannableStringBuilder();
                        link.append("\n   Change your Convention Card\n");
                        link.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*5/6,false),
                                        0, link.length(), 0);
                        link.setSpan(new ClickableSpan() {
                            public void onClick(View widget) {
                                Intent i = new Intent(BridgeU12Activity.mBrij, ConventionActivity.class);
                                BridgeU12Activity.mBrij.startActivity(i);
                            }
                        }, 5, link.length(), 1);
                        builder.append(link);
                    }

                    link = new StyleableSpannableStringBuilder().append("\n   Help from BriJ website\n");
                    link.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*5/6,false),
                                    0, link.length(), 0);
                    link.setSpan(new ClickableSpan() {
                        public void onClick(View widget) {
                            Intent i = new Intent(BridgeU12Activity.mBrij, WebActivity.class);
                            BridgeU12Activity.mBrij.startActivity(i);
                        }
                    }, 5, link.length(), 1);
                    builder.append(link);

                    builder.appendBold("        ...Video tutorials\n");
                    builder.appendBold("        ...Bluetooth set-up\n");
                    builder.appendBold("        ...Link to BriJ Forum \n                and more");

                    builder.append("\n\n" + getContext().getString(R.string.the_following_is_an_introduction_to_what_buttons_to_press_and_how_to_call_up_the_features_of_brij)+"\n\n");

                    StyleableSpannableStringBuilder heading =
                            new StyleableSpannableStringBuilder().
                                    appendBold(getContext().getString(R.string.general_));
                    heading.setSpan(
                            new AbsoluteSizeSpan(mHeadingFontSize, false),
                            0, heading.length(), 0);
                    heading.setSpan(new ForegroundColorSpan(Color.YELLOW),
                            0, heading.length(), 0);

                    builder.append(heading);

                    StyleableSpannableStringBuilder content =
                            new StyleableSpannableStringBuilder().
                                    appendWhite(getContext().getString(R.string.for_help_on_your_next_move_touch_the_)).
                                    appendBoldY(getContext().getString(R.string.hint)).
                                    append(getContext().getString(R.string._tab_)).
                                    appendBoldY("\n" + getContext().getString(R.string.long_press)).
                                    append(getContext().getString(R.string._the_table_to_get_quick_access_to_options_undoing_the_last_bid_or_play_rebidding_the_hand_saving_the_hand_for_later_) +
                                            getContext().getString(R.string._touch_the_)).
                                    appendBoldY(getContext().getString(R.string.aim)).
                                    append(" " + getContext().getString(R.string.tab) +
                                            getContext().getString(R.string._to_see_targets_what_brij_reckons_you_can_make_with_this_deal_and_to_load_hands_from_the_ebu_red_book_or_hands_you_may_have_played_at_your_club_) +
                                            getContext().getString(R.string._then_explore_alternative_bidding_or_play_strategies_for_these_hands_) + "\n\n" +
                                            getContext().getString(R.string.use_the_android_back_button_to_exit_the_program_and_if_you_like_clear_your_running_score_) +
                                            "\n\n" + getContext().getString(R.string._you_can_also_select_these_and_many_other_facilities_through_brij_menus_accessed_via_the_)).
                                    appendBoldY(getContext().getString(R.string.options)).
                                    append(" " + getContext().getString(R.string.button) +
                                            getContext().getString(R.string._in_the_)).
                                    appendBoldY(getContext().getString(R.string.menu)).
                                    append(" " + getContext().getString(R.string.tab) + ":-\n\n").
                                    appendBoldY(getContext().getString(R.string.deal_)).
                                    append (getContext().getString(R.string._load_deal_files_saved_from_previous_games_or_downloaded_from_bridgewebs_)+ "\n\n" +
                                    getContext().getString(R.string._select_deal_to_illustrate_convention_pro_version_only_ask_brij_to_find_a_random_deal_to_practise_a_convention_such_as_puppet_stayman_) +"\n\n" +
                                    getContext().getString(R.string.manual_deal_create_or_amend_a_deal_to_include_a_specific_set_of_cards)+"\n\n").
                                    appendBoldY(getContext().getString(R.string.screen_layout_options_)).
                                    append(getContext().getString(R.string._change_table_colour_scheme_move_the_menu_panel_change_the_appearance_of_dummy_and_change_the_behaviour_of_the_options_action_bar_)).
                                    appendBoldY(getContext().getString(R.string.hint_options_)).
                                    append(getContext().getString(R.string._change_how_much_or_how_little_information_is_shown_in_the_hint_tab_and_on_the_table_) +
                                            getContext().getString(R.string.there_is_an_option_to_show_only_basic_information_such_as_point_counts_you_can_ask_to_see_a_brij_generated_target_your_realistic_aim_for_the_number_of_tricks_that_can_be_made_) +
                                            getContext().getString(R.string.request_the_target_to_be_displayed_either_before_or_after_you_play_the_hands_) + "\n\n" +
                                            "There is also an option to reduce the skill of the BriJ robot player." +
                                            "This mainly affects Declarer play, so often gives an easier target.\n\n" +
                                            "When you choose the \"advanced Declarer\" option, you can also request that BriJ" +
                                            " displays a choice of cards (with relative priorities) in the Hint tab during play\n\n" +
                                            "Touch any underlined word for an explanation of the bridge term." +
                                            getContext().getString(R.string.as_well_as_using_the_hint_tab_touch_any_bidding_or_playing_card_to_find_out_why_it_was_played_) +
                                            getContext().getString(R.string.compare_your_own_play_with_the_brij_suggestion_) +
                                            "\n\n").
                                    appendBoldY(getContext().getString(R.string.bidding_and_playing_options_)).
                                    append(getContext().getString(R.string._you_can_ask_to_bid_or_play_at_any_or_all_of_the_table_seats_show_all_hands_just_the_one_being_played_or_reveal_hands_as_they_are_played_if_you_re_playing_in_multiple_seats_) + "\n\n" +
                                            getContext().getString(R.string.you_can_also_change_the_wait_time_before_brij_puts_away_tricks_after_you_ve_played_a_round_)).
                                    appendBoldY(getContext().getString(R.string.define_conventions_)).
                                    append(getContext().getString(R.string._only_in_the_pro_version_) +
                                            getContext().getString(R.string.select_the_style_of_bidding_and_choose_tailor_the_convention_options_you_want_to_use_)).
                                    appendBoldY("Your Convention Card:").
                                    append(" you can vew a full convention card showing which options are selected, point ranges for openers, etc.\n\n").
                                    appendBoldY(getContext().getString(R.string.bluetooth_)).
                                    append(getContext().getString(R.string._connect_to_another_android_device_via_bluetooth_see_the_website_for_full_set_up_details) + "\n\n").
                                    appendBoldY(getContext().getString(R.string.retry_)).
                                    append(getContext().getString(R.string._replay_or_rebid_the_hand_or_undo_the_last_bid_or_play_) +
                                            getContext().getString(R.string.you_can_also_withdraw_your_choice_of_card_)).
                                    appendBoldY(getContext().getString(R.string.reset_options_to_factory_)).
                                    append(getContext().getString(R.string._return_all_brij_option_settings_to_their_original_installed_state_)).
                                    appendBoldY(getContext().getString(R.string._more_menu_)).
                                    append(getContext().getString(R.string._revisit_did_you_know_tips_and_suppress_the_pop_up_warnings_about_alerts_etc_) +
                                            getContext().getString(R.string._help_and_website_links_to_the_on_line_website_for_more_detailed_information_on_all_aspects_of_brij_) +
                                            getContext().getString(R.string.there_are_also_useful_links_to_public_sites_offering_advice_and_instruction_on_the_game_of_bridge_))
                            ;

                    // One normal-size span covers the whole block, while the bold yellow fragments
                    // keep their own weight and colour.
                    content.setSpan(
                            new AbsoluteSizeSpan(mNormalFontSize,false),
                            0, content.length(), 0);


                    builder.append(content);

                    heading = new StyleableSpannableStringBuilder().
                            appendBold(getContext().getString(R.string.jargon_));
                    heading.setSpan(
                            new AbsoluteSizeSpan(mHeadingFontSize, false),
                            0, heading.length(), 0);
                    heading.setSpan(new ForegroundColorSpan(Color.YELLOW),
                            0, heading.length(), 0);

                    builder.append(heading);

                    content =
                            new StyleableSpannableStringBuilder().
                                    append(getContext().getString(R.string.in_this_help_points_means_high_card_points_counting_4_for_an_ace_3_for_a_king_etc_) +
                            getContext().getString(R.string._ltc_means_losing_trick_count_singleton_1_loser_kxx_2_losers_aqx_1_loser_etc_) +
                            getContext().getString(R.string._nt_means_no_trumps_) +
                            "\nThere is an option to ask BriJ to highlight special terms in the Hint Tab. " +
                            "Touch these underlined links to get a full explanation.\n");

                    content.setSpan(
                            new AbsoluteSizeSpan(mNormalFontSize,false),
                            0, content.length(), 0);

                    builder.append(content);


                    // A SPANNABLE buffer together with LinkMovementMethod lets the ClickableSpans
                    // in the help text respond to taps.
                    tv.setText(builder, TextView.BufferType.SPANNABLE);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());

                    helpscrollview.addView(tv);
                    return helpscrollview;
            }
        });

        addTab(ts0);

        // tab Hint
        TabHost.TabSpec infSpec = newTabSpec("T1");
        infSpec.setIndicator(makeTabIndicator(context.getString(R.string.hint),
                getResources().getDrawable(android.R.drawable.star_on),mTabWidth,mTabHeight));

        // Hint tab content. mTextSuggest keeps this first instruction until ExplainBid,
        // ExplainPlay or another hint method replaces it.
        infSpec.setContent(new TabContentFactory() {
            public View createTabContent(String tag) {
                ScrollView sv = new ScrollView(BriJ.context());
                sv.setBackgroundColor(Color.BLACK);
                sv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                mTextSuggest = new JellyBeanSpanFixTextView(BriJ.context());
                mTextSuggest.setTextColor(Color.WHITE);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel font sizes
                // computed in the constructor.
                mTextSuggest.setTextSize(0, mButtonLscapeFontSize);
                mTextSuggest.setText(R.string.long_press_table_to_get_a_hint_alternatively_touch_a_played_card_to_see_why_it_was_played_see_the_help_tab_for_more_options);
                sv.addView(mTextSuggest);
                return sv;
            }
        });
        addTab(infSpec);

        // tab Aim
        TabHost.TabSpec mkSpec = newTabSpec("infer");
        mkSpec.setIndicator(makeTabIndicator(context.getString(R.string.aim),
                getResources().getDrawable(android.R.drawable.ic_dialog_info),mTabWidth, mTabHeight));
        // Aim tab content shows whatever IntroMakeablesText produces for the current cached
        // makeables state.
        mkSpec.setContent(new TabContentFactory() {
            public View createTabContent(String tag) {
                mAimScrollView = new ScrollView(BriJ.context());
                mAimScrollView.setBackgroundColor(Color.BLACK);
                mAimScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                mTextMakeables = new JellyBeanSpanFixTextView(BriJ.context());
                mTextMakeables.setTextColor(Color.WHITE);

                mTextMakeables.setText(IntroMakeablesText());
                mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
                mAimScrollView.addView(mTextMakeables);

                return mAimScrollView;
            }
        });
        addTab(mkSpec);

        // tab Menu
        TabHost.TabSpec ctlSpec = newTabSpec("Control");
        ctlSpec.setIndicator(makeTabIndicator(context.getString(R.string.menu),
                getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel),
                mTabWidth, mTabHeight));
        // Menu tab content stacks the landscape column and the portrait grid in one frame.
        // ChangeButtonSizes makes one of them visible and hides the other.
        ctlSpec.setContent(new TabContentFactory() {
            public View createTabContent(String tag) {
                myView = new FrameLayout(BriJ.context());
                myView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                mBtnLayout1 = new LinearLayout(BriJ.context());
                mBtnLayout1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                mBtnLayout1.setOrientation(LinearLayout.VERTICAL);
                myView.addView(mBtnLayout1);

                mBtnLayout2 = new LinearLayout(BriJ.context());
                mBtnLayout2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                mBtnLayout2.setOrientation(LinearLayout.VERTICAL);
                myView.addView(mBtnLayout2);

                mBtnLayout2a = new LinearLayout(BriJ.context());
                mBtnLayout2a.setOrientation(LinearLayout.HORIZONTAL);
                // Both portrait rows share these params, and each takes half the panel below the
                // tabs: mHeight 800 and mTabHeight 100 give rows of 350 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (mHeight-mTabHeight)/2, 1);
                mBtnLayout2a.setLayoutParams(params);
                mBtnLayout2.addView(mBtnLayout2a);

                mBtnLayout2b = new LinearLayout(BriJ.context());
                mBtnLayout2b.setOrientation(LinearLayout.HORIZONTAL);
                mBtnLayout2b.setLayoutParams(params);
                mBtnLayout2.addView(mBtnLayout2b);

                // Each CreateButton call adds both copies to the layouts above, so those layouts
                // must exist first. The returned landscape button goes into buttons at its ordinal
                // and into the matching static field.
                buttons[btnType.BTN_SCORESHEET.ordinal()] = btnScores =
                        CreateButton(getContext().getString(R.string.show_score), btnType.BTN_SCORESHEET);

                buttons[btnType.BTN_NEW_GAME.ordinal()] = btnNewGame =
                        CreateButton(getContext().getString(R.string.new_game), btnType.BTN_NEW_GAME);

                buttons[btnType.BTN_REBID.ordinal()] = btnRebid =
                        CreateButton(getContext().getString(R.string.rebid), btnType.BTN_REBID);

                buttons[btnType.BTN_LOAD_BRD.ordinal()] = btnLoadBrd =
                        CreateButton(getContext().getString(R.string.load_board), btnType.BTN_LOAD_BRD);

                // The show-all label starts from the saved card-visibility preference.
                buttons[btnType.BTN_SHOWALL.ordinal()] = btnShowAll =
                        CreateButton(getContext().getString(C.Prefs.cardsVisible ? R.string.hide_cards : R.string.show_all),
                                btnType.BTN_SHOWALL);

                buttons[btnType.BTN_ROTATE.ordinal()] = btnRotate =
                        CreateButton(getContext().getString(R.string.rotate), btnType.BTN_ROTATE);

                buttons[btnType.BTN_AUTO.ordinal()] = btnAuto =
                        CreateButton(getContext().getString(R.string.auto), btnType.BTN_AUTO);

                buttons[btnType.BTN_OPTIONS.ordinal()] = btnMenu =
                        CreateButton(getContext().getString(R.string.options), btnType.BTN_OPTIONS);

                return myView;
            }
        });
        addTab(ctlSpec);

        // TabHost calls a tab's content factory only when that tab is first selected. Selecting
        // all four in turn therefore creates every content view now, filling the static text views
        // and buttons, and leaves the Menu tab selected.
        setCurrentTab(HELP_PANEL);
        setCurrentTab(HINT_PANEL);
        setCurrentTab(MAKEABLES_PANEL);
        setCurrentTab(CONTROL_PANEL);


    }
    //-------------------------------------------------------------------
    // Chooses icons to highlight current tab and fix size
    //-------------------------------------------------------------------
    public void FocusTabIcons()
    {
        // Nothing is restyled until a tab is current. The selected label turns black, and every
        // label gets a layout for the orientation: in portrait it is right-aligned and stretched
        // 1.5 times, with text a quarter of the tab height, so 25 px for 100 px tabs.
        View v = getCurrentTabView();
        if(v == null) return;

        int t = getCurrentTab();
        TabWidget tw = getTabWidget();

        TextView selected = (TextView) tw.getChildTabViewAt(t);
        selected.setTextColor(Color.BLACK);

        // Adds 2 to the tabIcons row in portrait, which selects the portrait icon rows.
        int ptraitOffset = C.isPortrait ? 2:0;

        Log.d(TAG,"redisplay tabs mTabWidth = "+ Integer.toString(mTabWidth));
        for(int j = 0; j < tw.getChildCount(); j++) {
            View tab = tw.getChildAt(j);
            TextView tv = (TextView)tw.getChildTabViewAt(j);

            if(C.isPortrait) {
                tv.setGravity(Gravity.CENTER_VERTICAL + Gravity.RIGHT);
                tv.setTextScaleX((float) 1.5);
                tv.setPadding(0, 0, mTabWidth/4, 0);
                tv.setTextSize(0, mTabHeight/4);
            }
            else {
                tv.setTextScaleX(1);

                selected.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
                tv.setTextSize(0, mTabHeight/4);
                tv.setPadding(0, 0, 0, 0);
            }
            // The current tab gets its focused icon. The check below gives every other tab white
            // text and its unfocused icon.
            if(tab == v) {
                tv.setBackgroundResource(tabIcons[1 + ptraitOffset][j]);
            }

            if (!tab.getClass().isInstance(this.newTabSpec(getContext().getString(R.string.dummy))) && tab != v) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(tabIcons[0+ptraitOffset][j]);
            }
            tw.invalidate();
        }
    }

    static void AddScoreTable(StyleableSpannableStringBuilder builder)
    {
    }

    //------------------------------------------------------------------
    // BrijMakeables is used for an independent Brij assessment of likely result
    //------------------------------------------------------------------
    static ArrayList<String> BrijMakeables()
    {
            // Marks a makeables run as busy and starts the background task, which publishes rows
            // to the Aim tab as it goes. The method returns null, so callers get no rows directly;
            // FormatMakeableContracts turns that null into an empty table.
            mMakeablesInProgress = true;
            new BijMakeablesAsync().execute((int[][])null);
              return null;
    }

    void DisablePlayHint ()
    {
        // The background task sets mMakeableTricksMode while it simulates play, and during that
        // time the hint text is left as it is.
        if (PlayCtl.mMakeableTricksMode)
            return;
        mTextSuggest.setText(R.string.auto_hinting_is_turned_off_for_the_play_stage_look_at_the_help_tab_to_see_how_to_request_hints_when_you_need_them);
    }

    static void DisableBidHint ()
    {
    }

    /**
     * Estimates how many tricks each seat can make as declarer in each of five denominations, by
     * redealing and simulating play off the UI thread. Rows appear through onProgressUpdate, and
     * onPostExecute restores the game state.
     */
    public static class BijMakeablesAsync extends AsyncTask<int[], Void, int[]> {

         /**
          * Game stage captured when the task is constructed, on the calling thread. onPostExecute
          * puts it back after the simulations have switched to playing mode.
          */
         C.stage currentGameStage;

        /**
         * Rows such as "N  S 9": seat letter, two spaces, the first letter of the denomination, a
         * space, then the trick count. FormatMakeableContracts parses this layout.
         */
        ArrayList<String> brijMakeables = new ArrayList<>();
        ArrayList<String> makeableList = new ArrayList<>();

        public BijMakeablesAsync(){
            currentGameStage =   C.GetGameStage();}

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(int[] ints) {
            // Runs on the UI thread once all 20 simulations have ended. It restores the stage,
            // ends the busy state, clears the flag that blocked board loading, and restarts the
            // auction with Rebid.
            C.SetGameStage(currentGameStage);
            C.EndBusy();
            mMakeablesInProgress = false;
            BidCtl.Rebid();
            super.onPostExecute(ints);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Rebuilds the whole Aim text from the intro, the BriJ heading, the robot target and
            // every row collected so far, so each call shows one more row than the last.
            StyleableSpannableStringBuilder builder;
            builder = new StyleableSpannableStringBuilder().append(IntroMakeablesText());
            builder.append(BrijMakeablesHeading());
                AddBriJTargetAfterLink(builder);
            StyleableSpannableStringBuilder contracts = new StyleableSpannableStringBuilder().
                    append(FormatMakeableContracts(brijMakeables));

            ShowSuitColours(contracts, mNormalFontSize);
            builder.append(contracts);
            mTextMakeables.setText(builder);
            mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
            // Scrolls down to y = 1000 px so that the newest rows are in view.
            mAimScrollView.scrollTo(0,1000);
            super.onProgressUpdate(values);

        }

        @Override
        protected int[] doInBackground(int[]... bestMakeables) {

            // Puts the game in playing mode, then loops over seats 0, 2, 1, 3, so both seats of
            // one partnership come before the other pair. Each seat becomes declarer with its
            // partner as dummy and tries spades, hearts, diamonds, clubs and no trumps, giving 4 x
            // 5 = 20 rows.
            Log.i(TAG, "MakeAutoPlay: doInBackground start");

              C.SetPlayingMode();

            String nesw = BriJ.context().getString(R.string.nesw);

            int [] partnership = {0, 2, 1, 3};
            int [] explodedSuits = {C.SPADE, C.HEART, C.DIAM, C.CLUB, C.NT};

            for(int p = 0; p < 4; p++){
                int declarer = C.HandPosition(partnership[p]);
                PlayCtl.mDeclarer = declarer;
                int dummy = C.Partner(declarer);
                BridgeU12Activity.mDummy = dummy;


            for (int k : explodedSuits) {
                int trickTarget;
                int s = k;
                // Sets makeable-tricks mode so that DisablePlayHint leaves the hint alone, redeals
                // for denomination s with this dummy, then asks for the trick target.
                PlayCtl.mMakeableTricksMode = true;
                BridgeU12Activity.RedealHands(s, dummy);
                trickTarget = PlayCtl.GetMakeableTricks(declarer, s, true);
                Log.e("KKK","GetmakeableTricks = "+Integer.toString(trickTarget)+ C.suitChar(s) + " in BijMakeablesAsync: mAdvanced = true");
                // The seat letter is the character of nesw at the partnership index; index 2, for
                // example, gives its third character.
                String line = nesw.substring(partnership[p], partnership[p] + 1) + "  " +
                        C.suitLetter(s).substring(0, 1)+" " + Integer.toString(trickTarget);
                brijMakeables.add(line);
                // Play history restarts after each simulation, so the next denomination begins
                // from an empty play record.
                PlayHistory.Restart();
                Log.w(TAG, "brijMakeables: " + brijMakeables.toString());

                  // Each row triggers onProgressUpdate on the UI thread.
                  publishProgress();
                }
            for(String s : brijMakeables)
                Log.w(TAG, "brijMakeables for declarer "+ C.dirText(partnership[p]) + ": " + s.toString());
            }
            return null;
        }
    }

    //---------------------------------------------------
    // Returns links to the previous and next boards
    //---------------------------------------------------
    static StyleableSpannableStringBuilder MakePbnBrdLinks(boolean firstTime)
    {
        // Builds the board navigation line from BridgeU12Activity.pbnLastBoard, and nothing when
        // that is null or empty. A value starting with Board gets prev and next links around a
        // short label, so Board "12" becomes brd 12. Any other value is shown as Board: followed
        // by the value with *Board removed.
        Log.d(TAG, "makePbnBrdLinks entry");

        StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();
        String lastBrd = BridgeU12Activity.pbnLastBoard;
        if (lastBrd != null && !lastBrd.equals("")) {
            Log.d(TAG, "makePbnBrdLinks lastBrd=" + lastBrd);
            if(lastBrd.startsWith("Board")) {
                builder.append(MakePbnPrevBrdLink(firstTime)).
                        append(lastBrd.replace("Board", "brd").replace("\"", "")).
                        append(MakePbnNextBrdLink(firstTime));
            }
            else
                builder.append("Board: "+lastBrd.replace("*Board",""));
        }
        return builder;
    }

    //---------------------------------------------------
    // Returns link to the next board
    //---------------------------------------------------
    static StyleableSpannableStringBuilder MakePbnNextBrdLink(final boolean firstTime)
    {
        // firstTime selects both label and action: a load-board link that loads a deal from file,
        // or a next-board link. The span starts at offset 1, which is past the leading newline
        // when there is one.
        StyleableSpannableStringBuilder builder;
        builder = new StyleableSpannableStringBuilder().
                appendBold(firstTime ?
                        "\n" + BriJ.context().getString(R.string.load_board) :
                        BriJ.context().getString(R.string.next_board));
        builder.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*4/3,false),
                0,builder.length(),0);
        builder.setSpan(new ClickableSpan() {
            public void onClick(View v) {
                Log.d(TAG, "MakePbnNextBrdLink.onClick");

                // The board change is refused with a toast while a started auction waits on an
                // automated bidding seat, or while the background makeables task runs. In either
                // case nothing else happens.
                if (C.Bidding() && BidCtl.BiddingIsStarted() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != 0) {
                    Toast.makeText(BriJ.context(), "Please wait until auto bidding stops", Toast.LENGTH_LONG).show();
                    return;
                }
                if(mMakeablesInProgress) {
                    Toast.makeText(BriJ.context(),
                            BriJ.context().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
                    return;
                }
                // Before loading, the table is unrotated and the score sheet hidden. The lock set
                // afterwards keeps the Aim tab in front on the next ShowHintPanel call.
                BridgeU12Activity.UnRotateTable();
                BridgeU12Activity.mScoreSheet.setVisibility(View.GONE);
                if (!firstTime)
                    BridgeU12Activity.LoadNextPbnBoard();
                else
                    BridgeU12Activity.LoadDealfromPbn();
                mBrdTabLock = true;
            }
        }, 1, builder.length(), 1);
        return builder;
    }

    //---------------------------------------------------
    // Returns link to the previous board
    //---------------------------------------------------
    static StyleableSpannableStringBuilder MakePbnPrevBrdLink(final boolean firstTime)
    {
        // Same checks and steps as the next-board link, but this one loads the previous board. Its
        // label always begins with a newline, and two spaces are appended after the link so the
        // board label does not touch it.
        StyleableSpannableStringBuilder builder;
        builder = new StyleableSpannableStringBuilder().
                appendBold("\n" +(firstTime ?
                BriJ.context().getString(R.string.load_board) : "<<Prev"));
        builder.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*4/3,false),0,builder.length(),0);
        builder.setSpan(new ClickableSpan() {
            public void onClick(View v) {
                Log.d(TAG, "MakePbnPrevBrdLink.onClick");

                if (C.Bidding() && BidCtl.BiddingIsStarted() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != 0) {
                    Toast.makeText(BriJ.context(), "Please wait until auto bidding stops" , Toast.LENGTH_LONG).show();
                    return;
                }
                if(mMakeablesInProgress) {
                    Toast.makeText(BriJ.context(),
                            BriJ.context().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
                    return;
                }
                BridgeU12Activity.UnRotateTable();
                BridgeU12Activity.mScoreSheet.setVisibility(View.GONE);
                if (!firstTime)
                    BridgeU12Activity.LoadPrevPbnBoard();
                 else
                    BridgeU12Activity.LoadDealfromPbn();
                mBrdTabLock = true;
            }
        }, 1, builder.length(), 1);
        builder.append("  ");
        return builder;
    }

    /**
     * Builds a link whose label matches the current state: reveal while results are hidden, hide
     * while they are shown. Every span starts at offset 1, past the leading newline.
     */
    static StyleableSpannableStringBuilder MakeRevealHideLink()
    {
        StyleableSpannableStringBuilder builder;
        ClickableSpan myClickableSpan = new ClickableSpan() {
            public void onClick(View v) {
                // Flips the state and redraws the Aim text. Hiding shows the heading, the board
                // links and a new link built after the flip, which therefore reads reveal.
                // Revealing drops the BriJ table and lets IntroMakeablesText show the full
                // results.
                mRevealedMakeables = !mRevealedMakeables;
                StyleableSpannableStringBuilder builder;
                Log.d(TAG,"MakeRevealHideLink:onClick");
                builder = new StyleableSpannableStringBuilder();

                if (!mRevealedMakeables) {
                    builder.append(PbnHeading());
                    builder.append(MakeRevealHideLink());
                    builder.append(MakePbnBrdLinks(mPbnMakeablesText == null));
                    mTextMakeables.setText(builder);
                }
                else {
                    mBrijMakeablesText = null;
                    builder.append(IntroMakeablesText());
                    mTextMakeables.setText(builder);
                    mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
                    mTextMakeables.invalidate();
                }
            }
        };

        builder = new StyleableSpannableStringBuilder().
                appendBold("\n" + (mRevealedMakeables ? "  hide  " : "  reveal  "));
        builder.setSpan(new BackgroundColorSpan(Color.LTGRAY),1,builder.length(),0);
        builder.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*4/3,false),1,builder.length(),0);
        builder.setSpan(myClickableSpan,
                1, builder.length(), 1);
        builder.setSpan(new ForegroundColorSpan(C.NAVY),
                1, builder.length(), 0);
        builder.setSpan(new StyleSpan(Typeface.BOLD),
                    1, builder.length(), 0);
        return builder;
    }

    static StyleableSpannableStringBuilder MakeMakeablesLink()
    {
        StyleableSpannableStringBuilder builder;
        // Returns an empty builder once a BriJ table exists, even an empty one, so the link
        // disappears after first use. Otherwise the heading becomes clickable from offset 2, is
        // enlarged, and is followed by the robot target contract.
        if (mBrijMakeablesText != null)
            return new StyleableSpannableStringBuilder();

        builder = new StyleableSpannableStringBuilder().
        appendBold(BrijMakeablesHeading());
        ClickableSpan myClickableSpan = new ClickableSpan() {
            public void onClick(View v) {
                // Tapping closes the hint popup and is refused while the auction runs for an
                // automated seat. Otherwise it starts the background estimate and shows the
                // deal-file part, an empty BriJ table that onProgressUpdate fills later, and the
                // board links.
                BridgeU12Activity.CloseHintPopup();

                if (C.Bidding() && BidCtl.BiddingIsStarted() && C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation != 0) {
                    Toast.makeText(BriJ.context(), "Please wait until it's your turn", Toast.LENGTH_SHORT).show();
                    return;
                }

                mBrijMakeablesText = FormatMakeableContracts(BrijMakeables());
                StyleableSpannableStringBuilder text =
                        RefreshPbnMakeables().append(BrijMakeablesHeading()).append(mBrijMakeablesText);
                text.append(MakePbnBrdLinks(mPbnMakeablesText == null));
                mTextMakeables.setText(text);
                mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
                mBrdTabLock = true;
            }
        };

        builder.setSpan(myClickableSpan,
                2, builder.length(), 1);
        builder.setSpan(new AbsoluteSizeSpan(mHeadingFontSize*4/3,false),
                2, builder.length(), 0);
        AddBriJTargetAfterLink(builder);
        return builder;
    }

    static void AddBriJTargetAfterLink(StyleableSpannableStringBuilder builder)
    {
        // Adds nothing when no robot target contract is set. Otherwise it appends a space, the
        // contract and a newline in the sub-heading size.
        if(BidCtl.mRoboTargetContract != null) {
            StyleableSpannableStringBuilder suff = new StyleableSpannableStringBuilder().append(" ").
                    append(BidCtl.mRoboTargetContract);
            suff.setSpan(new ForegroundColorSpan(Color.WHITE), 0, suff.length(), 0);
            suff.setSpan(new AbsoluteSizeSpan(mSubheadFontSize, false), 0, suff.length(), 0);
            ShowSuitColours(suff, mSubheadFontSize);
            builder.append(suff + "\n");
        }
    }

    /**
     * Heading text wrapped in newlines at the heading size. It is used above both the live BriJ
     * table and the finished one.
     */
    static StyleableSpannableStringBuilder BrijMakeablesHeading()
    {    StyleableSpannableStringBuilder builder;
        builder = new StyleableSpannableStringBuilder().appendBold("\n" +
                BriJ.context().getString(R.string.brij_targets) + "\n");
        builder.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false),
                0, builder.length(), 0);
        return builder;
    }

    //---------------------------------------------------
    // Re-enables the buttons and restarts play after a pause
    //---------------------------------------------------
    static View.OnClickListener PauseOnTouch() {
        // Called from the pause screen's touch listener for its side effects: the buttons come
        // back, the screen fades up and play restarts. It returns null.
        Log.d(TAG, "xxxx OnClickListener called");
        HintView.EnableAllButtons();
        BridgeU12Activity.FadeScreenUp();
        BridgeU12Activity.RestartGamePlay();

        return null;
    }

    void ShowHintPanel()
    {
        // Normally cancels any tip and brings the Hint tab to the front. While mBrdTabLock is set
        // the tab does not change: for an automated hint seat the lock stays, and for a human seat
        // the lock is cleared here so that the next call switches tabs.
        Log.i(TAG, "ShowHintPanel " + (mBrdTabLock ? " locked" : "unlocked"));

        if(!mBrdTabLock) {
            BridgeU12Activity.CancelTip();
            setCurrentTab(HINT_PANEL);
            return;
        }
        delay = true;
        Log.i(TAG, "delay set so tab change prevented");

        if (C.GetHandAtUpDownOrientation(mHintDirection).mAutomation != 0) {
            Log.d(TAG, "not ME hand");
            return;
        }
        Log.d(TAG,"ME hand");

        if(delay) {
            delay = false;

            mBrdTabLock = false;
        }
        else
            Log.d(TAG,"not delayed");
    }

    void ShowMakeablesTab()
     {
            // Records use of the Aim tab with BriJ.TrackEvent before switching to it.
            BriJ.TrackEvent(BriJ.ProgName(), "Aim tab used");
            BridgeU12Activity.CancelTip();
            setCurrentTab(MAKEABLES_PANEL);
     }

    //---------------------------------------------------
    // Creates a menu button in both the landscape and the portrait layout
    //---------------------------------------------------
    @SuppressLint("NewApi")
    Button CreateButton(String text, final btnType btnId)
    {
        // Makes two identical buttons that share the btnType ordinal as their id: btn for the
        // landscape column and btn2 for a portrait row. Ordinals 0 to 3 go to the upper row and 4
        // to 7 to the lower row. Both click listeners call ControlButtonClicked with the same
        // type.
        Button btn = new Button(BriJ.context());
        Button btn2 = new Button(BriJ.context());
        btn.setText(text);
        btn.setTextColor(Color.BLACK);
        btn.setId(btnId.ordinal());
        btn.setBackgroundResource(R.drawable.brij_button_bkgnd);
        btn.setPadding(0, 0, 0, 0);
        // setAllCaps exists only from API 14, hence the version check. With it, labels keep the
        // case they were given.
        if(Build.VERSION.SDK_INT > 13)
            btn.setAllCaps(false);
        btn2.setText(text);
        btn2.setTextColor(Color.BLACK);
        btn2.setId(btnId.ordinal());
        btn2.setBackgroundResource(R.drawable.brij_button_bkgnd);
        btn2.setPadding(0, 0, 0, 0);
        if(Build.VERSION.SDK_INT > 13)
            btn2.setAllCaps(false);
        // Full width with weight 1 lets the four copies in a row share the row equally.
        btn2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mBtnLayout1.addView(btn);
        if(btnId.ordinal() < NO_OF_BUTTONS/2)
            mBtnLayout2a.addView(btn2);
        else
            mBtnLayout2b.addView(btn2);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ControlButtonClicked(btnId);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ControlButtonClicked(btnId);
            }
        });
        // Only the landscape copy is returned. The portrait copy is found later by id in
        // mBtnLayout2a or mBtnLayout2b.
        return btn;
    }

    //---------------------------------------------------
    // Controls button clicks
    //---------------------------------------------------
    public void ControlButtonClicked(final btnType btnId)
    {
        // Every button except Options first hides the action bar, because Options toggles the bar
        // itself. All buttons cancel any tip and hide the score sheet, which the score button then
        // shows again.
        if (btnId != btnType.BTN_OPTIONS) HideActionBar();
        BridgeU12Activity.CancelTip();
        BridgeU12Activity.mScoreSheet.setVisibility(View.GONE);
        switch (btnId) {
            case BTN_SCORESHEET:
                BridgeU12Activity.mScoreSheet.ReDisplayScores();
                break;
            case BTN_NEW_GAME:

                // A new game moves the dealer on with C.Rotate and sets vulnerability from the new
                // dealer before starting.
                BidCtl.mDealer = C.Rotate(BidCtl.mDealer);
                BridgeU12Activity.vulnerability = BidCtl.mDealer;
                BridgeU12Activity.PrepareAndStartNewGame(BidCtl.mDealer);

                break;
            case BTN_REBID:
                BidCtl.Rebid();
                break;
            case BTN_LOAD_BRD:
                BridgeU12Activity.LoadDealfromPbn();
                break;
            case BTN_SHOWALL:
                // Card visibility cannot change while the user bids all hands, or plays all hands
                // or one at a time. Otherwise the preference flips, the button is restyled and the
                // main view is resized.
                if (C.Bidding() && C.Prefs.biddingOption == C.playOption.PLAY_ALL_HANDS){
                    Toast.makeText(BriJ.context(),
                            "Sorry. You are bidding all hands, so you cannot " +
                                    "change visibility of cards. Please go to 'Options' to change which hands to bid", Toast.LENGTH_LONG).show();
                    break;
                }
                if (C.Playing() && (C.Prefs.playingOption == C.playOption.PLAY_ALL_HANDS || C.Prefs.playingOption == C.playOption.PLAY_ONE_AT_A_TIME))  {
                    Toast.makeText(BriJ.context(),
                            "Sorry. You are playing all hands, so you cannot " +
                                    "change visibility of cards. Please go to 'Options' to change which hands to play", Toast.LENGTH_LONG).show();
                    break;
                }
                C.Prefs.ToggleVisibility();
                SetCardVisibility(C.Prefs.cardsVisible);
                BridgeU12Activity.ReSizeMainView();
                  break;
            case BTN_ROTATE:
                if (BridgeU12Activity.mScoreSheet != null)
                        BridgeU12Activity.mScoreSheet.rotateScores();

                // During play, rotation is followed by a pause screen. A touch-down on that screen
                // hides it and calls PauseOnTouch; other touch actions are not consumed.
                BridgeU12Activity.RotateTableAndRestart();
                if ( C.Playing()
                ) {
                    C.EstablishPauseScreen();
                    C.pauseView.SetPauseOnTouch(new OnTouchListener() {
                         @Override
                         public boolean onTouch(View v, MotionEvent event) {

                             if(event.getAction() == MotionEvent.ACTION_DOWN) {
                                 C.pauseView.setVisibility(View.GONE);
                                 PauseOnTouch();
                                 return true;
                                 }
                                 return false;
                             }
                    });

                 }
                break;
            case BTN_AUTO:
                // When the pause is visible during bidding, the pause is cleared, the auto state
                // flips, and auto bidding is forced on from the dealer whatever the flipped state
                // is.
                if (C.pauseIsVisible && C.Bidding()) {
                    C.ClearPause();
                    HintView.SetAutoState(!autoState);
                    BidCtl.mIsAutoBidMode = true;

                    BidCtl.DoBidding(BidCtl.mDealer);
                    break;
                }
                Log.d(TAG,"QRS BTN_AUTO pressed");
                // Otherwise the toggle is allowed when turning auto off, when not bidding, or when
                // the seat of mBidCard has automation level 0. In any other case a wait toast is
                // shown.
                if (autoState || ! C.Bidding() || C.GetHandAtUpDownOrientation(mBidCard.getMyDirection()).mAutomation == 0 )
                    HintView.SetAutoState(!autoState);
                else
                    Toast.makeText(BriJ.context(),
                            (getContext().getString(R.string.please_wait_until_it_s_your_turn_to_bid)), Toast.LENGTH_SHORT).show();
                break;
            case BTN_OPTIONS:
                DisplayMenu();
                break;
        }
    }

    @SuppressLint("NewApi")
    public void DisplayMenu()
    {
        // From Honeycomb on, toggles the activity's action bar together with the Options button's
        // label and colour, records the new state, and resizes the buttons because the bar may
        // take height from the panel. Older versions open the options menu instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (BridgeU12Activity.mActionBar != null ) {
                if (BridgeU12Activity.mActionBar.isShowing()) {
                    BridgeU12Activity.mActionBar.hide();
                    btnMenu.setText(R.string.options);
                    btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
                    btnMenu.setPadding(0,0,0,0);

                    mActionBarVisible = false;
                } else {

                    BridgeU12Activity.mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_default_normal_green));
                    BridgeU12Activity.mActionBar.show();
                    btnMenu.setText(R.string.hide_options);
                    btnMenu.setBackgroundResource(R.drawable.btn_default_normal_green);
                    btnMenu.setPadding(0,0,0,0);

                    mActionBarVisible = true;
                }
                ChangeButtonSizes(mHeight);
            } else
                Log.d(TAG, "mActionbar is null");
        }
        else{
            BridgeU12Activity.mBrij.openOptionsMenu();
        }
    }

    static void SetCardVisibility(boolean visible) {
            // Visible cards give a green background and the hide label. Padding is reset after
            // every background change because a background drawable can set the view's padding.
            if(visible) {
                btnShowAll.setBackgroundResource(R.drawable.btn_default_normal_green);
            }
            else{
                btnShowAll.setBackgroundResource(R.drawable.brij_button_bkgnd);
            }
            btnShowAll.setPadding(0, 0, 0, 0);
            btnShowAll.setText(visible ? R.string.hide_cards : R.string.show_all);
    }

    /**
     * Last state set by SetAutoState. ControlButtonClicked flips it, and ChangeButtonSizes
     * restyles the Auto button from it.
     */
    static  boolean autoState = false;
    @SuppressLint("NewApi")
    static void SetAutoState(boolean state)
    {
        // In play the state goes to ContractLayout and to the Auto button. In bidding it also
        // drives BidCtl.mIsAutoBidMode and, when on, starts auto bids from the current direction,
        // level and suit. Outside both stages nothing changes, and in bidding a missing Auto
        // button returns before the bid mode is set.
        if(C.Playing()){
            ContractLayout.SetAutoState(state);
            autoState = state;
            if(btnAuto != null) {
                if(autoState) {
                    btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
                    if(Build.VERSION.SDK_INT > 13)
                         btnAuto.setAllCaps(false);
                    btnAuto.setText(R.string.stop_auto);
                }
                else {
                    btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
                    btnAuto.setPadding(0, 0, 0, 0);
                    btnAuto.setText(R.string.auto);
                }
            }


        }
        if(C.Bidding()) {
            autoState = state;
            if (btnAuto == null)
                return;
            BidCtl.mIsAutoBidMode = autoState;
            if(BidCtl.mIsAutoBidMode) {
                btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
                btnAuto.setText(R.string.stop_auto);
                C.SetAutoBiddingSpeed();
                BidCtl.DoAutoBid(BidCtl.mBidDirection, BidCtl.mCurrentLevel, BidCtl.mCurrentSuit);
            }

            else {
                btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
                btnAuto.setPadding(0, 0, 0, 0);
                btnAuto.setText(R.string.auto);
                C.SetFastAutoBid();
            }
        }
    }
    @SuppressLint("NewApi")
    static public void HideActionBar(){
        // Hides the action bar only when it is showing, and restores the Options button. Unlike
        // DisplayMenu, it does not resize the buttons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (BridgeU12Activity.mActionBar != null && BridgeU12Activity.mActionBar.isShowing()) {
                BridgeU12Activity.mActionBar.hide();
                btnMenu.setText(R.string.options);
                btnMenu.setBackgroundResource(R.drawable.brij_button_bkgnd);
                btnMenu.setPadding(0, 0, 0, 0);

                mActionBarVisible = false;
            }
        }

    }


    void resetFontSizes()
    {
        float ratio;
        // On a split screen every size is scaled by C.mBrijHeight over the screen height, with the
        // table height used while the screen height is still 0 so the ratio stays finite. For
        // example, 900/1800 = 0.5 turns a 40 px heading dimension into 20 px; button sizes are
        // then scaled again by C.mBrijHeight/C.mDeviceHeight.
        ratio = (float)C.mBrijHeight /(BridgeU12Activity.mScreenHeight == 0  ? C.mTableHeight : BridgeU12Activity.mScreenHeight);

        mButtonLscapeFontSize =
                (int)((BridgeU12Activity.mIsSplit ? ratio : 1.0)*getResources().getDimensionPixelSize(R.dimen.menu_button_lscape_font_size)
                        * C.mBrijHeight/C.mDeviceHeight);
        mButtonPtraitFontSize =
                (int)((BridgeU12Activity.mIsSplit ? ratio : 1.0)*getResources().getDimensionPixelSize(R.dimen.menu_button_ptrait_font_size)
                        * C.mBrijHeight/C.mDeviceHeight);
        mHeadingFontSize =
                (int)((BridgeU12Activity.mIsSplit ? ratio : 1.0)*getResources().getDimensionPixelSize(R.dimen.help_heading_font_size));
        mSubheadFontSize =
                (int)((BridgeU12Activity.mIsSplit ? ratio : 1.0)*getResources().getDimensionPixelSize(R.dimen.help_subhead_font_size));
        mNormalFontSize =
                (int)((BridgeU12Activity.mIsSplit ? ratio : 1.0)*getResources().getDimensionPixelSize(R.dimen.help_detail_font_size));
        mSmallFontSize =
                (int)((BridgeU12Activity.mIsSplit ? ratio : 1.0)*getResources().getDimensionPixelSize(R.dimen.help_small_font_size));

        Log.i(TAG, String.format("font sizes %d %d %d %d",
                mHeadingFontSize, mSubheadFontSize, mNormalFontSize, mSmallFontSize));

    }

    void ChangeButtonSizes(int h)
    {
        // Stores the new height and sizes whichever button layout suits the orientation. Every
        // entry of buttons is dereferenced, so the Menu tab content must already exist.
        mHeight = h;
        Log.i(TAG, "ctlDimension height = " + Integer.toString(mHeight)  +" tabHeight = "+mTabHeight);

       int height = mHeight;

        // A visible action bar that is not overlaid takes 56 dp from the height left for buttons.
        if (mActionBarVisible && !C.Prefs.overlayActionbar)
            height -=C.dp2px(56);

        resetFontSizes();
        if (C.isLandscape) {
            mBtnLayout1.setVisibility(View.VISIBLE);
            mBtnLayout2.setVisibility(View.GONE);

            // Landscape buttons split the space below the tabs eight ways and keep 95 percent of
            // each share: height 900 and tab 100 give 800/8 = 100, then 100*19/20 = 95 px.
            int ctlDimension = (height - mTabHeight) / NO_OF_BUTTONS * 19 / 20  ;
            Log.d(TAG, "ctlDimension = " + Integer.toString(ctlDimension));
            for (Button button : buttons) {
                ViewGroup.LayoutParams params = button.getLayoutParams();
                params.height = ctlDimension;
                ((LinearLayout.MarginLayoutParams) params).setMargins(C.dp2px(3), C.dp2px(1), C.dp2px(3), C.dp2px(0));
                button.setTextSize(0, mButtonLscapeFontSize);
                button.setLayoutParams(params);
                // The static handles are pointed at the landscape copies, so later label and
                // colour changes reach the visible buttons.
                if (button.getId() == btnType.BTN_OPTIONS.ordinal())
                    btnMenu = button;
                if (button.getId() == btnType.BTN_AUTO.ordinal())
                    btnAuto = button;
                if (button.getId() == btnType.BTN_SHOWALL.ordinal())
                    btnShowAll = button;

            }
        } else {
            mBtnLayout1.setVisibility(View.GONE);
            mBtnLayout2.setVisibility(View.VISIBLE);

            Button b;

            for (Button button : buttons) {
                // Each portrait copy is looked up by id, first in the upper row and then in the
                // lower one. Upper buttons get a 5 dp top margin and lower buttons a 5 dp bottom
                // margin.
                b=(Button)mBtnLayout2a.findViewById(button.getId());
                ViewGroup.LayoutParams params;
                int panelHeight = (BridgeU12Activity.mCardTable == null ? 0 : BridgeU12Activity.mCardTable.mBottom);
                if(b != null) {
                    params = b.getLayoutParams();
                    // Portrait height is the space under the card table's bottom, less 25 dp,
                    // divided by NO_OF_BUTTONS/2 = 4. C.mBrijHeight 1600, a table bottom of 1000
                    // and 25 dp = 50 px give 550/4 = 137 px; a missing card table counts as 0.
                    params.height = (C.mBrijHeight - panelHeight - C.dp2px(25)) / (NO_OF_BUTTONS/2);
                    ((LinearLayout.MarginLayoutParams) params).setMargins(C.dp2px(2), C.dp2px(5), C.dp2px(2), C.dp2px(0));
                }else {
                    b = (Button) mBtnLayout2b.findViewById(button.getId());
                    params = b.getLayoutParams();
                    params.height = (C.mBrijHeight - panelHeight - C.dp2px(25)) / (NO_OF_BUTTONS / 2);
                    ((LinearLayout.MarginLayoutParams) params).setMargins(C.dp2px(2), C.dp2px(0), C.dp2px(2), C.dp2px(5));
                }
                if (b.getId() == btnType.BTN_OPTIONS.ordinal())
                    btnMenu = b;
                if (b.getId() == btnType.BTN_AUTO.ordinal())
                    btnAuto = b;
                if (b.getId() == btnType.BTN_SHOWALL.ordinal())
                    btnShowAll = b;
                b.setTextSize(0, mButtonPtraitFontSize);
                b.setLayoutParams(params);
            }
        }

        // Restyles the Auto and show-all copies now in use, since the handles may just have moved
        // to other instances.
        if (autoState)
            btnAuto.setBackgroundResource(R.drawable.btn_default_normal_green);
        else
            btnAuto.setBackgroundResource(R.drawable.brij_button_bkgnd);
        btnAuto.setPadding(0, 0, 0, 0);

        SetCardVisibility(C.Prefs.cardsVisible);

    }

    //---------------------------------------------------
    // Creates a tab indicator
    //---------------------------------------------------
    TextView makeTabIndicator(String text, Drawable icon, int w, int h) {
        // Returns a white label of height h with its text centred at the bottom. FocusTabIcons
        // supplies its background later.
        TextView lab = new TextView(BriJ.context());
        lab.setTextColor(Color.WHITE);

         lab.setHeight(h);

        lab.setText(text);
        lab.setTextColor(Color.WHITE);
        lab.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
        lab.setPadding(0, 0, 0, 0);
         return lab;
    }

    //-------------------------
    // Clears List ahead of a re-bid
    //-------------------------
    void Initialise(int h)
    {
        // Stores the new height. The suggest text is reset to the waiting message only when
        // mTextInfer is set.
        mHeight = h;
        if(mTextInfer == null )
            return;
        mTextSuggest.setText(R.string.waiting_to_start);
        invalidate();
    }
    //-------------------------
    // Clears Previous hint
    //-------------------------
    static void BlankHintForNewGame ()
    {
        // The method is static and can run before the Hint tab exists, so the null check avoids
        // writing to a view that has not been created.
        if(mTextSuggest != null)
            mTextSuggest.setText(R.string.waiting_for_game_to_start_before_showing_hints);
    }

    //-------------------------
    // Displays end of bidding message in Hint tab
    //-------------------------
    void ClearHint ()
    {
        mTextSuggest.setText(R.string.end_of_bidding);
    }

    //-------------------------
    // Displays off mode message in Hint tab
    //-------------------------
    void ClearHintInAutoMode ()
    {
        mTextSuggest.setText(R.string.hinting_is_turned_off_in_auto_mode);
        mTextSuggest.invalidate();
    }

    //-------------------------
    // Displays auto-generated text in the hint box
    //-------------------------
    void ExplainBid(BidView card, String msg, boolean hardToFollow)
    {
        Log.w(TAG, "diag_font_size = " + Integer.toString(getResources().getDimensionPixelSize(R.dimen.diag_font_size)));

        Log.w(TAG, "diag: "+ String.format("font sizes %d %d %d %d",
                mHeadingFontSize, mSubheadFontSize, mNormalFontSize, mSmallFontSize));

        // A null card shows a general note only. Otherwise the card, seat, message and bid mode
        // are stored, and then either a wait-your-turn note is shown (when the bidding seat's
        // automation level is 1 or 3) or the formatted hint.
        if(card == null){
            mTextSuggest.setText(R.string.hints_for_bidding_and_play_wil_be_shown_here_look_at_the_help_tab_to_see_how_to_use_this_feature);
            return;
        }

        mBidCard = card;
        mHintDirection = card.getMyDirection();
        mSaveExplain = msg;
        mBidHintingMode = true;
        if (C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation == 3
                || C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation == 1) {
            mTextSuggest.setText("You will see a hint in this tab when it's your turn to bid. \n\nYou can also touch other player's bidding cards to see " +
                    "why they made their bidding choices.");
            return;
        }
        Explain(msg, hardToFollow);
    }

    void ExplainPlay(CardView card, String msg, boolean hardToFollow)
    {
        Log.d(TAG,"ExplainPlay: " + msg);

        // Same flow as ExplainBid for a played card. The wait note depends on the automation level
        // of the seat in PlayCtl.mPlayDirection.
        if(card == null){
            mTextSuggest.setText(R.string.hints_for_play_and_bidding_will_be_shown_here_look_at_the_help_tab_to_see_how_to_use_this_feature);
            return;
        }

        mPlayCard = card;
        mHintDirection = card.getMyDirection();
        mSaveExplain = msg;
        mBidHintingMode = false;
        if (C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).mAutomation == 3
                || C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).mAutomation == 1) {
            mTextSuggest.setText("You will see a hint in this tab when it's your turn to play. \n\nYou can also touch other's played cards to see " +
                     "why they made their choices.");
            return;
        }
        Explain(msg, hardToFollow);
    }


    static String AuctionBid (int seq)
    {

        // Splits the auction record on whitespace and returns entry seq, or an empty string when
        // there is no record or too few entries. With "1S Pass 2H", seq 2 gives 2H and seq 3 gives
        // an empty string.
        String b = BridgeU12Activity.mAuction;
        if(b== null)
            return("");
        String bidEntry[] = b.split("\\s+");
        if(bidEntry.length<=seq)
            return("");
        else
            return(bidEntry[seq]);
    }

    static String PlayedCard (int roundNo, int position)
    {
        String str =  BridgeU12Activity.mPlay;
        if(str == null)
            return("");
        // Play entries are grouped four per round, starting with the seat after declarer. Round 2,
        // position 0 with declarer 1 gives (2-1)*4 = 4 plus (0-1+3)%4 = 2, so entry 6. Adding 3
        // keeps the sum non-negative for seats 0 to 3.
        int seq = (roundNo-1)*4;
        seq += (position - PlayCtl.mDeclarer + 3)%4;
        String playEntry[] = str.split("\\s+");
        if(playEntry.length<=seq)
            return("");
        else
            return(playEntry[seq]);
    }

    public void Explain(String msg, boolean hardToFollow)
    {
        Log.d(TAG,"Explain: " + msg);
        // Formats with suppressInfo false, so the confirming bids from BidEngineConfirm reach the
        // inference sections.
        StyleableSpannableStringBuilder builder = CreateFormattedHintString
                (false, msg, hardToFollow, mBidHintingMode, mHintDirection, mBidCard, mPlayCard);

        // Index errors thrown while setting the spanned text are caught and replaced with a short
        // notice. ArrayIndexOutOfBoundsException is caught first and other index errors by the
        // second clause, each with a different notice on API 16.
        try {
            mTextSuggest.setText(builder);
            mTextSuggest.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (ArrayIndexOutOfBoundsException e) {
            if(Build.VERSION.SDK_INT == 16){
                mTextSuggest.setText("Cannot show, due to a Jelly Bean android 2.1 problem");
            }
            else
            mTextSuggest.setText("Cannot show hint at this point (error code AIOOB)");
        }catch (IndexOutOfBoundsException e){
            if(Build.VERSION.SDK_INT == 16){
                mTextSuggest.setText("Cannot show, due to a Jelly Bean android 2.1 problem");
            }
            else
            mTextSuggest.setText("Cannot show hint at this point (error code IOOB)");
        }
        mTextSuggest.invalidate();
    }

    public static StyleableSpannableStringBuilder CreateFormattedHintString(
                boolean suppressInfo, String msg, boolean hardToFollow, boolean bidMode, final int position, final BidView bidCard, final CardView playCard)
    {
        // Assembles the hint in this order: an optional previous-play line, the seat heading, the
        // card, an optional touch-to-act link, bidding details and the message, the auction and
        // unseen cards during play, then the inferences from InferredInfo. Any exception yields a
        // one-line problem notice instead.
        StyleableSpannableStringBuilder result;
        StyleableSpannableStringBuilder section1;
        StyleableSpannableStringBuilder section2;
        try {
            result = new StyleableSpannableStringBuilder();
            section1 = new StyleableSpannableStringBuilder();

            String info;

            // When showPreviousPlay is on, the bid or card recorded at this point of the loaded
            // record is looked up. The suffix is added unless the result is empty or "*", and an
            // empty result adds no line at all.
            if(C.Prefs.showPreviousPlay) {
                if (bidMode) {
                    info = AuctionBid(BidCtl.mBidSeqNo);
                    if (!info.isEmpty()  && !info.equals("*"))
                        info += " was bid previously" + '\n';
                } else {
                    info = PlayedCard(PlayCtl.mRoundNumber, position);
                    if (!info.isEmpty() && !info.equals("*"))
                        info +=" was played previously" + '\n';
                }
                if (!info.isEmpty()) {

                    section1.appendBold(bidMode ?
                            (C.dirText(C.OrigPosition(position)) + " " + (BriJ.context().getString(R.string.bid)) + " ") :
                            (C.dirText(C.OrigPosition(position)) + " " + (BriJ.context().getString(R.string.play)) + " "));
                    section1.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false), 0, section1.length(), 0);
                    section1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, section1.length(), 0);

                    section1.append(info);
                }
            }

            section1.appendBold(bidMode ? (C.dirText(C.OrigPosition(position)) + " " + (BriJ.context().getString(R.string.bid)) + " ") :
                    (C.dirText(C.OrigPosition(position)) + " " + (BriJ.context().getString(R.string.play))));
            section1.setSpan(new AbsoluteSizeSpan(mHeadingFontSize, false),
                    0, section1.length(), 0);
            section1.setSpan(new ForegroundColorSpan(Color.WHITE),
                    0, section1.length(), 0);

            result.append(section1);

            section1 = new StyleableSpannableStringBuilder();

            // Full hints show the suggested card in its suit colour. Suppressed hints show a
            // yellow notice instead, which starts with a newline only in landscape.
            if (!C.Prefs.suppressFullHints) {
                section1.appendBold(" " + (bidMode ? bidCard.ToString() : playCard.toStringTrans()));
                section1.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4 / 3, false),
                        0, section1.length(), 0);
                section1.setSpan(new ForegroundColorSpan(C.suitColourH
                                (bidMode ? bidCard.mBidSuit : playCard.GetSuit())),
                        0, section1.length(), 0);
                ShowSuitColours(section1, mHeadingFontSize);
                result.append(section1);
                if (!C.Prefs.suppressFullHints) {
                    // The touch-to-act link appears only for hard-to-follow hints when the hint
                    // seat is human. Its click reads the static bid mode, cards and seat, so it
                    // acts on whatever was explained last.
                    if (hardToFollow && (C.GetHandAtUpDownOrientation(mHintDirection).mAutomation == 0)) {
                        section1 = new StyleableSpannableStringBuilder();
                        ClickableSpan clickable = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                if (mBidHintingMode)
                                    BidCtl.PlaceBid(mBidCard, BidCtl.mCurrentLevel,
                                            BidCtl.mCurrentSuit, BidCtl.mBidDirection);
                                else {
                                    // When PlayCtl.mPutAwayHandler is set, TriggerClearPlays runs
                                    // first. The play is then refused with a toast if
                                    // NotReadyForMe returns true.
                                    if (PlayCtl.mPutAwayHandler != null) {
                                        PlayCtl.TriggerClearPlays();
                                        if (PlayCtl.NotReadyForMe()) {
                                            Toast.makeText(BriJ.context(), "Please wait for play to reach your hand", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    mPlayCard.setState(CardView.stateType.READYTOPLAY);
                                    PlayCtl.cardPlayed(mPlayCard, mHintDirection);
                                    mPlayCard.myHand.invalidate();
                                }
                                if (!C.Prefs.IsAutoHintOn())
                                    HintView.DisableBidHint();
                            }
                        };
                        String mess = (bidMode ? "Touch here to bid\n" : "Touch to play");
                        section1.appendBold(mess);
                        section1.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4 / 3, false),
                                0, section1.length(), 0);

                        section1.setSpan(clickable,
                                1, section1.length(), 1);
                        result.append(section1);
                    } else {
                        result.append("\n");
                    }
                }
            }
            else{
                section1 = new StyleableSpannableStringBuilder().append((C.isLandscape ? "\n":" ")+(BriJ.context().getString(R.string._full_explanation_is_suppressed_))+"\n");
                section1.setSpan(new ForegroundColorSpan(Color.YELLOW),
                        0, section1.length(), 0);
                section1.setSpan(
                        new AbsoluteSizeSpan(mNormalFontSize,false),
                        0, section1.length(), 0);
                result.append(section1);
            }

            StyleableSpannableStringBuilder details = new StyleableSpannableStringBuilder();

            // Hard-to-follow bids add the hand's points and losing trick count, with any
            // adjustment reason and amounts. In landscape this starts on a new line.
            if (bidMode && hardToFollow) {
                if (C.isLandscape)
                    details.append("\n");
                details.append("(" + Integer.toString(bidCard.hcp) + "-" + (BriJ.context().getString(R.string.points)));
                details.append(", " + (BriJ.context().getString(R.string.ltc)) + " = " + Integer.toString(bidCard.ltc) + " " +
                        (bidCard.adjHcp != 0 ? (BriJ.context().getString(R.string._adjusted_for_)) : "")
                        + bidCard.adjReason);
                if (bidCard.adjHcp != 0)
                    details.append(BriJ.context().getString(R.string._points_inflated_by_) +
                            Integer.toString(bidCard.adjHcp));
                // The LTC reduction is shown only when the current bid level is not 0.
                if (BidEngine.currentBid.mBidLevel != 0 && bidCard.adjLtc != 0)
                    details.append(BriJ.context().getString(R.string._and_ltc_reduced_by_) +
                            Integer.toString(bidCard.adjLtc));
                details.append("). ");

                details.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, details.length(), 0);
            }
            if(!C.Prefs.suppressFullHints) {
                details.append(" " + msg);
                // The size span starts at offset 1 to skip the space before the message.
                details.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 1, details.length(), 0);
                details.setSpan(new ForegroundColorSpan(Color.WHITE), 0, details.length(), 0);
            }
            ShowSuitColours(details, mNormalFontSize);

            // Glossary links are added over the details after suit colouring.
            ExplainJargon(details, details.length(), mHeadingFontSize * 5 / 6);
            result.append(details);

            // During play the auction so far and the unseen cards are added. The unseen-cards
            // heading names the defenders' hands when the hint seat is on declarer's side, and
            // partner plus declarer otherwise.
            if(C.Playing()) {
                StyleableSpannableStringBuilder inferred = new StyleableSpannableStringBuilder();
                inferred.append("\n" + BriJ.context().getString(R.string.bidding_));
                inferred.setSpan(new ForegroundColorSpan(Color.YELLOW), 1, inferred.length(), 0);

                inferred.append(BidEngineConfirm.BiddingSequence());
                inferred.setSpan(
                        new AbsoluteSizeSpan(mSmallFontSize, false),
                        0, inferred.length(), 0);
                ShowSuitColours(inferred, mSmallFontSize);
                result.append( inferred);

                inferred.clear();

                if (PlayCtl.DummyExposed()) {
                    if (C.SameSide(position, PlayCtl.mDeclarer)) {
                        inferred.append("\n" + BriJ.context().getString(R.string.unseen_cards) + BriJ.context().getString(R.string._from_defender_hands_));
                    } else
                        inferred.append("\n" + BriJ.context().getString(R.string.unseen_cards) + BriJ.context().getString(R.string._from_partner_and_declarer_));

                    inferred.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 255)), 1, inferred.length(), 0);
                    inferred.append(StrCardsUnseen(playCard.GetCardsSeen(), playCard.myHand.mOrientation));

                }
                ShowSuitColours(inferred, mSmallFontSize);
                inferred.setSpan(new AbsoluteSizeSpan(mSmallFontSize, false), 0, inferred.length(), 0);
                result.append( inferred);

            }

            // The inferences heading mentions play only during the play stage.
            StyleableSpannableStringBuilder inferred = new StyleableSpannableStringBuilder();
            inferred.append("\n" + BriJ.context().getString(R.string.inferences_from_bidding));
            if(C.Playing())
                inferred.append(BriJ.context().getString(R.string._and_play));
            inferred.append(":");
            inferred.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 255)), 0, inferred.length(), 0);
            inferred.setSpan(
                    new AbsoluteSizeSpan(mSmallFontSize, false), 1, inferred.length(), 0);

            result.append(inferred);
            inferred.clear();

            section2 = InferredInfo(suppressInfo, bidCard, playCard, position);

            ExplainJargon(section2, section2.length(), mHeadingFontSize*5/6);
            result.append(section2);

        } catch (Exception e){
            return new StyleableSpannableStringBuilder().append("Problem with Hint"+e.toString());
        }
        return result;
    }

    //---------------------------------------------------
    // Clears BriJ and pbn makeables
    //---------------------------------------------------
    void ClearPbnMakeables()
    {
        // Clears both cached tables and resets the Aim text to the intro.
        mBrijMakeablesText = null;
        ClearMakeablesInfo();
        RefreshPbnMakeables();

    }

    public void SetTarget(String target)
    {

        // The target string is only logged; the Aim text is rebuilt from the cached tables.
        Log.i(TAG,  "new target: "+target);
        mTextMakeables.setText(IntroMakeablesText());
        mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());

    }

    //-------------------------------------------------------
    // RefreshPbnMakeables covers situation when user has most recent target
    // and only pbn makeables needs replacing.
    //-------------------------------------------------------
    public static StyleableSpannableStringBuilder RefreshPbnMakeables()
    {
        // Returns only the deal-file part of the Aim text: the intro when there is no deal-file
        // table, otherwise the heading followed by the cached table.
        StyleableSpannableStringBuilder result = new StyleableSpannableStringBuilder();
        if(mPbnMakeablesText == null)
            result.append(IntroMakeablesText());
        else
            result.append(PbnHeading().append(mPbnMakeablesText));
        return result;
    }

    //---------------------------------------------------
    // IntroMakeablesText is text without the results
    //---------------------------------------------------
    static StyleableSpannableStringBuilder IntroMakeablesText()
    {
        StyleableSpannableStringBuilder result = new  StyleableSpannableStringBuilder();
        StyleableSpannableStringBuilder text;
        Log.d(TAG, "IntroMakeables pbnMakeables (for FormatResults)=" + (mPbnMakeablesText == null ? "null" : mPbnMakeablesText));

        // Without deal-file data the text is a waiting note, a pointer to downloading club boards,
        // and the BriJ targets link. With it, the text is the heading, the reveal/hide link and
        // the board links; once revealed, the tournament results, contract table, pairs results
        // and BriJ targets link follow.
        if(mPbnMakeablesText == null){

            text = new StyleableSpannableStringBuilder();
            text.appendWithStyle(new StyleSpan(Typeface.BOLD_ITALIC),
                    BriJ.context().getString(R.string.waiting_for_information_to_be_collected));
            text.append("\n"+BriJ.context().getString(R.string.you_can_download_boards_you_may_have_played_from_your_club_if_it_is_hosted_on_the_internet_via_bridgewebs_));
            text.append(MakeMakeablesLink());
            ShowSuitColours(text, mNormalFontSize);
            result.append(text);
        }
        else {
            text = new StyleableSpannableStringBuilder().append(PbnHeading());

            result.append(text);

            text = new StyleableSpannableStringBuilder();
            text.append(MakeRevealHideLink());

            result.append(text);
            result.append(MakePbnBrdLinks(mPbnMakeablesText == null));

            if (mRevealedMakeables) {
                StyleableSpannableStringBuilder results = PbnTournResult();
                result.append(results);
                result.append(mPbnMakeablesText);
                // Only the table just appended is shrunk to three quarters of the small size, for
                // example 20 px to 15 px, by spanning its length back from the end.
                result.setSpan(new AbsoluteSizeSpan(3*mSmallFontSize/4,false),
                        result.length()-mPbnMakeablesText.length(),
                        result.length(),0);

                text = FormatResults();
                result.append(text);

                StyleableSpannableStringBuilder cmd = MakeMakeablesLink();
                ShowSuitColours(cmd, mNormalFontSize);
                result.append(cmd);
                // The board links are repeated at the bottom only when the pairs results have more
                // than one character or the tournament section more than two.
                if (text.length()>1 || results.length()>2) {
                    result.append(MakePbnBrdLinks(mPbnMakeablesText == null));
                    result.append("\n\n");
                }
            }
        }
        return result;
    }

    static void ClearMakeablesInfo()
    {
        // Forgets both tables and shows the intro. It needs mTextMakeables, which the Aim tab
        // factory creates.
        mPbnMakeablesText = null;
        mBrijMakeablesText = null;
        mTextMakeables.setText(IntroMakeablesText());
        mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static void SetPbnInfo(BidEngine bidEngine)
    {
        Log.i(TAG, "uuu:SetPbnInfo entry");
        // Does nothing before the Aim tab exists. Otherwise it clears old data, formats the deal
        // file's makeable contracts, and caches them with suit colours in mPbnMakeablesText for
        // later redraws. It then shows the heading, board links, result, tables and the BriJ
        // targets link.
        if(mTextMakeables == null){
            Log.d(TAG, "SetPbnInfo: mTextMakeables == null");
            return;
        }

        ClearMakeablesInfo();
        StyleableSpannableStringBuilder text;
        StyleableSpannableStringBuilder result = new  StyleableSpannableStringBuilder();
        text = new StyleableSpannableStringBuilder().append(PbnHeading()).
                        append(MakePbnBrdLinks(false)).
                        append(PbnTournResult()).
                        append(FormatMakeableContracts(BridgeU12Activity.makeableContracts));
        mPbnMakeablesText = new StyleableSpannableStringBuilder().
                        append(FormatMakeableContracts(BridgeU12Activity.makeableContracts));
        ShowSuitColours(mPbnMakeablesText, mNormalFontSize);

        text.append(mPbnMakeablesText);
        text.append(MakeMakeablesLink());

        Log.d(TAG, "after FormatMakeableContracts in SetPbnInfo builder=" + text.toString());
        result.append(text);
        mTextMakeables.setText(result);
        mTextMakeables.setMovementMethod(LinkMovementMethod.getInstance());
        mTextMakeables.invalidate();
    }

    //---------------------------------------------------
    // PbnHeading shows the file, event, description and players of the pbn deal
    //---------------------------------------------------
   static StyleableSpannableStringBuilder PbnHeading()
    {
        // Adds in turn the folder and file, the file description, the first two comma-separated
        // event parts, the description and, when present, the players block under a yellow Players
        // label.
        StyleableSpannableStringBuilder pbnText = new StyleableSpannableStringBuilder();

        pbnText.append(PbnFolderFile()).append("\n");
            if(BridgeU12Activity.mFileDescFromDealFile != null && ! BridgeU12Activity.mFileDescFromDealFile.isEmpty())
                pbnText.append(BridgeU12Activity.mFileDescFromDealFile);

        pbnText.setSpan(new AbsoluteSizeSpan(mNormalFontSize,false),
                1, pbnText.length(), 0);

        pbnText.append(PbnTitle(0)).append(PbnTitle(1));
        pbnText.setSpan(new AbsoluteSizeSpan(mNormalFontSize,false),
                1, pbnText.length(), 0);
        pbnText.append(PbnDescription());

        StyleableSpannableStringBuilder players = new StyleableSpannableStringBuilder();
        // A players block consisting of a single space counts as absent.
        if(PbnPlayers().length() != 0 && !PbnPlayers().toString().equals(" ")) {
            players.append("\nPlayers:");
            players.setSpan(new ForegroundColorSpan(Color.YELLOW), 1, players.length(), 0);
            pbnText.append(players);
            pbnText.append(PbnPlayers());
        }

        return pbnText;
    }

    static StyleableSpannableStringBuilder PbnFileBoard()
    {
        // Returns the deal file name, or an empty builder when no name is set.
        StyleableSpannableStringBuilder brd = new StyleableSpannableStringBuilder();

        if (BridgeU12Activity.pbnFileName != null && !BridgeU12Activity.pbnFileName.isEmpty())
            brd.append(BridgeU12Activity.pbnFileName);

        return brd;
    }

    static StyleableSpannableStringBuilder PbnDescription()
    {
        StyleableSpannableStringBuilder des = new StyleableSpannableStringBuilder();

        // The description may contain HTML, which Html.fromHtml converts; a null description gives
        // an empty result. The fixed colour is applied only when the text has no font tag, so that
        // colours set in the markup are kept.
        if(BridgeU12Activity.mDescription == null)
            return des;

        if (!BridgeU12Activity.mDescription.isEmpty()) {
            des.append(Html.fromHtml(BridgeU12Activity.mDescription));
            des.append("\n");
        }
        des.setSpan(new AbsoluteSizeSpan(mNormalFontSize*4/3,false),
                1, des.length(), 0);
        if(!BridgeU12Activity.mDescription.contains("<font"))
            des.setSpan(new ForegroundColorSpan(Color.parseColor("#FFAF27")),
                    0, des.length(), 0);
        return des;
    }

    static StyleableSpannableStringBuilder PbnFolderFile()
    {
        StyleableSpannableStringBuilder path = new StyleableSpannableStringBuilder();

                // The folder appears only together with a file name. The folder part is white and
                // the file name yellow, with the yellow span starting one past the folder name's
                // length.
                if (BridgeU12Activity.pbnFileName != null && !BridgeU12Activity.pbnFileName.isEmpty() && BridgeU12Activity.pbnFolder != null)
                    path.append(BridgeU12Activity.pbnFolder + " / ");
                path.setSpan(new ForegroundColorSpan(Color.WHITE), 0, path.length(), 0);
                if (BridgeU12Activity.pbnFileName != null && !BridgeU12Activity.pbnFileName.isEmpty()) {
                    path.append(BridgeU12Activity.pbnFileName);
                    path.setSpan(new ForegroundColorSpan(Color.YELLOW), BridgeU12Activity.pbnFolder != null ? 1+BridgeU12Activity.pbnFolder.length() : 1, path.length(), 0);
                }
        return path;
    }

    static StyleableSpannableStringBuilder PbnTitle(int i)
    {
            StyleableSpannableStringBuilder name = new StyleableSpannableStringBuilder();
            // Returns part i of the comma-separated event. The result is empty when the event is
            // missing, "?" or "#", when it has too few parts, or when that part is a single space.
            if (BridgeU12Activity.mEventFromDealFile == null || BridgeU12Activity.mEventFromDealFile.isEmpty()
                     || BridgeU12Activity.mEventFromDealFile.equals("?") || BridgeU12Activity.mEventFromDealFile.equals("#"))
                return name;
            String []str = BridgeU12Activity.mEventFromDealFile.split(",");
            if(str.length <= i)
                return name;
            if(!str[i].equals(" ")) {
                name.append(str[i]);
                name.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F27")),
                        0, name.length(), 0);
            }
            return name;

    }

    static StyleableSpannableStringBuilder PbnPlayers()
    {
        StyleableSpannableStringBuilder players = new StyleableSpannableStringBuilder();
        // Names from the comma-separated players field are laid out two per line in landscape and
        // four in portrait, each line indented. Four names in landscape give two lines of two.
        if (BridgeU12Activity.mPlayersFromDealFile != null && !BridgeU12Activity.mPlayersFromDealFile.isEmpty()) {
            String[] str = BridgeU12Activity.mPlayersFromDealFile.split(",");
            for (int i = 0; i < str.length; i++) {
                if (i % (C.isLandscape ? 2 : 4) == 0)
                    players.append("\n       ");
                players.append(str[i] + "   ");
            }
            players.append("\n");
            players.setSpan(new ForegroundColorSpan(Color.GREEN), 0, players.length(), 0);
        }
        return players;
    }
    static StyleableSpannableStringBuilder PbnTournResult()
    {
        StyleableSpannableStringBuilder result = new  StyleableSpannableStringBuilder();
        StyleableSpannableStringBuilder section1 = new StyleableSpannableStringBuilder();

        // The contract line appears when a contract is recorded that does not start with ?. It
        // adds the declarer and the tricks made when these are known, and the session results
        // follow when present.
        if(BridgeU12Activity.mContractFromDealFile != null && !BridgeU12Activity.mContractFromDealFile.isEmpty()
                && !BridgeU12Activity.mContractFromDealFile.startsWith("?")) {
            section1.append("\nContract played: ");
            section1.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, section1.length(), 0);
            result.append(section1);

            // section1 is cleared and reused for each coloured part once the previous part has
            // been appended.
            section1.clear();
            section1.append(BridgeU12Activity.mContractFromDealFile);
            if (BridgeU12Activity.mDeclarerFromDealFile != null && !BridgeU12Activity.mDeclarerFromDealFile.isEmpty())
                section1.append(" by " + BridgeU12Activity.mDeclarerFromDealFile);
            if (BridgeU12Activity.mTricksMadeFromDealFile != null && !BridgeU12Activity.mTricksMadeFromDealFile.isEmpty())
                section1.append(", making " + BridgeU12Activity.mTricksMadeFromDealFile);
            section1.setSpan(new ForegroundColorSpan(Color.GREEN), 0, section1.length(), 0);
            result.append(section1);
        }

        section1.clear();
        if(BridgeU12Activity.mResultsFromDealFile != null && !BridgeU12Activity.mResultsFromDealFile.isEmpty()) {
            section1.append("\nSession results for all boards:");
            section1.setSpan(new ForegroundColorSpan(Color.YELLOW),
                    0, section1.length(), 0);
            result.append(section1);
            section1.clear();
            section1.append(FormatTournamentResults(BridgeU12Activity.mResultsFromDealFile));
            section1.append("\n");

            section1.setSpan(new ForegroundColorSpan(Color.GREEN), 0, section1.length(), 0);
            result.append(section1);
        }
        return result;

    }
    static StyleableSpannableStringBuilder FormatTournamentResults(String result)
    {
        StyleableSpannableStringBuilder section1 = new StyleableSpannableStringBuilder();

        // Splits on commas into rows of 2 entries in landscape or 4 in portrait, each left-aligned
        // in 7 characters and separated by tabs, in a monospace face. Only whole rows are printed:
        // 9 entries in landscape give 4 rows, and the ninth entry is left out.
        String []str = result.split(",");
        if(str.length < 1)
            return section1;

        int num = C.isLandscape ? 2 : 4;
        for(int i = 0; i < str.length/num; i++) {
            section1.append("\n");
            for (int j = 0; j < num; j++) {
                String s = str[i * num + j];
                String.format("%1$-7s", s);
                section1.append(String.format("%1$-7s", s) + "\t");
            }
        }
        section1.setSpan(new TypefaceSpan("monospace"), 0, section1.length(), 0);
        return section1;
    }


   //---------------------------------------------------
    // InferredInfo displays information obtained from make-ables & public info
    //---------------------------------------------------
    static StyleableSpannableStringBuilder InferredInfo(boolean suppressInfo, BidView bidCard, CardView playCard, int position)
    {
        Log.d(TAG, "InferredInfo() entry");
        String infLhoSummary = "";
        String infRhoSummary = "";
        String infPtnrSummary = "";
        int  lho, rho, partner, ltcSum = 0, hcpMax = 0, hcpMin = 0;

        // In play, the three summaries come from the played card's inferences and mBidCard is
        // replaced with an empty BidView. In bidding they come from the bid card, along with the
        // partnership's point range and LTC total. With neither, all three stay empty.
        if(C.Playing()){
            infPtnrSummary = playCard.GetInferred(HandViewCtl.RelDir.PTNR).ToPlaySummary();
            infRhoSummary = playCard.GetInferred(HandViewCtl.RelDir.RHO).ToPlaySummary();
            infLhoSummary = playCard.GetInferred(HandViewCtl.RelDir.LHO).ToPlaySummary();
            Log.d(TAG, "PartnerInf = "+infPtnrSummary);
            mBidCard = new BidView("","");
        }
        else if(bidCard != null) {
                infPtnrSummary = (bidCard.partnerInf == null ? "" : bidCard.partnerInf.ToSummary());
                infRhoSummary = (bidCard.rhoInf == null ? "" : bidCard.rhoInf.ToSummary());
                infLhoSummary = (bidCard.lhoInf == null ? "" : bidCard.lhoInf.ToSummary());
                hcpMin = bidCard.minTotHcp;
                hcpMax = bidCard.maxTotHcp;
                ltcSum = bidCard.minTotLtc;
            }
        StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();

        lho = C.lho(C.OrigPosition(position));
        rho = C.rho(C.OrigPosition(position));
        partner = C.Partner(C.OrigPosition(position));

        Log.d(TAG, "Prepare partner section");
        // Partner's section is left out during play when the hint seat is on declarer's side.
        // Every section needs a non-empty summary, and suppressInfo withholds the confirming bids.
        if((!C.Playing() || !C.SameSide(position, PlayCtl.mDeclarer)) && !infPtnrSummary.equals("")) {
            StyleableSpannableStringBuilder section = PrepareInfoSection
                    (DeclarerInferHeading((BriJ.context().getString(R.string.partner)), C.Partner(position), position),
                            partner, infPtnrSummary,
                            (C.Playing() ? null : bidCard.partnerInf), (suppressInfo ? null : BidEngineConfirm.partnerBid));
            builder.append(section);
        }

        if(!infRhoSummary.equals("")) {
            StyleableSpannableStringBuilder section = PrepareInfoSection
                    (DeclarerInferHeading((BriJ.context().getString(R.string.rho)), C.rho(position), position),
                            rho, infRhoSummary,
                            (C.Playing() ? null : bidCard.rhoInf), (suppressInfo ? null : BidEngineConfirm.rhoBid));
            builder.append(section);

        }

        if(!infLhoSummary.equals("")) {
            StyleableSpannableStringBuilder section = PrepareInfoSection
                    (DeclarerInferHeading((BriJ.context().getString(R.string.lho)), C.lho(position), position),
                            lho, infLhoSummary,
                            (C.Playing() ? null : bidCard.lhoInf), (suppressInfo ? null : BidEngineConfirm.lhoBid));
            builder.append(section);

        }

        // During bidding, the partnership line shows the point range and a total LTC of ltcSum +
        // 1. Below 17 it suggests level min(7, 18 - ltcSum), so ltcSum 12 shows 13 and suggests 6,
        // while ltcSum 10 is capped at 7.
        if (C.Bidding()) {
            StyleableSpannableStringBuilder ptrshp = new StyleableSpannableStringBuilder().append("\n\n" +
                            (BriJ.context().getString(R.string.my_partnership_)));
            ptrshp.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 255)), 1, ptrshp.length(), 0);

            builder.append(ptrshp);
            ptrshp = new StyleableSpannableStringBuilder().append((Integer.toString(hcpMin) + "-" + Integer.toString(hcpMax) + " " +
                    (BriJ.context().getString(R.string.points)) +
                    ";" + (BriJ.context().getString(R.string._total_ltc_)) +
                    Integer.toString(ltcSum + 1)));
            if (ltcSum < 17) {
                ptrshp.append((BriJ.context().getString(R.string._so_might_consider_bidding_to_) +
                        Integer.toString(Math.min(7, 18 - ltcSum)) +
                        (BriJ.context().getString(R.string._level_if_you_find_a_fit))));
            }
            ptrshp.append("\n");
            ptrshp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ptrshp.length(), 0);
            builder.append(ptrshp);

        }
        ShowSuitColours(builder, mSmallFontSize);

        StyleableSpannableStringBuilder advice = new StyleableSpannableStringBuilder();
        advice.appendBold("\n" + (BriJ.context().getString(R.string.did_you_know) + "\n\n"));
        advice.setSpan(new AbsoluteSizeSpan(mHeadingFontSize * 4 / 3, false),
                1, advice.length(), 0);
        // The did-you-know heading is a link that brings a random tip to the front.
        advice.setSpan(new ClickableSpan() {
            public void onClick(View v) {
                Log.i(TAG, "\nplay / bid link activated");
                BridgeU12Activity.BringTipToFront();
                BridgeU12Activity.DisplayRandomTip();
            }
        }, 1, advice.length(), 1);
        builder.append(advice);

        return builder;
    }

    static String DeclarerInferHeading(String relName, int otherSeat, int position) {

        // Bid hints, and hints for declarer's side, keep the relative name. For a defender, the
        // seat that is declarer is headed declarer and declarer's partner is headed dummy.
        String heading = "\n" + relName;

        if(mBidHintingMode)
            return heading;

        if(C.SameSide(position,PlayCtl.mDeclarer))
            return heading;

        if(otherSeat == PlayCtl.mDeclarer)
            return "\n"+BriJ.context().getString(R.string.declarer);
        if(C.SameSide(otherSeat, PlayCtl.mDeclarer))
            return "\n"+BriJ.context().getString(R.string.dummy);

        return heading;
    }

    static StyleableSpannableStringBuilder PrepareInfoSection(String header, int position, String srce,
                                                              InferredData info, BidView bidCard) {
        Log.d(TAG, "PrepareInfoSecion: " + header + " "+ srce);
        StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();
        // In play, the section about declarer's partner is titled dummy before dummy is exposed
        // and is dropped entirely afterwards.
        if ((!mBidHintingMode) && C.OrigPosition(position) == C.Partner(PlayCtl.mDeclarer)) {
            if(!PlayCtl.DummyExposed())
                header = "\n"+BriJ.context().getString(R.string.dummy);
            else
                return builder;
        }

        // The header carries its own leading newline and is followed by the first letter of the
        // seat's direction. The yellow span covers the header text after that newline, and white
        // covers the rest.
        builder.appendBold(header + " ("+C.dirText(position).charAt(0)+"): ");
        builder.append(srce);

        builder.setSpan(new ForegroundColorSpan(Color.WHITE), header.length()+1, builder.length(), 0);
        builder.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, builder.length(), 0);
        builder.setSpan(new ForegroundColorSpan(Color.YELLOW),
                1, header.length()+1, 0);
        ShowSuitColours(builder, mNormalFontSize);

        StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder();

        // Status detail is added only during bidding with hintDebug on. It includes vulnerability
        // and any point or LTC adjustment of the bid card.
        if (info != null && info.Status != null && C.Bidding()) {
            Log.d(TAG, "PrepareInfoSection info: bidInf OK");
            if (C.Prefs.hintDebug) {
                Log.d(TAG, "PrepareInfoSection info: hintDebug OK");
                if(bidCard != null) {
                    section.append(", " + (C.GetHandAtUpDownOrientation(bidCard.getMyDirection()).WeAreVulnerable()
                            ? (BriJ.context().getString(R.string.vulnerable))
                            : BriJ.context().getString(R.string.not_vulnerable)) + ". ");
                    if (!bidCard.adjReason.equals("")) {
                        section.append(bidCard.adjReason + ":");
                        if (bidCard.adjHcp != 0)
                            section.append(BriJ.context().getString(R.string._may_increase_points_by_) + Integer.toString(bidCard.adjHcp));
                        if (bidCard.adjLtc != 0)
                            section.append(BriJ.context().getString(R.string._and_reduce_ltc_by_) + Integer.toString(bidCard.adjLtc));
                    }
                }
                section.append(BriJ.context().getString(R.string._status_) + info.Status.toString()+") ");

            }
            section.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, section.length(), 0);
            section.setSpan(new ForegroundColorSpan(Color.WHITE), 0, section.length(), 0);
            builder.append(section);
        }

        return builder;
    }

    //-------------------------
    // Links words to details in Glossary
    //-------------------------
    static void ExplainJargon(StyleableSpannableStringBuilder builder, int len, int size)
    {
        // Skipped when glossary links are off. The first case-insensitive occurrence of each
        // keyword gets a larger size and a link. Tapping reads the linked text back from the view
        // and shows its glossary entry as a tip when one exists.
        if(!C.Prefs.glossaryLinksShown)
            return;

        String[] keyWords = Glossary.GlossEntry.GetKeywordList();
        String msg = builder.toString().toUpperCase();
        for(int i = 0; i < keyWords.length; i++) {
            int pos = msg.indexOf(keyWords[i].toUpperCase());
            if(pos >= 0) {
                    ClickableSpan clickable = new ClickableSpan() {
                        public void onClick(View v) {
                            String theWord = "";
                            Spanned s = (Spanned) ((TextView) v).getText();
                            int start = s.getSpanStart(this);
                            int end = s.getSpanEnd(this);
                            Log.i(TAG, "onClick [" + s.subSequence(start, end) + "]");
                            theWord += s.subSequence(start, end);
                            Log.i(TAG, "tWord=" + theWord+".");

                            String theReplace = Glossary.GlossEntry.FindGlossaryEntry(theWord);
                            if(theReplace != null) {
                                Log.i(TAG, "\nglossary link activated");

                                BridgeU12Activity.BringTipToFront();
                                BridgeU12Activity.mTip.SetGlossary(theReplace);
                                Log.i(TAG, "Glossary tip="+theReplace);
                                BridgeU12Activity.mTip.DisplayTip(true);
                            }
                        }
                    };
                builder.setSpan(new AbsoluteSizeSpan(size, false),
                       pos, pos + keyWords[i].length(), 0);
                builder.setSpan(clickable, pos, pos + keyWords[i].length(), 1);
            }
        }
    }

    //-------------------------
    // Adds foreground color to span to represent suits
    //-------------------------
    static void ShowSuitColours(final StyleableSpannableStringBuilder builder, int size) {
        ShowSuitColours(builder, size, false);
    }
    static void ShowSuitColours(final StyleableSpannableStringBuilder builder, int size, boolean abbrev) {
        // Scans every character for a suit symbol, and in abbreviated mode also for the letters C,
        // D, H and S. An abbreviated letter counts only next to a digit or one of *, A, K, Q, J,
        // so the H in 4H is coloured but the H in THE is skipped. Matches become a suit bitmap
        // when images for suits are on, otherwise a coloured monospace character.
        for (int i = 0; i < builder.length(); i++) {
            char ch = builder.charAt(i);
            char prev = 'x';
            if( i > 0)
                prev = builder.charAt(i-1);
            char next = 'x';
            if(i < (builder.length()-1))
                next = builder.charAt(i+1);
            int s = CheckSuit(ch, abbrev);
            if(s >= 0 ) {
                if(abbrev) {
                    if (!Character.isDigit(next) && !Character.isDigit(prev) &&
                            "*AKQJ".indexOf(next) < 0 && "*AKQJ".indexOf(prev) < 0)
                        continue;
                }
                Bitmap bm = null;

                if (C.Prefs.imagesForSuits){
                    // Bitmaps are fetched only for indexes 0 to 3, and a null bitmap leaves the
                    // character unstyled.
                    if (s >= 0 && s < 4)
                        bm = C.GetBitmapSuit(s , size, 1);
                    if(bm != null)
                        builder.setSpan(new ImageSpan(BriJ.context(), bm), i, i+1, 0);
                }else {
                    builder.setSpan(new ForegroundColorSpan(C.suitColourH(s)), i, i + 1, 0);
                    builder.setSpan(new TypefaceSpan("monospace"), i, i + 1, 0);
                }
            }
        }
    }

    static int CheckSuit(char c, boolean abbrev) {
        // Returns the index i whose C.suitChar(i) starts with c or, in abbreviated mode, whose
        // letter in the C, D, H, S order matches; otherwise -1.
        char [] name = {'C', 'D', 'H', 'S'};
        for (int i = 0; i < 4; i++) {
            if(c == C.suitChar(i).charAt(0) || (abbrev && c == name[i])) {
                return i;
            }
        }
        return -1;
    }

    //---------------------------------------------------
    // FormatMakeableContracts reformats strings for tabular display
    //---------------------------------------------------
    static StyleableSpannableStringBuilder FormatMakeableContracts(ArrayList<String> makeableContracts)
    {
        // A null list gives an empty table. Each entry is split on spaces into seat, denomination
        // letter and trick count. A new line starts whenever the seat letter changes, otherwise
        // entries are separated by tabs, so N S 9, N H 10, E S 4 give N: with 9 and 10 on one line
        // and E: with 4 on the next.
        if(makeableContracts == null)
            return(new StyleableSpannableStringBuilder());
        Log.d(TAG, "FormatMakeableContracts "+makeableContracts.toString());
        StyleableSpannableStringBuilder makeablesSection = new StyleableSpannableStringBuilder();
        char last = ' ';
        String [] line;

        ArrayList<String> list = new ArrayList<>();

        for(String s : makeableContracts){
            list.add(new String(s));
        }

        for(String s : list) {
            Log.d(TAG, String.format("FormatMakeableContracts() s = %s", s));
            // Empty entries are skipped. An entry starting with [ is written with a closing ] and
            // ends the table.
            if(s.length() == 0)
                continue;
            if(s.substring(0, 1).equals("[")) {
                makeablesSection.append("\n" + s + "]");
                break;
            }
            line =  s.split(" +");
            // Apart from the bracketed entry, every non-empty entry needs three space-separated
            // fields.
            char c = line[0].charAt(0);
            if(c != last) {
                last = c;
                makeablesSection.append("\n" + last + ": ");
            }
            else
                makeablesSection.append("\t");
            char c2 = line[1].charAt(0);
            String suit;
            // The denomination letters C, D, H and S map to suit symbols and N maps to the
            // no-trump string; any other value is shown as given.
            switch(c2){
                case 'C':
                    suit = C.suitChar(C.CLUB);
                    break;
                case 'D':
                    suit = C.suitChar(C.DIAM);
                    break;
                case 'H':
                    suit = C.suitChar(C.HEART);
                    break;
                case 'S':
                    suit = C.suitChar(C.SPADE);
                    break;
                case 'N':
                    suit = BriJ.context().getString(R.string.nt);
                    break;
                default:
                    suit = line[1];
                    break;
            }
            int t;
            // Counts below 10, including non-numeric ones read as 0, get a leading space so that
            // the columns line up.
            try {
                t = Integer.valueOf(line[2]);
            }catch (Exception e){
                t = 0 ;
            }
            if(t < 10)
                makeablesSection.append(" ");
            makeablesSection.append(line[2]);
            makeablesSection.append(suit);
        }

        makeablesSection.setSpan(new TypefaceSpan("monospace"), 0, makeablesSection.length(), 0);

        makeablesSection.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, makeablesSection.length(), 0);
        return makeablesSection;
    }
    //---------------------------------------------------
    // FormatResults reformats strings for tabular display
    //---------------------------------------------------
    static StyleableSpannableStringBuilder FormatResults()
    {

        int start;

        Log.d(TAG, "FormatResults: entry");

        // Returns an empty builder when no score table is loaded. Each newline-separated row loses
        // its ! markers, and rows that began with ! get a dark green background.
        if(BridgeU12Activity.mScoreTable == null || BridgeU12Activity.mScoreTable.equals("")) {
            Log.d(TAG, "uuu:mScoretable is blank");
            return (new StyleableSpannableStringBuilder());
        }

        StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder();

        section.append("\n" + (BriJ.context().getString(R.string.pairs_results)) + "\n");
        section.setSpan(new AbsoluteSizeSpan(mNormalFontSize, false), 0, section.length(), 0);
        section.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, section.length(), 0);

        start = section.length();

            int count = 0;
            String str[] = BridgeU12Activity.mScoreTable.split("\n");

            for (String s : str) {

                count++;
                String row = s.replace("!", "") + "\n";

                StyleableSpannableStringBuilder tempBoard = new  StyleableSpannableStringBuilder();

                // Rows containing pass keep their first six characters followed by Passed Out.
                // Other rows with N at index 12 followed by a space or X get a T inserted, so 3N
                // becomes 3NT; such rows need at least 14 characters.
                if(row.toLowerCase().contains("pass"))
                    row = row.substring(0, 6) + " Passed Out\n";
                else {
                Math.min(22, s.length());
                if (row.charAt(12) == 'N' && (row.charAt(13) == ' ' || row.charAt(13) == 'X')) {
                    row = row.substring(0, 13) + "T" + row.substring(13, row.length() - 1) + "\n";
                }
                }

                tempBoard.append(row);
                if (s.startsWith("!"))
                    tempBoard.setSpan(new BackgroundColorSpan(Color.rgb(0, 95, 0)),
                            0, tempBoard.length(), 0);
                    // Suit letters are coloured in abbreviated mode for rows that do not contain
                    // PASS.
                    if (count > 0 && !s.contains("PASS"))
                        ShowSuitColours(tempBoard, mSmallFontSize*6/8, true);
                section.append(tempBoard);
            }
            int end = section.length();

            // Table rows use monospace at five sixths of the small size on large landscape tablets
            // and three quarters elsewhere, so 24 px becomes 20 px or 18 px.
            if (C.isLandscape && C.isLargeTablet){
                section.setSpan(new TypefaceSpan("monospace"), start, end, 0);
                section.setSpan(new AbsoluteSizeSpan(mSmallFontSize*5/6, false), start, end, 0);

            }
            else {
                section.setSpan(new TypefaceSpan("monospace"), start, end, 0);
                section.setSpan(new AbsoluteSizeSpan(mSmallFontSize*3/4, false), start, end, 0);

            }

        return section;
    }

    //---------------------------------------------------
    // StrCardsUnseen uses inferred info to identify the cards not yet accounted for
    //---------------------------------------------------
    static String StrCardsUnseen(boolean [][] seen, int orient)
    {
        // For each suit from C.SPADE down to 0, lists the denominations from C.ACE down whose seen
        // flag is false, one suit per line.
        String msg = "";
        for(int s = C.SPADE; s >= 0; s--) {
            msg += "\n" + C.suitChar(s) + ":";
            for(int d = C.ACE; d >= 0; d--) {
                    if (!seen[s][d])
                        msg += " " + C.StrDenomTrans(d, true);
            }
        }
        return msg;
    }

        //----------------------------------------------------
    //  Methods to restrict action handlers to trigger cards
    //----------------------------------------------------
    static public void DisableButtonsExcept(btnType... btns){

        // Greys out and disables every landscape button and its portrait copy, then re-enables
        // both copies of each listed type. Null slots are skipped.
        for (Button btn : buttons) {
            if (btn == null) continue;
            btn.setBackgroundColor(Color.GRAY);
            btn.setPadding(0, 0, 0, 0);
            btn.setEnabled(false);
            Button b1 = (Button)mBtnLayout2a.findViewById(btn.getId());
            if(b1 == null)
            b1 = (Button)mBtnLayout2b.findViewById(btn.getId());
            if(b1 != null) {
                b1.setBackgroundColor(Color.GRAY);
                b1.setPadding(0, 0, 0, 0);
                b1.setEnabled(false);
            }
            // A listed type matches when the button's view id equals its ordinal, and the break
            // stops the search after the first match.
            for (btnType w : btns) {
                if (btn.getId() == w.ordinal()) {
                    btn.setBackgroundResource(R.drawable.brij_button_bkgnd);
                    btn.setPadding(0, 0, 0, 0);
                    btn.setEnabled(true);
                    b1 = (Button)mBtnLayout2a.findViewById(btn.getId());
                    if(b1 == null)
                        b1 = (Button)mBtnLayout2b.findViewById(btn.getId());
                    if(b1 == null) continue;
                    b1.setBackgroundResource(R.drawable.brij_button_bkgnd);
                    b1.setPadding(0, 0, 0, 0);
                    b1.setEnabled(true);
                    break;
                }
            }
        }
    }
    static public void EnableAllButtons()
    {
        // Restores the background, padding and enabled state of every button and its portrait
        // copy, skipping null slots.
        for (Button btn : buttons) {
            if(btn == null) continue;
            btn.setBackgroundResource(R.drawable.brij_button_bkgnd);
            btn.setPadding(0, 0, 0, 0);
            btn.setEnabled(true);
            Button b1 = (Button)mBtnLayout2a.findViewById(btn.getId());
            if(b1 == null)
                b1 = (Button)mBtnLayout2b.findViewById(btn.getId());
            if(b1 == null) continue;
            b1.setBackgroundResource(R.drawable.brij_button_bkgnd);
            b1.setPadding(0, 0, 0, 0);
            b1.setEnabled(true);
        }
    }
}
