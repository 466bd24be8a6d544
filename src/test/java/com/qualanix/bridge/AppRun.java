/*
 * A helper made only of static methods that drives the app through Robolectric. A test calls
 * setUp, then start to reach the first deal, then moves the main looper and the worker forward
 * together through step, waitFor or bidAndPlayToEnd, and calls tearDown last. bidAsUser and
 * playAsUser act only when userToBid or userToPlay report the user's turn, and each checks that
 * its tap was taken by watching a counter rise by one. The worker field is the state shared
 * between setUp, the app's tasks and tearDown.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app as a user would: from SplashScreen into BridgeU12Activity, then touches the
 * pause screen, the bidding box and the cards. The robots' AsyncTasks run on a worker thread of
 * the test's own, which each test shuts down at its end so nothing reaches the next test.
 */
final class AppRun {
	private AppRun() {}

	/**
	 * The executor is single-threaded, so robot tasks run one at a time in the order they are
	 * submitted. setUp replaces it in every test and tearDown shuts it down.
	 */
	static ExecutorService worker;

	/**
	 * Call first in each test: a fresh process has an unrotated table, no auction ending, no file
	 * opened from outside and a new worker.
	 */
	static void setUp() {
		worker = Executors.newSingleThreadExecutor();
		// Routes the background work of every AsyncTask the app starts to worker.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		C.ResetTableRotations();
		BidCtl.endOfBiddingReached = false;
		PbnReader.intentPbnPath = "";
	}

