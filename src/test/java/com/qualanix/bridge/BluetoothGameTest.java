/*
 * Plays two-device games through the app's Bluetooth code, with the test standing in for the other
 * device. Peer wraps the far end of a Robolectric shadow socket: send writes length-prefixed
 * messages into this device's input, and a daemon thread collects everything this device writes,
 * which got filters by two-letter code. Each test starts the app, connects through the Bluetooth
 * wizard as server or client, then repeatedly runs AppRun.step. Seats with automation 1 are
 * answered from the peer, and the user's turns go through AppRun. Finally the link is broken, and
 * assertOneDeviceGame checks that the app is back to a one-device game with the bidding and
 * playing options it had before.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The two-device game from the app's start. This device is the app; the other device is the far
 * end of Robolectric's shadow socket, which the test feeds with the protocol's messages and reads
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BluetoothGameTest {
	/**
	 * setUp gives this shadow device a name, which the wizard's connected field and the client's
	 * pick list then show.
	 */
	final BluetoothDevice partner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");

	/** The other device: what it has read from this one, and what it sends. */
	static class Peer {
		final BluetoothSocket far;
		final DataOutputStream out;
		/**
		 * The reader thread appends while the test thread reads; got also locks the list while
		 * iterating, as a synchronized list requires.
		 */
		final List<String> read = Collections.synchronizedList(new ArrayList<>());

		Peer(BluetoothSocket far) {
			this.far = far;
			// Seen from the peer's side, the feeder is what this device reads and the sink is what
			// it writes.
			out = new DataOutputStream(shadowOf(far).getInputStreamFeeder());
			DataInputStream in = new DataInputStream(shadowOf(far).getOutputStreamSink());
			Thread reader = new Thread(() -> {
				try {
					while (true) {
						// Each message is a four-byte length followed by that many bytes, the same
						// framing send uses.
						byte[] b = new byte[in.readInt()];
						in.readFully(b);
						read.add(new String(b));
					}
				} catch (IOException e) {
					// this device has closed its end
				}
			}, "peer");
			// As a daemon, a reader still blocked in readInt does not keep the JVM running after
			// the tests.
			reader.setDaemon(true);
			reader.start();
		}

		void send(String message) throws IOException {
			byte[] b = message.getBytes();
			out.writeInt(b.length);
			out.write(b);
			out.flush();
		}

		/** Calls read (bids, passes, doubles), leaving out the stop and alert cards. */
		int calls() {
			int n = 0;
			// In a BD message, character 5 is the special type's ordinal: "BD" plus three level
			// and suit characters come before it, as bidMessage builds them.
			for (String m : got("BD"))
				if (m.charAt(5) - '0' != BiddingBox.specialType.STOP.ordinal()
						&& m.charAt(5) - '0' != BiddingBox.specialType.ALERT.ordinal())
					n++;
			return n;
		}

		List<String> got(String code) {
			List<String> r = new ArrayList<>();
			synchronized (read) {
				for (String m : read)
					if (m.startsWith(code))
						r.add(m);
			}
			return r;
		}
	}

	@Before
	public void setUp() {
		AppRun.setUp();
		// Cleared so that waiting on listening sees this test's server, not one left by an earlier
		// test.
		BluetoothServiceTest.Adapter.listening = null;
		shadowOf(partner).setName("Partner's phone");
	}

	@After
	public void tearDown() throws InterruptedException {
		BridgeU12Activity.CloseDownBt();
		AppRun.tearDown();
	}

	static HandView hand(int screenPos) {
		return C.GetHandAtUpDownOrientation(screenPos);
	}

	/** It is the turn of a seat the other device bids or plays (automation 1). */
	static boolean otherDeviceToBid() {
		return C.Bidding() && BidCtl.BiddingIsStarted() && !BidCtl.endOfBiddingReached && BidCtl.mNoOfPasses < 3
				&& hand(BidCtl.mBidDirection).mAutomation == 1;
	}

	static boolean otherDeviceToPlay() {
		// A card is only sent when the app can take one: not in makeable-tricks mode, within 13
		// rounds, with no card being put away and nothing busy.
		return C.Playing() && !PlayCtl.mMakeableTricksMode && PlayCtl.mRoundNumber <= 13 && PlayCtl.mPlayDirection < 4
				&& PlayCtl.mPutAwayHandler == null && !C.isBusy && hand(PlayCtl.mPlayDirection).mAutomation == 1;
	}

	/** A bid as the other device writes it: level, suit, special, compass seat, explanation. */
	static String bidMessage(BidView bid, int compass) {
		// A special call sends "000" in place of level and suit, so the special ordinal is always
		// at index 5 and the compass seat at index 6. For example, 2H becomes "BD022", then the
		// ordinal, then the seat.
		return "BD" + (bid.mSpecialType == BiddingBox.specialType.NONE
				? String.format("%02d%d", bid.mBidLevel, bid.mBidSuit) : "000")
				+ bid.mSpecialType.ordinal() + compass + "bid on the other device";
	}

	/** The other device's card for the seat on play: one that follows suit. */
	static String cardMessage() {
		CardView choice = null;
		for (CardView c : hand(PlayCtl.mPlayDirection).cardsInHand) {
			if (c.state != CardView.stateType.INHAND)
				continue;
			// Keeps the first card still in hand, and switches to the first card of the led suit
			// if there is one; with no lead yet, or a void, the first card stays.
			if (choice == null || (PlayCtl.mLeadSuit != -1 && c.GetSuit() == PlayCtl.mLeadSuit
					&& choice.GetSuit() != PlayCtl.mLeadSuit))
				choice = c;
		}
		// The fields are a two-digit denomination, the suit, a 0, the compass seat from
		// C.OrigPosition, and then free text.
		return String.format("CD%02d%d0%d%s", choice.GetDenom(), choice.GetSuit(),
				C.OrigPosition(PlayCtl.mPlayDirection), "played on the other device");
	}

	static void assertOneDeviceGame(C.playOption bidding, C.playOption playing) {
		assertFalse(BridgeU12Activity.mConnected);
		assertFalse(C.IsNetworked());
		assertNull(BridgeU12Activity.GetBtService());
		assertEquals(bidding, C.Prefs.biddingOption);
		assertEquals(playing, C.Prefs.playingOption);
	}

	/**
	 * This device starts the game; the other joins. The server deals, every bid and card made here
	 * goes across and the other device's bids and cards are taken in, to the end of the hand.
	 * When the link drops, the deal is bid again here alone.
	 */
	@Test
	public void theServerDealsAndTheHandIsBidAndPlayedAcrossTheLinkUntilItDrops() throws Exception {
		BridgeU12Activity main = AppRun.start();
		// Connecting changes biddingOption (as checked below), so the starting values are kept for
		// assertOneDeviceGame after the link ends.
		C.playOption bidding = C.Prefs.biddingOption, playing = C.Prefs.playingOption;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

		// The menu's Bluetooth entry shows the wizard on the table; the user starts a game.
		BridgeU12Activity.ShowBtWizard();
		BtWizard wizard = BridgeU12Activity.mBtWizard;
		assertSame(BridgeU12Activity.mCardTable, wizard.getParent());
		BtWizard.btnStartServer.performClick();
		ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, ask.intent.getAction());
		// For ACTION_REQUEST_DISCOVERABLE, Android's result code is the discoverable time in
		// seconds, so 120 means the user agreed.
		shadowOf(main).receiveResult(ask.intent, 120, null);
		assertEquals(View.VISIBLE, wizard.ctxtMadeDiscoverable.getVisibility());
		AppRun.waitFor("the server listening", () -> BluetoothServiceTest.Adapter.listening != null);

		// The other device joins.
		Peer peer = new Peer(shadowOf(BluetoothServiceTest.Adapter.listening).deviceConnected(partner));
		AppRun.waitFor("the connection", () -> BridgeU12Activity.mServer);
		assertFalse(BridgeU12Activity.mClient);
		assertEquals("Partner's phone", wizard.edtConnectedTo.getText().toString());
		assertEquals("Bid with partner", wizard.btnClose.getText().toString());
		assertEquals(C.playOption.USE_NETWORK_SETTINGS, C.Prefs.biddingOption);

		// "Bid with partner": the server deals and sends the deal.
		wizard.btnClose.performClick();
		AppRun.waitFor("the deal sent", () -> peer.got("NG").size() == 1);
		// The HP message is the first thing written, ahead of the deal.
		assertTrue(peer.read.get(0).startsWith("HP"));
		assertEquals(BidCtl.NewGameString(), peer.got("NG").get(0));
		// The other device acknowledges with its seats (its South is the partner's North here),
		// and the server sends the deal again for a fresh auction (a rebid goes as NG too).
		peer.send("HP1303X");
		AppRun.waitFor("the rebid deal", () -> peer.got("NG").size() == 2);
		assertEquals(peer.got("NG").get(0), peer.got("NG").get(1));
		assertEquals(1, hand(C.NORTH_HAND).mAutomation);

		// bidSeq and playCount start at -1 so the first turn always triggers a send. deals counts
		// the NG messages seen, and callsBefore the calls from earlier passed-out deals.
		int peerBids = 0, peerCards = 0, bidSeq = -1, playCount = -1, deals = 2, callsBefore = 0;
		long end = System.currentTimeMillis() + 300_000;
		while (!(C.Playing() && ContractLayout.mPlayIsFinished)) {
			if (System.currentTimeMillis() > end)
				fail("the hand did not finish");
			if (peer.got("NG").size() != deals) { // passed out: the server dealt again
				deals = peer.got("NG").size();
				peerBids = 0;
				callsBefore = peer.calls();
			}
			Dialog start = BridgeU12Activity.mBriJStartPlayDialog;
			if (start != null && start.isShowing()) {
				shadowOf((AlertDialog) start).clickOnItem(0); // play the hand together
			} else if (C.pauseIsVisible && C.pauseView.getVisibility() == View.VISIBLE) {
				AppRun.touchPause();
			} else if (otherDeviceToBid()) {
				// The loop steps many times while the app waits, so one message per bid sequence
				// number stops a single turn from sending two calls.
				if (BidCtl.mBidSeqNo != bidSeq) {
					bidSeq = BidCtl.mBidSeqNo;
					peer.send(bidMessage(BidCtl.Suggest(BidCtl.mBidDirection), C.OrigPosition(BidCtl.mBidDirection)));
					peerBids++;
				}
			} else if (otherDeviceToPlay()) {
				// As with bids: one card per play count, however many steps pass before the app
				// takes it.
				if (PlayHistory.GetPlayCount() != playCount) {
					playCount = PlayHistory.GetPlayCount();
					peer.send(cardMessage());
					peerCards++;
				}
			} else if (AppRun.userToBid()) {
				AppRun.bidAsUser();
			} else if (AppRun.userToPlay()) {
				AppRun.playAsUser();
			}
			AppRun.step();
		}
		// The other device played North's thirteen cards; this device sent the other 39, and
		// every call but the other device's own.
		assertEquals(13, peerCards);
		// 39 is the 52 cards minus North's 13. The wait allows for the last card still being on
		// its way through the socket.
		AppRun.waitFor("the last card sent", () -> peer.got("CD").size() == 39);
		// This holds only if mBidSeqNo counts the final auction's calls: the calls this device
		// sent since the last deal equal that count less the peer's own.
		assertEquals(BidCtl.mBidSeqNo - peerBids, peer.calls() - callsBefore);
		assertTrue(peer.got("SB").size() >= 1);
		assertEquals(List.of("DCFguard chars"), peer.got("DC"));
		assertEquals(List.of("SP"), peer.got("SP"));
		assertTrue(BridgeU12Activity.mConnected);

		// The link drops: the deal is bid again on this device alone, North by the robot.
		peer.out.close();
		AppRun.waitFor("the link loss", () -> !BridgeU12Activity.mServer);
		assertOneDeviceGame(bidding, playing);
		assertTrue(C.Bidding());
		AppRun.touchPause();
		AppRun.waitFor("the end of the auction", () -> {
			if (AppRun.userToBid())
				AppRun.bidAsUser();
			return BidCtl.mNoOfPasses >= 3;
		});
		assertEquals(3, hand(C.NORTH_HAND).mAutomation);
		AppRun.waitFor("play on this device", () -> C.Playing() || BidCtl.mBidSeqNo == 0);
	}

	/**
	 * This device joins the game on a paired device. It takes the server's deal, its bids go
	 * across and the server's are taken in; Stop then returns it to a game of its own.
	 */
	@Test
	public void theClientJoinsAPairedDeviceTakesItsDealAndStopReturnsToOneDevice() throws Exception {
		BridgeU12Activity main = AppRun.start();
		C.playOption bidding = C.Prefs.biddingOption, playing = C.Prefs.playingOption;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// With Bluetooth off, starting the client first asks to enable it. The bonded set gives
		// the pick list its single entry.
		shadowOf(adapter).setEnabled(false);
		shadowOf(adapter).setBondedDevices(Set.of(partner));

		BridgeU12Activity.ShowBtWizard();
		BtWizard wizard = BridgeU12Activity.mBtWizard;
		BtWizard.btnStartClient.performClick();
		// Bluetooth is off: the user is asked to turn it on, then picks the server device.
		ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		// The adapter is turned on before the result arrives, so the app finds it enabled when it
		// handles RESULT_OK.
		shadowOf(adapter).setEnabled(true);
		shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, wizard.ctxtBtEnabled.getVisibility());
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Partner's phone", shadowOf(pick).getItems()[0].toString());
		shadowOf(pick).clickOnItem(0);
		AppRun.waitFor("the connection", () -> BridgeU12Activity.mClient);
		// Asked with the app's UUID, the shadow device gives back the socket the client connected
		// on, which the test then uses as the server's end.
		BluetoothSocket far = partner.createRfcommSocketToServiceRecord(BluetoothService.BRIJ_UUID);
		assertTrue(far.isConnected());
		Peer peer = new Peer(far);
		assertEquals("Touch to start bidding", wizard.btnClose.getText().toString());

		// The server sends its seats and a deal; this device sits opposite, turned half round.
		String deal = "[Deal \"N:AKQJ.AKQ.765.432 T98.JT98.432.765 765.765.AKQJ.T98 432.432.T98.AKQJ\"]\n";
		String ng = "NG[FileName \"\"]\n[Board \"\"]\n[Rotation \"0\"]\n[Vulnerable \"None\"]\n" + deal;
		peer.send("HP3303X");
		peer.send(ng);
		// A rotation count of 2 shows the deal was taken in and the table turned half round.
		AppRun.waitFor("the server's deal", () -> C.GetRotationCount() == 2);
		HandView north = C.GetHandForCompassDir(C.NORTH);
		assertEquals(C.SOUTH_HAND, north.mOrientation);
		// Denomination 12 in suit 3.
		assertTrue(north.Find(12, 3) != null); // the ace of spades

		// "Touch to start bidding": the client acknowledges and deals nothing of its own.
		wizard.btnClose.performClick();
		assertTrue(BridgeU12Activity.mConnected);
		AppRun.waitFor("the acknowledgement", () -> peer.got("HP").size() == 1);
		assertEquals("HP1303X", peer.got("HP").get(0));
		// The server bids the deal afresh and starts the bidding.
		peer.send(ng);
		AppRun.waitFor("the second acknowledgement", () -> peer.got("HP").size() == 2);
		peer.send("SB");
		AppRun.waitFor("the user's turn to bid", AppRun::userToBid);
		assertTrue("the client deals nothing", peer.got("NG").isEmpty());

		// North (this device's South, the dealer) bids here; East, South and West come across.
		int seq = BidCtl.mBidSeqNo;
		AppRun.bidAsUser();
		AppRun.waitFor("the bid sent", () -> peer.got("BD").size() == 1);
		// Character 6 is the compass seat, so 0 shows the bid went across as North's.
		assertEquals('0', peer.got("BD").get(0).charAt(6));
		for (int compass = 1; compass < 4; compass++) {
			// Each call raises mBidSeqNo by one. This device's bid made it seq+1, so the call for
			// compass seat k brings it to seq+k+1.
			final int next = seq + compass + 1;
			peer.send(bidMessage(BidCtl.Suggest(BidCtl.mBidDirection), compass));
			AppRun.waitFor("the other device's bid", () -> BidCtl.mBidSeqNo == next);
		}
		// After North, East, South and West, the turn is back at this device's South.
		assertEquals(C.SOUTH_HAND, BidCtl.mBidDirection);

		// Stop: the link closes and the deal is bid again on this device alone.
		BridgeU12Activity.ShowBtWizard();
		// Showing the wizard again reuses the same instance rather than building a new one.
		assertSame(wizard, BridgeU12Activity.mBtWizard);
		wizard.btnStopBt.performClick();
		assertOneDeviceGame(bidding, playing);
		assertFalse(BridgeU12Activity.mClient);
		assertFalse("the other device sees the link closed", far.isConnected());
		AppRun.waitFor("the pause screen", () -> C.pauseIsVisible && C.pauseView.getVisibility() == View.VISIBLE);
		AppRun.touchPause();
		AppRun.waitFor("the end of the auction", () -> {
			if (AppRun.userToBid())
				AppRun.bidAsUser();
			return BidCtl.mNoOfPasses >= 3;
		});
		// Only the bid made before Stop went across; the auction bid on this device alone sends
		// nothing.
		assertEquals(1, peer.got("BD").size());
		AppRun.waitFor("play on this device", () -> C.Playing() || BidCtl.mBidSeqNo == 0);
	}
}
