package com.qualanix.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main activity's jobs, each from the app's start (SplashScreen into BridgeU12Activity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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

	static final String DOUBLED = "[Event \"Test\"]\n[Board \"1\"]\n[Dealer \"W\"]\n[Vulnerable \"All\"]\n"
			+ "[Deal \"W:AKQJ.AKQ.AKQ.AKQ 765.765.8765.432 T98.JT98.JT9.JT9 432.432.432.8765\"]\n";

	/** The user doubles the robots' contract, which they make; the robots' result in it is the BriJ1 line. */
	@Test
	public void aDoubledContractMadeIsScoredAgainstTheRobotsInTheSameContract() throws Exception {
		MenuTest.startWithBoard("doubled.pbn", DOUBLED);

		// South passes, and doubles West's last bid from the pass-out seat.
		AppRun.touchPause();
		AppRun.waitFor("the end of the auction", () -> {
			if (AppRun.userToBid())
				AppRun.tap(AppRun.sheet(0, 0, BidCtl.mNoOfPasses == 2 && !BidCtl.mLatestBidWasDoubled
						? BiddingBox.specialType.DOUBLE : BiddingBox.specialType.PASS));
			return C.Playing();
		});
		AppRun.bidAndPlayToEnd();

		// West holds 13 top tricks. 3NT doubled, vulnerable, making 13: 200, 500 for game, 50 for the
		// double and 4 x 200; BriJ1, the robots in the same contract, scores the same.
		int lines = 0;
		for (ScoreSheet.ResultLine line : ScoreSheet.mScoresList)
			if (line.player.equals(ScoreSheet.Me) || line.player.equals("BriJ1")) {
				assertEquals(line.player, "3NT DBL", line.contract);
				assertEquals(line.player, -1550, line.duplicateScore);
				lines++;
			}
		assertEquals(2, lines);
	}

	/** The next card, played while the last trick waits to be put away, puts it away to the side that won it. */
	@Test
	public void aTrickPutAwayByTheNextCardGoesToItsWinners() throws Exception {
		MenuTest.startWithBoard("doubled.pbn", DOUBLED);
		AppRun.waitFor("a trick waiting to be put away", () -> {
			if (C.pauseIsVisible && C.pauseView.getVisibility() == View.VISIBLE)
				AppRun.touchPause();
			else if (AppRun.userToBid())
				AppRun.bidAsUser();
			else if (AppRun.userToPlay())
				AppRun.playAsUser();
			return PlayCtl.mPutAwayHandler != null;
		});
		int winner = PlayCtl.mDelayRoundWinnerDirection, round = PlayCtl.mRoundNumber;
		assertTrue(C.isEW(winner));
		PlayCtl.Suggest().PlayCard();	// the lead, as a touch or the other device gives it
		for (int seat = 0; seat < 4; seat++)
			assertEquals(C.SameSide(seat, winner) ? CardView.stateType.WON : CardView.stateType.LOST,
					C.GetHandAtUpDownOrientation(seat).cardsPlayedList.get(round - 2).getState());
		AppRun.waitFor("the user's turn", AppRun::userToPlay);
	}

	/** The laws' scores of doubled and redoubled contracts, made and down, as the score sheet records them. */
	@Test
	public void doubledAndRedoubledContractsScoreAsTheLawsGive() {
		AppRun.start();
		BridgeU12Activity.vulnerability = PbnReader.V_NS;
		// level, strain, doubled (1) or redoubled (2), declarer (North vulnerable, East not), tricks, N-S score:
		// 200 + 500 + 50 + 2 x 200; 480 + 300 + 100; 40 + 50 + 50; four down 100 + 200 + 200 + 300,
		// 200 + 400 + 400 + 600, five down 600 more; vulnerable 400 + 3 x 600.
		int[][] results = { { 3, 4, 1, C.NORTH, 11, 1150 }, { 4, 3, 2, C.EAST, 10, -880 }, { 1, 0, 1, C.EAST, 7, -140 },
				{ 4, 3, 1, C.EAST, 6, 800 }, { 4, 3, 2, C.EAST, 6, 1600 }, { 5, 3, 2, C.EAST, 6, 2200 },
				{ 4, 3, 2, C.NORTH, 6, -2200 } };
		for (int[] r : results) {
			BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.SESSION, "club", r[0], r[1], r[2] == 1,
					r[2] == 2, r[3], r[4], false, false);
			ScoreSheet.ResultLine line = ScoreSheet.mScoresList.get(ScoreSheet.mScoresList.size() - 1);
			assertEquals(line.contract + " by " + line.declarer + " taking " + r[4], r[5], line.duplicateScore);
		}
	}

	@Test
	public void theControlPanelButtonsDoTheirJobs() {
		AppRun.start();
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
		returnDeal(main, request, Robolectric.buildActivity(PbnReader.class, readerIntent).setup().get());
	}

	/** The reader, closed on the user's choice, returns its result to the activity. */
	static void returnDeal(BridgeU12Activity main, ShadowActivity.IntentForResult request, PbnReader reader) {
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

	/** A file manager or mail opens a deal file with the app (the manifest's file intent filter). */
	static Intent view(String name, String text) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream");
	}

	/** The deal file reader the main activity starts for the file opened from outside. */
	static ShadowActivity.IntentForResult importRequest(BridgeU12Activity main) {
		AppRun.waitFor("the table", () -> BridgeU12Activity.mCardTable != null
				&& BridgeU12Activity.mCardTable.getContext() == main);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PbnReader.class.getName(), request.intent.getComponent().getClassName());
		return request;
	}

	@Test
	public void aPbnFileOpenedFromOutsideOnAColdStartIsBid() throws Exception {
		// The app is not running: nothing has set the deal folder yet.
		C.dealDir = null;
		BridgeU12Activity main = AppRun.start(view("club night.pbn", DEALS));
		ShadowActivity.IntentForResult request = importRequest(main);
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, request.intent).setup().get();
		// The file's list of boards: the user touches board 2.
		MenuTest.touchRow(reader.findViewById(R.id.pbnlistview), "Board \"2\"");
		returnDeal(main, request, reader);

		assertTrue(new File(C.dealDir, PbnReader.IMPORT + "/club night.pbn").exists());
		assertEquals(C.HandPosition(C.SOUTH), BidCtl.mDealer);
		assertTrue(holds(BridgeU12Activity.hands[C.WEST], C.SPADE, C.ACE));
		assertTrue(C.Bidding() && C.pauseIsVisible);

		// Opened again and left by Back in the reader: a new deal is bid, and the import is over.
		main = AppRun.start(view("club night.pbn", DEALS));
		request = importRequest(main);
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", PbnReader.intentPbnPath);
		assertTrue(C.pauseView != null && C.pauseView.getParent() == BridgeU12Activity.mCardTable && C.Bidding());
	}

	@Test
	public void aLinFileOpenedFromOutsideWhileTheAppRunsIsBid() throws Exception {
		AppRun.start();
		// The hands from South (dealer 4 is East), South void in clubs and West in spades, East's
		// left for the reader; South opens 1NT and North raises.
		BridgeU12Activity main = AppRun.start(view("teams.lin",
				"ah|Board 1|md|4ST76543HT87DAQ75,H962DT83CKQJT542,SAKQ2HK53DJ64CA97,|sv|n|mb|p|mb|1N|mb|p|mb|3N|mb|p|mb|p|mb|p|pc|C5|"));
		ShadowActivity.IntentForResult request = importRequest(main);
		readDeal(main, request, request.intent);

		assertEquals(C.HandPosition(C.EAST), BidCtl.mDealer);
		assertEquals(PbnReader.V_NS, BridgeU12Activity.vulnerability);
		assertTrue(holds(BridgeU12Activity.hands[C.NORTH], C.SPADE, C.ACE));
		assertTrue(holds(BridgeU12Activity.hands[C.EAST], C.HEART, C.ACE));
		assertTrue(holds(BridgeU12Activity.hands[C.WEST], C.CLUB, C.KING));
		String pbn = new String(Files.readAllBytes(new File(C.dealDir, PbnReader.IMPORT + "/temp.pbn").toPath()), StandardCharsets.UTF_8);
		assertTrue(pbn, pbn.contains("[Declarer \"South\"]") && pbn.contains("[Play \"West\"]"));
		assertTrue(C.Bidding() && C.pauseIsVisible);
	}

	@Test
	public void aFileDeletedInTheDealReaderIsGoneAndTheNextOneOpens() throws Exception {
		BridgeU12Activity main = AppRun.start();
		Files.write(new File(C.dealDir, "a deal.pbn").toPath(), DEALS.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(C.dealDir, "b deal.pbn").toPath(), MenuTest.STRONG_SOUTH.getBytes(StandardCharsets.UTF_8));
		press(HintView.btnType.BTN_LOAD_BRD);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, request.intent).setup().get();
		ListView list = reader.findViewById(R.id.pbnlistview);

		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.pbnRowTextView)).getText().toString().equals("a deal.pbn"))
				list.getChildAt(i).findViewById(R.id.btnDeletePbn).performClick();
		assertFalse(new File(C.dealDir, "a deal.pbn").exists());
		MenuTest.touchRow(list, "b deal.pbn");
		returnDeal(main, request, reader);

		assertEquals("b deal.pbn", BridgeU12Activity.pbnFileName);
		assertEquals(C.HandPosition(C.SOUTH), BidCtl.mDealer);
		assertTrue(C.Bidding() && C.pauseIsVisible);
	}

	@Test
	public void eachBundledFolderOffersItsDealsAndOneIsDealt() {
		BridgeU12Activity main = AppRun.start();
		for (String folder : new String[] { PbnReader.FASTTRACK, PbnReader.GREENBOOK, PbnReader.TOURNAMENT,
				PbnReader.CLUB_SESSION_SAMPLES, PbnReader.CLUB_SESSION_SAMPLES2 })
			assertTrue(folder, new File(C.dealDir, folder).list().length > 0);

		press(HintView.btnType.BTN_LOAD_BRD);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, request.intent).setup().get();
		MenuTest.touchRow(reader.findViewById(R.id.pbnlistview), PbnReader.CLUB_SESSION_SAMPLES + "/");
		// The folder's session, a lin file of one board.
		MenuTest.touchRow(reader.findViewById(R.id.pbnlistview), null);
		returnDeal(main, request, reader);

		assertEquals(PbnReader.CLUB_SESSION_SAMPLES, BridgeU12Activity.pbnFolder);
		assertEquals("sample session.lin", BridgeU12Activity.pbnFileName);
		assertEquals(C.HandPosition(C.SOUTH), BidCtl.mDealer);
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