	static void tearDown() throws InterruptedException {
		worker.shutdownNow();
		// shutdownNow interrupts a running task, and the wait lasts at most 10 seconds.
		worker.awaitTermination(10, TimeUnit.SECONDS);
		// A robot move still on the main looper when the test ends starts no task.
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app from its launcher activity and returns the main activity with its deal. */
	static BridgeU12Activity start() {
		BridgeU12Activity main = start(null);
		// These checks tie the table and the pause view to this activity, so a card table left in
		// the statics by an earlier test does not count as this deal.
		waitFor("the first deal", () -> BridgeU12Activity.mCardTable != null
				&& BridgeU12Activity.mCardTable.getContext() == main && C.pauseView != null
				&& C.pauseView.getParent() == BridgeU12Activity.mCardTable && C.pauseIsVisible);
		// The free app asks for ad consent at its start.
		assertEquals(GDPR.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		return main;
	}

	/**
	 * Starts SplashScreen with an intent (null: from the launcher; a deal file opened from outside)
	 * and returns the main activity it goes on to.
	 */
	static BridgeU12Activity start(Intent intent) {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
		// Advances the looper clock by 1.1 seconds, so work that SplashScreen posts with a delay
		// up to that length runs before the button is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// The first runs of a release show its notes, and the user touches OK to go on.
		Button ok = splash.findViewById(R.id.btnOK);
		if (ok.getVisibility() == View.VISIBLE)
			ok.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("SplashScreen started nothing", next);
		assertEquals(BridgeU12Activity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(BridgeU12Activity.class, next).setup().get();
	}

	/** Lets the robots' worker and the main looper run (the looper's clock 50 ms a step). */
	static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		try {
			// Gives real time to the worker thread, because idling moves only the looper's fake
			// clock.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 120_000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what + "; " + state());
			step();
		}
	}

	static String state() {
		return "stage " + C.GetGameStage() + ", pause " + C.pauseIsVisible + ", busy " + C.isBusy
				+ ", bidder " + BidCtl.mBidDirection + " passes " + BidCtl.mNoOfPasses + " end " + BidCtl.endOfBiddingReached
				+ ", player " + PlayCtl.mPlayDirection + " round " + PlayCtl.mRoundNumber + " declarer " + PlayCtl.mDeclarer
				+ " putaway " + (PlayCtl.mPutAwayHandler != null) + ", plays " + PlayHistory.GetPlayCount();
	}

	/** A finger tap on a view. */
	static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Touches the pause screen ("touch anywhere to start ..."). */
	static void touchPause() {
		tap(C.pauseView);
	}

	static boolean userToBid() {
		return C.Bidding() && BidCtl.BiddingIsStarted() && !BidCtl.endOfBiddingReached && BidCtl.mNoOfPasses < 3
				&& C.GetHandAtUpDownOrientation(BidCtl.mBidDirection).mAutomation == 0
				&& !BidCtl.IsAuto(BidCtl.mBidDirection);
	}

	static BiddingSheet sheet(int level, int suit, BiddingBox.specialType special) {
		// Normal sheets run five to a level, so level 3, suit 2 gives (3-1)*5+2 = 12. Special
		// cards sit from index 36 by ordinal, and level and suit are then ignored, which is why
		// the ALERT and STOP taps pass zeros.
		return special == BiddingBox.specialType.NONE ? BidCtl.mBiddingBox.sheets[(level - 1) * 5 + suit]
				: BidCtl.mBiddingBox.sheets[special.ordinal() + 36];
	}

	/**
	 * The user bids as the bidding engine would for this hand, from the bidding box: the alert card
	 * first when partner's bid needs one, the stop card before a jump.
	 */
	static void bidAsUser() {
		int dir = BidCtl.mBidDirection;
		BidView bid = BidCtl.Suggest(dir);
		HandView partner = C.GetHandAtUpDownOrientation(C.Partner(dir));
		if (C.Prefs.alertsReqd && !BidCtl.mAlertPlayed && partner.latestBid != null && partner.latestBid.alertable)
			tap(sheet(0, 0, BiddingBox.specialType.ALERT));
		// A jump is a gap of more than five in level*5+suit. After level 1 suit 2 (value 7), level
		// 2 suit 3 (value 13) differs by 6 and gets STOP, while level 2 suit 2 (value 12) differs
		// by 5 and does not. With no earlier bid, any bid above level 1 counts as a jump.
		if (bid.mSpecialType == BiddingBox.specialType.NONE && C.Prefs.stopsReqd && !BidCtl.mStopPlayed
				&& (BidCtl.mLatestBidExSpecials == null ? bid.mBidLevel > 1
						: bid.mBidLevel * 5 + bid.mBidSuit
								- (BidCtl.mLatestBidExSpecials.mBidLevel * 5 + BidCtl.mLatestBidExSpecials.mBidSuit) > 5))
			tap(sheet(0, 0, BiddingBox.specialType.STOP));
		int seq = BidCtl.mBidSeqNo;
		tap(sheet(bid.mBidLevel, bid.mBidSuit, bid.mSpecialType));
		// The sequence number must rise by exactly one, so a tap the box ignored fails the test.
		assertEquals("the bid " + bid.ToString() + " was not taken", seq + 1, BidCtl.mBidSeqNo);
	}

	static boolean userToPlay() {
		return C.Playing() && !PlayCtl.mMakeableTricksMode && PlayCtl.mRoundNumber <= 13 && PlayCtl.mPlayDirection < 4
				&& PlayCtl.mPutAwayHandler == null && !C.isBusy
				&& !PlayCtl.IsAuto(PlayCtl.mPlayDirection, PlayCtl.mDeclarer);
	}

	/** The user plays a card that follows suit, touching it in the hand. */
	static void playAsUser() {
		HandView hand = C.GetHandAtUpDownOrientation(PlayCtl.mPlayDirection);
		CardView choice = null;
		// Ends with the first in-hand card of the lead suit if the hand has one, and otherwise the
		// first in-hand card. When leading, mLeadSuit is -1, so the first card is played.
		for (CardView c : hand.cardsInHand) {
			if (c.state != CardView.stateType.INHAND)
				continue;
			if (choice == null || (PlayCtl.mLeadSuit != -1 && c.GetSuit() == PlayCtl.mLeadSuit
					&& choice.GetSuit() != PlayCtl.mLeadSuit))
				choice = c;
		}
		int played = PlayHistory.GetPlayCount();
		tap(choice);
		assertEquals("the card " + choice + " was not played", played + 1, PlayHistory.GetPlayCount());
	}

	/** From the pause screen of a new deal to the last trick: the user bids and plays South (and North when declaring). */
	static void bidAndPlayToEnd() {
		long end = System.currentTimeMillis() + 300_000;
		while (!(C.Playing() && ContractLayout.mPlayIsFinished)) {
			if (System.currentTimeMillis() > end)
				fail("the deal did not finish");
			// Takes at most one action per pass and then calls step, so the app can react before
			// the next check.
			if (C.pauseIsVisible && C.pauseView.getVisibility() == View.VISIBLE)
				touchPause();
			else if (userToBid())
				bidAsUser();
			else if (userToPlay())
				playAsUser();
			step();
		}
	}

	/** Touches the first link in a text view (a ClickableSpan). */
	static void clickLink(TextView tv, String text) {
		Spanned s = (Spanned) tv.getText();
		for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
			// Picks the first span whose covered text contains the given text and calls onClick
			// directly, without a touch.
			if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains(text)) {
				span.onClick(tv);
				return;
			}
		}
		fail("no link \"" + text + "\" in " + s);
	}

	/** Draws the activity's window into a PNG file. */
	static File writeScreen(android.app.Activity activity, File png) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Calls getAbsoluteFile first because a bare name such as "shot.png" has no parent in its
		// relative form, and getParentFile would return null.
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
