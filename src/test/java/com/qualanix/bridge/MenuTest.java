package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The main activity's Options menu, the table's long press and the activity's dialogs, each from
 * the app's start (SplashScreen into BridgeU12Activity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuTest {
	@Before
	public void setUp() {
		AppRun.setUp();
	}

	@After
	public void tearDown() throws InterruptedException {
		AppRun.tearDown();
		// The next test's settings screen shows them all again, as in a new process.
		PrefSettingsActivity.xmlPrefSettings = R.xml.prefsettings;
	}

	/** The Options button shows the action bar; the user then picks the entry from its menu. */
	static void choose(BridgeU12Activity main, int id) {
		if (!BridgeU12Activity.mActionBar.isShowing()) {
			MainActivityTest.press(HintView.btnType.BTN_OPTIONS);
			AppRun.waitFor("the action bar", BridgeU12Activity.mActionBar::isShowing);
		}
		assertTrue("no menu entry " + main.getResources().getResourceEntryName(id),
				main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
		AppRun.step();
	}

	/** A long press on the table, then the entry of the menu it offers. */
	static void longPress(String entry) {
		assertTrue(BridgeU12Activity.mCardTable.performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItem(i).toString().equals(entry)) {
				shadowOf(menu).clickOnItem(i);
				AppRun.step();
				return;
			}
		fail("the long press offers no \"" + entry + "\"");
	}

	/** The activity the main activity started last (null if none), forgetting any before it. */
	static Intent started(BridgeU12Activity main) {
		ShadowActivity s = shadowOf(main);
		Intent last = null;
		for (Intent next; (next = s.getNextStartedActivity()) != null;)
			last = next;
		while (s.getNextStartedActivityForResult() != null)
			;
		return last;
	}

	/** A dialog button, as the user touches it. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		AppRun.step();
	}

	static Set<Integer> cards(HandView hand) {
		Set<Integer> cards = new HashSet<>();
		for (CardView c : hand.cardsInHand)
			cards.add(c.GetSuit() * 13 + c.GetDenom());
		return cards;
	}

	/** The save dialog (PbnReader.showSavePbnDialog): the user names the file and saves it. */
	static void saveAs(String name) {
		Dialog save = ShadowDialog.getLatestDialog();
		assertTrue(save.isShowing());
		((EditText) save.findViewById(R.id.editSaveFileName)).setText(name);
		save.findViewById(R.id.btnSaveManualDeal).performClick();
		AppRun.step();
		assertTrue(new File(C.dealDir, name + ".pbn").exists());
	}

	/** Touches the row of the deal reader's list showing text (any row when text is null). */
	static void touchRow(ListView list, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = list.getChildAt(i).findViewById(R.id.pbnRowTextView);
			if (text == null || row.getText().toString().equals(text)) {
				row.performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return;
			}
		}
		fail("no row \"" + text + "\"");
	}

	static BtWizard wizard(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof BtWizard)
				return (BtWizard) child;
			if (child instanceof ViewGroup && wizard((ViewGroup) child) != null)
				return wizard((ViewGroup) child);
		}
		return null;
	}

	@Test
	public void theMenuEntriesOpenWhatTheyName() {
		BridgeU12Activity main = AppRun.start();

		// Deal: the deal-file reader and the web download, both for a result.
		choose(main, R.id.menuLoadDeal);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PbnReader.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(BridgeU12Activity.PBN_REQUEST, request.requestCode);
		choose(main, R.id.menuWebDeal);
		request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ScrapeWebBridge.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(BridgeU12Activity.WEB_DEAL_REQUEST, request.requestCode);
		started(main);

		// Pro only: a notice on the table, and nothing opens.
		assertFalse(C.IsPRO());
		choose(main, R.id.menuConventionDeal);
		assertNull(started(main));
		assertEquals(View.VISIBLE, BridgeU12Activity.mTip.getVisibility());
		assertTrue(BridgeU12Activity.mTip.getText().toString().contains("Select deal to illustrate convention - only Pro"));
		choose(main, R.id.menuDefineConventions);
		assertNull(started(main));
		assertTrue(BridgeU12Activity.mTip.getText().toString().contains("Define conventions - only Pro"));

		choose(main, R.id.menuConventionCard);
		assertEquals(ConventionCard.class.getName(), started(main).getComponent().getClassName());
		choose(main, R.id.menuHelp);
		Intent help = started(main);
		assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
		assertNull(help.getStringExtra("webpage"));

		// More: the "did you know" tips come back, one shows; the alert and stop warnings stop.
		C.Prefs.SetAutoTipsReqd(false);
		BridgeU12Activity.CancelTip();
		choose(main, R.id.menuTips);
		assertTrue(C.Prefs.showTipsReqd);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ShowTipsReqd", false));
		assertEquals(View.VISIBLE, BridgeU12Activity.mTip.getVisibility());
		choose(main, R.id.menuNoWarnings);
		assertFalse(C.Prefs.alertsReqd);
		assertFalse(C.Prefs.stopsReqd);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("chkNoAlert", false));

		// Bluetooth: the set-up panel on the table.
		choose(main, R.id.menuBluetooth);
		BtWizard wizard = wizard(BridgeU12Activity.mBrijWindow);
		assertNotNull("no Bluetooth panel on the table", wizard);
		assertTrue(wizard.isShown());
		((ViewGroup) wizard.getParent()).removeView(wizard);
	}

	@Test
	public void theStoragePermissionIsAskedForWithItsDialog() {
		BridgeU12Activity main = AppRun.start();

		AlertDialog ask = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "Storage".equals(shadowOf((AlertDialog) d).getTitle().toString()))
				ask = (AlertDialog) d;
		assertNotNull("no storage dialog", ask);
		click(ask, DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertEquals(C.REQUEST_STORAGE_PERMISSION_DLG, request.requestCode);
		assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		// Once it is granted, the deal folders are made.
		File imports = new File(C.dealDir, PbnReader.IMPORT);
		assertTrue(imports.delete());
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(imports.isDirectory());
	}

	@Test
	public void aSavedHandAppearsInTheDealFileListAndLoadsBack() throws Exception {
		BridgeU12Activity main = AppRun.start();
		Set<Integer> north = cards(BridgeU12Activity.hands[C.NORTH]);
		Set<Integer> east = cards(BridgeU12Activity.hands[C.EAST]);

		longPress("Save this hand");
		saveAs("kept hand");

		// Saved into a folder under the name of a file there, the user is asked before it is overwritten.
		new File(C.dealDir, "club").mkdir();
		Files.write(new File(C.dealDir, "club/old hand.pbn").toPath(), STRONG_SOUTH.getBytes(StandardCharsets.UTF_8));
		longPress("Save this hand");
		Dialog save = ShadowDialog.getLatestDialog();
		Spinner folders = save.findViewById(R.id.spFolderList);
		for (int i = 0; i < folders.getCount(); i++)
			if (folders.getItemAtPosition(i).equals("club"))
				folders.setSelection(i);
		AppRun.step();
		((EditText) save.findViewById(R.id.editSaveFileName)).setText("old hand");
		save.findViewById(R.id.btnSaveManualDeal).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This file already exists", shadowOf(ask).getTitle().toString());
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		save.dismiss();

		MainActivityTest.press(HintView.btnType.BTN_NEW_GAME);
		assertFalse(north.equals(cards(BridgeU12Activity.hands[C.NORTH])));

		choose(main, R.id.menuLoadDeal);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, request.intent).setup().get();
		touchRow(reader.findViewById(R.id.pbnlistview), "kept hand.pbn");
		// The file's list of boards: it holds the one.
		touchRow(reader.findViewById(R.id.pbnlistview), null);
		MainActivityTest.returnDeal(main, request, reader);

		assertEquals(north, cards(BridgeU12Activity.hands[C.NORTH]));
		assertEquals(east, cards(BridgeU12Activity.hands[C.EAST]));
		assertTrue(C.Bidding() && C.pauseIsVisible);
	}

	/** A tap on the pack's grid: the card of this suit and rank goes to the hand being dealt. */
	static void deal(CardPack pack, int suit, int denom) {
		float x = (suit + 0.5f) * pack.mSuitWidth, y = (denom + 0.5f) * pack.mDenomHeight;
		pack.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		pack.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aManualDealBecomesTheDealThatIsBid() {
		BridgeU12Activity main = AppRun.start();

		choose(main, R.id.menuManualDeal);
		assertTrue(C.ManualDealing());
		CardPack pack = BridgeU12Activity.mCardPack;
		assertSame(BridgeU12Activity.mCardTable, pack.getParent());
		assertTrue(pack.isShown() && pack.getWidth() > 0);
		for (HandView hand : BridgeU12Activity.hands)
			assertEquals(0, hand.cardsInHand.size());

		// North gets the aces, kings and tens and the nine of spades, South the queens and jacks.
		Set<Integer> north = new HashSet<>(), south = new HashSet<>();
		AppRun.tap(BridgeU12Activity.hands[C.NORTH]);
		for (int suit = 0; suit < 4; suit++) {
			deal(pack, suit, C.ACE);
			deal(pack, suit, C.ACE - 1);
			deal(pack, suit, C.ACE - 4);
			north.add(suit * 13 + C.ACE);
			north.add(suit * 13 + C.ACE - 1);
			north.add(suit * 13 + C.ACE - 4);
		}
		deal(pack, C.SPADE, C.ACE - 5);
		north.add(C.SPADE * 13 + C.ACE - 5);
		AppRun.tap(BridgeU12Activity.hands[C.SOUTH]);
		for (int suit = 0; suit < 4; suit++) {
			deal(pack, suit, C.ACE - 2);
			deal(pack, suit, C.ACE - 3);
			south.add(suit * 13 + C.ACE - 2);
			south.add(suit * 13 + C.ACE - 3);
		}
		assertEquals(north, cards(BridgeU12Activity.hands[C.NORTH]));
		assertEquals(south, cards(BridgeU12Activity.hands[C.SOUTH]));
		// A card swiped up to North's full hand stays in the pack.
		float x = 0.5f * pack.mSuitWidth;
		pack.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 3.5f * pack.mDenomHeight, 0));
		pack.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x, 0.5f * pack.mDenomHeight, 0));
		pack.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 0.5f * pack.mDenomHeight, 0));

		// Finish: the rest are dealt at random, and the deal is saved.
		pack.btnFinish.performClick();
		saveAs("my deal");
		assertFalse(C.ManualDealing());
		assertNull(pack.getParent());
		for (HandView hand : BridgeU12Activity.hands)
			assertEquals(13, hand.cardsInHand.size());
		assertTrue(cards(BridgeU12Activity.hands[C.NORTH]).containsAll(north));

		// The bidding starts from the pause screen on these cards, and the play deals them again.
		assertTrue(C.Bidding() && C.pauseIsVisible);
		AppRun.touchPause();
		AppRun.waitFor("the user's turn to play", () -> {
			if (C.pauseIsVisible && C.pauseView.getVisibility() == View.VISIBLE)
				AppRun.touchPause();
			else if (AppRun.userToBid())
				AppRun.bidAsUser();
			return AppRun.userToPlay();
		});
		assertTrue(cards(BridgeU12Activity.hands[C.NORTH]).containsAll(north));
		assertTrue(cards(BridgeU12Activity.hands[C.SOUTH]).containsAll(south));
	}

	@Test
	public void anAmendedDealIsBid() {
		BridgeU12Activity main = AppRun.start();
		HandView north = BridgeU12Activity.hands[C.NORTH], south = BridgeU12Activity.hands[C.SOUTH];

		choose(main, R.id.menuAmendDeal);
		assertTrue(C.ManualDealing());
		assertTrue(BridgeU12Activity.mCardPack.isShown());
		assertEquals(13, north.cardsInHand.size());

		// A card from North and one from South go back to the pack, then each to the other hand.
		CardView n = north.cardsInHand.get(0), s = south.cardsInHand.get(0);
		AppRun.tap(n);
		assertEquals(12, north.cardsInHand.size());
		// The first touch on a South card makes South the hand being dealt.
		AppRun.tap(s);
		AppRun.tap(s);
		assertEquals(12, south.cardsInHand.size());
		deal(BridgeU12Activity.mCardPack, n.GetSuit(), n.GetDenom());
		AppRun.tap(north);
		deal(BridgeU12Activity.mCardPack, s.GetSuit(), s.GetDenom());
		BridgeU12Activity.mCardPack.btnFinish.performClick();
		saveAs("amended");

		assertTrue(cards(south).contains(n.GetSuit() * 13 + n.GetDenom()));
		assertTrue(cards(north).contains(s.GetSuit() * 13 + s.GetDenom()));
		assertTrue(C.Bidding() && C.pauseIsVisible);
		// The deal the play is dealt from has the change too.
		Set<Integer> dealt = new HashSet<>();
		for (int card : CardPack.mHand[C.NORTH])
			dealt.add(card);
		assertEquals(cards(north), dealt);
	}

	@Test
	public void anAmendedDealIsTargetedAndPlayedWhenItsSaveIsCancelled() throws Exception {
		BridgeU12Activity main = startWithStrongSouth();
		assertTrue(C.isNS(BidCtl.mRoboTargetDeclarer));
		HandView south = BridgeU12Activity.hands[C.SOUTH], west = BridgeU12Activity.hands[C.WEST];
		List<CardView> s = new ArrayList<>(south.cardsInHand), w = new ArrayList<>(west.cardsInHand);
		Set<Integer> strong = cards(south);

		// South's and West's hands change places: each card goes back to the pack, then to the other hand.
		choose(main, R.id.menuAmendDeal);
		CardPack pack = BridgeU12Activity.mCardPack;
		AppRun.tap(s.get(0));
		for (CardView c : s)
			AppRun.tap(c);
		AppRun.tap(w.get(0));
		for (CardView c : w)
			AppRun.tap(c);
		for (CardView c : s)
			deal(pack, c.GetSuit(), c.GetDenom());
		AppRun.tap(south);
		for (CardView c : w)
			deal(pack, c.GetSuit(), c.GetDenom());
		pack.btnFinish.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelManualDeal).performClick();
		AppRun.step();

		// The robots' target is now West's side's, on the Aim tab too; the play deals the new hands.
		assertEquals(strong, cards(west));
		assertTrue(C.isEW(BidCtl.mRoboTargetDeclarer));
		assertTrue(HintView.mTextMakeables.getText().toString().contains(BidCtl.mRoboTargetContract));
		toUsersTurnInPlay();
		assertEquals(strong, cards(BridgeU12Activity.hands[C.WEST]));
	}

	/** South deals and opens 2C; the auction goes on to South's next call. */
	static final String STRONG_SOUTH = "[Event \"Test\"]\n"
			+ "[Board \"1\"]\n"
			+ "[Dealer \"S\"]\n"
			+ "[Vulnerable \"None\"]\n"
			+ "[Deal \"S:AKQJ.AKQ.AKQ.AKQ 5432.5432.5432.2 T98.JT9.JT9.JT98 76.876.876.76543\"]\n";

	/** The app's start, then board 1 of a deal file loaded from the menu. */
	static BridgeU12Activity startWithBoard(String file, String pbn) throws Exception {
		BridgeU12Activity main = AppRun.start();
		Files.write(new File(C.dealDir, file).toPath(), pbn.getBytes(StandardCharsets.UTF_8));
		choose(main, R.id.menuLoadDeal);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		MainActivityTest.readDeal(main, request, new Intent(request.intent)
				.putExtra(PbnReader.P_CHOSEN_FILE, file)
				.putExtra(PbnReader.P_CHOSEN_BOARD, "Board \"1\"")
				.putExtra(PbnReader.P_LOAD_DIRECT, "true"));
		return main;
	}

	static BridgeU12Activity startWithStrongSouth() throws Exception {
		BridgeU12Activity main = startWithBoard("strong.pbn", STRONG_SOUTH);
		assertEquals(C.SOUTH, BidCtl.mDealer);
		return main;
	}

	/** Bids and plays as the user until the user is to play a card after trick one has started. */
	static void toUsersTurnInPlay() {
		AppRun.waitFor("the user's turn to play", () -> {
			if (C.pauseIsVisible && C.pauseView.getVisibility() == View.VISIBLE)
				AppRun.touchPause();
			else if (AppRun.userToBid())
				AppRun.bidAsUser();
			return AppRun.userToPlay() && PlayHistory.GetPlayCount() > 0;
		});
	}

	@Test
	public void undoTakesBackTheLastCallOrCard() throws Exception {
		BridgeU12Activity main = startWithStrongSouth();

		// Bidding: South's opening is taken back (with the calls after it) from the long press.
		AppRun.touchPause();
		AppRun.waitFor("the user's turn to bid", AppRun::userToBid);
		AppRun.bidAsUser();
		// The stop card played before the jump leaves the hand, and the bid takes its place.
		HandView south = C.GetHandAtUpDownOrientation(C.SOUTH);
		BidView opening = south.bids.get(0);
		assertEquals(1, south.getChildCount() - south.cardsInHand.size());
		assertEquals(south.GetBidLayout(opening.mBidSuit, opening.mBidLevel, 0).x, ((AbsoluteLayout.LayoutParams) opening.getLayoutParams()).x);
		AppRun.waitFor("the user's second turn to bid", AppRun::userToBid);
		assertTrue(BidHistory.GetBidCount() > 1);
		longPress("Undo the last bid or play");
		assertEquals(0, BidHistory.GetBidCount());
		assertTrue(AppRun.userToBid());
		assertEquals(C.SOUTH, BidCtl.mBidDirection);

		// Play: the user plays a card, and the robots theirs.
		toUsersTurnInPlay();
		int before = PlayHistory.GetPlayCount();
		AppRun.playAsUser();
		CardView card = PlayHistory.GetCard(before);
		AppRun.waitFor("the user's next turn to play", AppRun::userToPlay);

		// Withdraw: with two-touch play, a card touched once goes back into the hand.
		C.Prefs.twoTouchPlay = true;
		CardView chosen = null;
		for (CardView c : C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection).cardsInHand)
			if (c.getState() == CardView.stateType.INHAND && PlayCtl.IsCardLegit(c, 4))
				chosen = c;
		AppRun.tap(chosen);
		assertEquals(CardView.stateType.HALF_PLAYED, chosen.getState());
		choose(main, R.id.menuWithdraw);
		assertEquals(CardView.stateType.INHAND, chosen.getState());
		assertFalse(chosen.isTouched);
		C.Prefs.twoTouchPlay = false;

		// Undo, from the menu: the user's last card goes back into the hand.
		choose(main, R.id.menuUndo);
		assertEquals(before, PlayHistory.GetPlayCount());
		assertEquals(CardView.stateType.INHAND, card.myHand.FindCardInHand(card).getState());
		assertTrue(AppRun.userToPlay());

		// Replay: the same contract from the first card.
		choose(main, R.id.menuReplay);
		assertTrue(C.Playing());
		assertTrue(PlayHistory.GetPlayCount() <= 1);
		for (CardView c : C.GetHandAtUpDownOrientation(C.SOUTH).cardsInHand)
			assertEquals(CardView.stateType.INHAND, c.getState());
	}

	@Test
	public void resetReturnsTheSettingsToTheirDefaults() {
		BridgeU12Activity main = AppRun.start();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		int colour = C.Prefs.tableColour;
		prefs.edit().putString("lstStyles", "4").putBoolean("chkLeftHanded", false)
				.putString("lstPutAwayTime", "3000").putBoolean("chkNoAlert", true).commit();
		PrefSettingsActivity.SetCurrentPrefs(main);
		assertEquals(4, C.Prefs.styleChoice);
		assertFalse(C.Prefs.alertsReqd);

		choose(main, R.id.menuReset);

		assertEquals("10", prefs.getString("lstStyles", null));
		assertEquals("1000", prefs.getString("lstPutAwayTime", null));
		assertFalse(prefs.getBoolean("chkNoAlert", true));
		assertEquals(10, C.Prefs.styleChoice);
		assertEquals(colour, C.Prefs.tableColour);
		assertTrue(C.Prefs.leftHanded);
		assertEquals(1000, C.Prefs.putAwayDelay);
		assertTrue(C.Prefs.alertsReqd);
		assertEquals(C.BiddingStyleCodes.BeginnerAcol, C.Prefs.biddingStyle);
	}

	static ActivityController<PrefSettingsActivity> shown;

	/** The settings screen the main activity started, with the preferences it shows (the last one closed). */
	static PrefSettingsActivity settings(BridgeU12Activity main, int xml) {
		Intent intent = started(main);
		assertEquals(PrefSettingsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(xml, PrefSettingsActivity.xmlPrefSettings);
		if (shown != null)
			shown.pause().stop().destroy();
		shown = Robolectric.buildActivity(PrefSettingsActivity.class, intent).setup();
		return shown.get();
	}

	@Test
	public void eachSettingsScreenOpensWithItsKeysAndAChangeTakesEffectOnTheTable() {
		BridgeU12Activity main = AppRun.start();
		shown = null;

		choose(main, R.id.menuHints);
		PrefSettingsActivity screen = settings(main, R.xml.prefhelp);
		assertNotNull(screen.findPreference("chkBidAutoHintKey"));
		assertNotNull(screen.findPreference("chkNoAlert"));
		assertNull(screen.findPreference("lstStyles"));

		choose(main, R.id.menuBidPlay);
		screen = settings(main, R.xml.prefoptions);
		assertNotNull(screen.findPreference("NorthKey"));
		assertNotNull(screen.findPreference("lstPutAwayTime"));

		// DelayView's Settings button: the bidding and playing options, where the delay is.
		new DelayView(main, BridgeU12Activity.mContractWindow).btnSettings.performClick();
		screen = settings(main, R.xml.prefoptions);
		assertNotNull(screen.findPreference("lstPutAwayTime"));

		// All settings (More): every screen, with the analytics and consent choices.
		choose(main, R.id.menuAllSettings);
		screen = settings(main, R.xml.prefsettings);
		assertNotNull(screen.findPreference("swGDPR"));
		assertNotNull(screen.findPreference("lstStyles"));

		// Screen layout: a new colour scheme repaints the table.
		choose(main, R.id.menuLayout);
		screen = settings(main, R.xml.preflayout);
		assertNotNull(screen.findPreference("chkLeftHanded"));
		assertNull(screen.findPreference("NorthKey"));
		// A size box left empty counts as its default, and the settings after it are read at the next start.
		EditTextPreference width = (EditTextPreference) screen.findPreference("editLandscapeWidth");
		width.setText("80");
		width.setText("");
		assertEquals(100, C.Prefs.landscapeWidth);
		C.Prefs.bottomGap = -1;
		PrefSettingsActivity.SetCurrentPrefs(main);
		assertEquals(0, C.Prefs.bottomGap);
		((ListPreference) screen.findPreference("lstStyles")).setValue("4");
		assertEquals(4, C.Prefs.styleChoice);
		CardTable table = BridgeU12Activity.mCardTable;
		AppRun.touchPause(); // the pause screen shades the table
		AppRun.waitFor("the user's turn to bid", AppRun::userToBid);
		View window = (View) table.getParent(); // draws the table as the screen does
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		assertEquals(Color.rgb(255, 20, 147), picture.getPixel(table.getLeft() + 1, table.getTop() + table.getHeight() / 2));
	}

	@Test
	public void backAsksWhetherToLeaveAndCanClearTheScore() {
		BridgeU12Activity main = AppRun.start();
		AppRun.bidAndPlayToEnd();
		assertTrue(ScoreSheet.mGamesPlayed > 0);

		main.onBackPressed();
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave BriJ?", shadowOf(leave).getTitle().toString());
		click(leave, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		main.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(main.isFinishing());
		assertEquals(0, ScoreSheet.mGamesPlayed);
		assertEquals(0, main.getSharedPreferences("STATE", 0).getInt("gamesplayed", -1));
	}

	@Test
	public void inPlayTheUserCanSwapToDefenceAndClaim() throws Exception {
		BridgeU12Activity main = startWithStrongSouth();
		toUsersTurnInPlay();
		assertTrue(C.isNS(PlayCtl.mDeclarer));

		// Swap to defence: the table turns so that BriJ declares, and play starts again.
		choose(main, R.id.menuSwapToDefence);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, C.GetRotationCount());
		assertTrue(C.isEW(PlayCtl.mDeclarer));
		assertTrue(C.Playing());
		toUsersTurnInPlay();

		// Claim: BriJ plays the rest out; the position stays as it was until the claim is accepted.
		int played = PlayHistory.GetPlayCount();
		int inHand = 0;
		for (CardView c : C.GetHandAtUpDownOrientation(C.SOUTH).cardsInHand)
			if (c.getState() == CardView.stateType.INHAND)
				inHand++;
		choose(main, R.id.menuClaim);
		AlertDialog claim = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Claim", shadowOf(claim).getTitle().toString());
		// With no card of the user's played yet, the robots play the position out again.
		AppRun.waitFor("the user's turn again", AppRun::userToPlay);
		assertEquals(played, PlayHistory.GetPlayCount());
		int stillInHand = 0;
		for (CardView c : C.GetHandAtUpDownOrientation(C.SOUTH).cardsInHand)
			if (c.getState() == CardView.stateType.INHAND)
				stillInHand++;
		assertEquals(inHand, stillInHand);
		String message = shadowOf(claim).getMessage().toString();
		int tricks = Integer.parseInt(message.replaceAll("\\D+", " ").trim().split(" ")[0]);
		click(claim, DialogInterface.BUTTON_POSITIVE);
		assertTrue(ContractLayout.mPlayIsFinished);
		assertEquals(tricks, ContractLayout.mTricksMade);
		assertEquals(View.VISIBLE, BridgeU12Activity.mScoreSheet.getVisibility());
	}

	@Test
	public void aWebFavouriteIsStillThereAfterARestart() {
		BridgeU12Activity main = AppRun.start();
		choose(main, R.id.menuWebDeal);
		ScrapeWebBridge web = Robolectric.buildActivity(ScrapeWebBridge.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		shadowOf((ListView) web.findViewById(R.id.urlListView)).performItemClick(0);
		web.findViewById(R.id.btnFav).performClick();
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(save).getView()).setText("My club, Tuesdays");
		click(save, AlertDialog.BUTTON_POSITIVE);
		String site = shadowOf((WebView) web.findViewById(R.id.scrape_page)).getLastLoadedUrl();

		main = AppRun.start();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getString("favBookmarks", "").contains("My club"));
		// Reopened, the name with a comma is one favourite, and it opens the site it was saved on.
		choose(main, R.id.menuWebDeal);
		web = Robolectric.buildActivity(ScrapeWebBridge.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		int last = ScrapeWebBridge.mFavUrls.size() - 1;
		assertEquals(last + 1, ScrapeWebBridge.mFavBookmarks.size());
		shadowOf((ListView) web.findViewById(R.id.urlListView)).performItemClick(last);
		assertEquals(site, shadowOf((WebView) web.findViewById(R.id.scrape_page)).getLastLoadedUrl().trim());
	}

	@Test
	public void theLoggingSettingsChooseTheLinesWritten() {
		BridgeU12Activity main = AppRun.start();
		choose(main, R.id.menuAllSettings);
		PrefSettingsActivity screen = settings(main, R.xml.prefsettings);
		// The bidding engine's lines (tags "0...") from warnings up, the others' from info up.
		((ListPreference) screen.findPreference("prefBiddingLogging")).setValue(Integer.toString(android.util.Log.WARN));
		ShadowLog.clear();
		AppRun.touchPause();
		AppRun.waitFor("the user's turn to bid", AppRun::userToBid);
		assertFalse(ShadowLog.getLogsForTag(BidCtl.TAG).isEmpty());
		for (ShadowLog.LogItem line : ShadowLog.getLogs())
			assertTrue(line.tag + line.msg, !line.tag.startsWith("0") || line.type >= android.util.Log.WARN);

		// Logging off: the app writes no more lines.
		((CheckBoxPreference) screen.findPreference("chkLogging")).setChecked(false);
		ShadowLog.clear();
		AppRun.bidAsUser();
		AppRun.waitFor("the robots' calls", () -> AppRun.userToBid() || BidCtl.endOfBiddingReached);
		for (ShadowLog.LogItem line : ShadowLog.getLogs())
			assertFalse(line.tag + line.msg, line.tag.startsWith("0") || line.tag.equals(BidCtl.TAG));
	}
}
