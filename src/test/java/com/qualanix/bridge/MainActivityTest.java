package com.qualanix.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main activity's jobs, each from the app's start (SplashScreen into BridgeU12Activity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class MainActivityTest {
	@Before
	public void setUp() {
		AppRun.setUp();
	}

	@After
	public void tearDown() throws InterruptedException {
		AppRun.tearDown();
	}

	static int[][] deal() {
		int[][] copy = new int[4][];
		for (int i = 0; i < 4; i++)
			copy[i] = CardPack.mHand[i].clone();
		return copy;
	}

	/** The control-panel button the user sees (the portrait copy in portrait). */
	static Button button(HintView.btnType type) {
		if (C.isPortrait) {
			View b = HintView.mBtnLayout2a.findViewById(type.ordinal());
			return (Button) (b != null ? b : HintView.mBtnLayout2b.findViewById(type.ordinal()));
		}
		return HintView.buttons[type.ordinal()];
	}

	/** The user touches a tab of the control panel. */
	static void showTab(int tab) {
		BridgeU12Activity.hintView.getTabWidget().getChildTabViewAt(tab).performClick();
		assertEquals(tab, BridgeU12Activity.hintView.getCurrentTab());
	}

	/** The user touches a button of the Menu tab. */
	static void press(HintView.btnType type) {
		showTab(HintView.CONTROL_PANEL);
		Button b = button(type);
		assertTrue(type + " is shown", b.isShown());
		assertTrue(type + " is enabled", b.isEnabled());
		b.performClick();
	}

	@Test
	public void aNewDealShows() {
		AppRun.start();

		Set<Integer> cards = new HashSet<>();
		for (int k = 0; k < 4; k++) {
			HandView hand = BridgeU12Activity.hands[k];
			assertEquals(C.HandPosition(k), hand.mOrientation);
			assertEquals(13, hand.cardsInHand.size());
			for (CardView c : hand.cardsInHand) {
				cards.add(c.GetSuit() * 13 + c.GetDenom());
				assertTrue(c.getWidth() > 0);
			}
		}
		assertEquals(52, cards.size());
		// South's cards face the user at the bottom of the table, North's at the top.
		assertTrue(BridgeU12Activity.hands[C.SOUTH].getTop() > BridgeU12Activity.hands[C.NORTH].getTop());
		assertEquals(View.VISIBLE, BidCtl.mBiddingBox.getVisibility());
		assertTrue(C.Bidding());
		assertEquals(View.VISIBLE, C.pauseView.getVisibility());
		assertEquals(View.GONE, BridgeU12Activity.mContractWindow.getVisibility());
		assertNotNull(BidCtl.mRoboTargetContract);
	}

	@Test
	public void theUserBidsAndPlaysTheHandAndItIsScored() {
		AppRun.start();
		AppRun.bidAndPlayToEnd();

		assertEquals(52, PlayHistory.GetPlayCount());
		assertEquals(View.VISIBLE, BridgeU12Activity.mScoreSheet.getVisibility());
		String contract = ContractLayout.mContractlevel + C.suitChar(ContractLayout.mContractSuit);
		boolean scored = false;
		for (ScoreSheet.ResultLine line : ScoreSheet.mScoresList)
			if (line.player.equals(BriJ.context().getString(R.string.my_game))) {
				assertTrue(line.contract, line.contract.startsWith(contract));
				assertEquals(ContractLayout.mTricksMade, line.trickCount);
				scored = true;
			}
		assertTrue("no line for my game on the score sheet", scored);
	}

	@Test
	public void theControlPanelButtonsDoTheirJobs() {
		BridgeU12Activity main = AppRun.start();
		int[][] deal = deal();

		// Show all: every hand face up, and back.
		boolean visible = C.Prefs.cardsVisible;
		press(HintView.btnType.BTN_SHOWALL);
		assertEquals(!visible, C.Prefs.cardsVisible);
		press(HintView.btnType.BTN_SHOWALL);
		assertEquals(visible, C.Prefs.cardsVisible);

		// Rotate: the table turns a quarter, the same cards are bid again from the pause screen.
		int dealer = BidCtl.mDealer;
		press(HintView.btnType.BTN_ROTATE);
		assertEquals(1, C.GetRotationCount());
		assertEquals(C.HandPosition(C.NORTH), BridgeU12Activity.hands[C.NORTH].mOrientation);
		assertEquals(C.Rotate(dealer), BidCtl.mDealer);
		assertArrayEquals(deal, deal());
		assertTrue(C.Bidding() && C.pauseIsVisible);

		// New game: another deal, dealt by the next dealer.
		dealer = BidCtl.mDealer;
		press(HintView.btnType.BTN_NEW_GAME);
		assertEquals(C.Rotate(dealer), BidCtl.mDealer);
		assertFalse(java.util.Arrays.deepEquals(deal, deal()));
		deal = deal();
		assertTrue(C.Bidding() && C.pauseIsVisible);

		// Load board: the deal-file reader, for a result.
		press(HintView.btnType.BTN_LOAD_BRD);
		ShadowActivity.IntentForResult load = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PbnReader.class.getName(), load.intent.getComponent().getClassName());
		assertEquals(BridgeU12Activity.PBN_REQUEST, load.requestCode);

		// Bidding under way: Score shows the score sheet.
		AppRun.touchPause();
		AppRun.waitFor("the user's turn to bid", AppRun::userToBid);
		press(HintView.btnType.BTN_SCORESHEET);
		assertEquals(View.VISIBLE, BridgeU12Activity.mScoreSheet.getVisibility());

		// Rebid: the auction starts again on the same cards.
		press(HintView.btnType.BTN_REBID);
		assertEquals(View.GONE, BridgeU12Activity.mScoreSheet.getVisibility());
		assertEquals(0, BidHistory.GetBidCount());
		assertArrayEquals(deal, deal());
		assertTrue(C.Bidding() && C.pauseIsVisible);

		// Auto, at the user's turn: the robots bid every seat, South's too, to the end of the auction.
		AppRun.touchPause();
		AppRun.waitFor("the user's turn to bid", AppRun::userToBid);
		press(HintView.btnType.BTN_AUTO);
		AppRun.waitFor("the end of the auction", () -> BidCtl.mNoOfPasses >= 3 && !BidCtl.endOfBiddingReached);
		assertFalse(C.GetHandAtUpDownOrientation(C.SOUTH).bids.isEmpty());
	}

	@Test
	public void theHintTabExplainsTheBidOrCardAndTheAimTabShowsTargets() {
		AppRun.start();

		// Hint: at the user's turn to bid, the bid the engine would make and why.
		AppRun.touchPause();
		AppRun.waitFor("the user's turn to bid", AppRun::userToBid);
		assertEquals(HintView.HINT_PANEL, BridgeU12Activity.hintView.getCurrentTab());
		String hint = HintView.mTextSuggest.getText().toString();
		BidView bid = BidCtl.Suggest(BidCtl.mBidDirection);
		assertTrue(hint, hint.contains(bid.ToString()));
		assertTrue(hint, hint.contains(C.dirText(C.OrigPosition(BidCtl.mBidDirection))));

		// ... and at the user's turn to play, the card.
		AppRun.waitFor("the user's turn to play", () -> {
			if (C.pauseIsVisible && C.pauseView.getVisibility() == View.VISIBLE)
				AppRun.touchPause();
			else if (AppRun.userToBid())
				AppRun.bidAsUser();
			return AppRun.userToPlay() && PlayCtl.mRoundNumber == 1;
		});
		assertEquals(HintView.HINT_PANEL, BridgeU12Activity.hintView.getCurrentTab());
		hint = HintView.mTextSuggest.getText().toString();
		assertTrue(hint, hint.contains(BriJ.context().getString(R.string.play)));
		assertTrue(hint, hint.contains(HintView.mPlayCard.toStringTrans().trim()));

		// Aim, on a new deal: the robots' target contract, then the targets for every declarer
		// and strain.
		press(HintView.btnType.BTN_NEW_GAME);
		showTab(HintView.MAKEABLES_PANEL);
		String aim = HintView.mTextMakeables.getText().toString();
		String targets = BriJ.context().getString(R.string.brij_targets);
		assertTrue(aim, aim.contains(targets));
		assertTrue(aim, aim.contains(BidCtl.mRoboTargetContract));
		AppRun.clickLink(HintView.mTextMakeables, targets);
		AppRun.waitFor("the targets", () -> !HintView.IsBusyWithMakeables());
		Matcher rows = Pattern.compile("\n[A-Z]: ").matcher(HintView.mTextMakeables.getText());
		int n = 0;
		while (rows.find())
			n++;
		assertEquals(HintView.mTextMakeables.getText().toString(), 4, n);
	}

	static final String DEALS = "[Event \"Test\"]\n"
			+ "[Board \"1\"]\n"
			+ "[Dealer \"E\"]\n"
			+ "[Vulnerable \"NS\"]\n"
			+ "[Deal \"N:AKQ2.K53.J64.A97 J98.AQJ4.K92.863 T76.T87.AQ75.KQ4 543.962.T83.JT52\"]\n"
			+ "\n"
			+ "[Board \"2\"]\n"
			+ "[Dealer \"S\"]\n"
			+ "[Vulnerable \"EW\"]\n"
			+ "[Deal \"N:J98.AQJ4.K92.863 T76.T87.AQ75.KQ4 543.962.T83.JT52 AKQ2.K53.J64.A97\"]\n";

	/** The deal file reader started by the activity's intent, returning its result to the activity. */
	static void readDeal(BridgeU12Activity main, ShadowActivity.IntentForResult request, Intent readerIntent) {
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, readerIntent).setup().get();
		assertTrue(reader.isFinishing());
		ShadowActivity r = shadowOf(reader);
		shadowOf(main).receiveResult(request.intent, r.getResultCode(), r.getResultIntent());
	}

	static boolean holds(HandView hand, int suit, int denom) {
		for (CardView c : hand.cardsInHand)
			if (c.GetSuit() == suit && c.GetDenom() == denom)
				return true;
		return false;
	}

	@Test
	public void aBoardLoadedFromADealFileIsBidAndTheNextOneFollows() throws Exception {
		BridgeU12Activity main = AppRun.start();
		Files.write(new File(C.dealDir, "test.pbn").toPath(), DEALS.getBytes(StandardCharsets.UTF_8));

		press(HintView.btnType.BTN_LOAD_BRD);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The user picks board 1 of test.pbn in the reader's lists.
		Intent pick = new Intent(request.intent)
				.putExtra(PbnReader.P_CHOSEN_FILE, "test.pbn")
				.putExtra(PbnReader.P_CHOSEN_BOARD, "Board \"1\"")
				.putExtra(PbnReader.P_LOAD_DIRECT, "true");
		readDeal(main, request, pick);

		assertEquals("test.pbn", BridgeU12Activity.pbnFileName);
		assertEquals("Board \"1\"", BridgeU12Activity.pbnLastBoard);
		assertEquals(C.HandPosition(C.EAST), BidCtl.mDealer);
		assertEquals(PbnReader.V_NS, BridgeU12Activity.vulnerability);
		assertTrue(holds(BridgeU12Activity.hands[C.NORTH], C.SPADE, C.ACE));
		assertTrue(holds(BridgeU12Activity.hands[C.WEST], C.CLUB, C.ACE - 3));
		assertTrue(C.Bidding() && C.pauseIsVisible);
		String aim = HintView.mTextMakeables.getText().toString();
		assertTrue(aim, aim.contains("brd 1"));

		// Next board, from the link on the Aim tab.
		AppRun.clickLink(HintView.mTextMakeables, BriJ.context().getString(R.string.next_board));
		request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("NEXT", request.intent.getStringExtra(PbnReader.P_DIRECTION));
		readDeal(main, request, request.intent);

		assertEquals("Board \"2\"", BridgeU12Activity.pbnLastBoard);
		assertEquals(C.HandPosition(C.SOUTH), BidCtl.mDealer);
		assertEquals(PbnReader.V_EW, BridgeU12Activity.vulnerability);
		assertTrue(holds(BridgeU12Activity.hands[C.WEST], C.SPADE, C.ACE));
		assertTrue(C.Bidding() && C.pauseIsVisible);
	}

	@Test
	public void aHintPopupShowsEachEndNoticeOnceAndReadably() {
		BidCtl.mDealer = C.WEST; // the robots call before the user
		AppRun.start();
		AppRun.touchPause();
		AppRun.waitFor("the user's turn to bid", AppRun::userToBid);

		// Previous at the first call, twice: the notice shows once.
		BidView first = BidEngine.bids.get(0);
		AppRun.tap(first);
		HintPopup popup = first.mHintPopup;
		int paper = ((GradientDrawable) popup.hintPopup.getBackground()).getColor().getDefaultColor();
		for (int ink : new int[] { popup.txtHintPopup.getCurrentTextColor(), Color.WHITE }) // white: the headings
			assertTrue(Math.abs(Color.luminance(ink) - Color.luminance(paper)) > 0.5);
		popup.btnPrevious.performClick();
		String text = popup.txtHintPopup.getText().toString();
		assertTrue(text, text.startsWith(" " + BriJ.context().getString(R.string.there_are_no_more_earlier_hints_to_show)));
		popup.btnPrevious.performClick();
		assertEquals(text, popup.txtHintPopup.getText().toString());

		// ... and Next at the last.
		BidView last = BidEngine.bids.get(BidEngine.bids.size() - 1);
		AppRun.tap(last);
		popup = last.mHintPopup;
		popup.btnNext.performClick();
		text = popup.txtHintPopup.getText().toString();
		assertTrue(text, text.startsWith(" " + BriJ.context().getString(R.string.there_are_no_more_later_hints_to_show_)));
		popup.btnNext.performClick();
		assertEquals(text, popup.txtHintPopup.getText().toString());
	}
}
