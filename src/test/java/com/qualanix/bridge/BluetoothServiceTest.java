/*
 * Drives BluetoothService against Robolectric's shadow Bluetooth stack and checks the messages the
 * service posts to a main-looper Handler. The Adapter shadow records the server socket the service
 * opens, so the test can connect the partner to it. The handler copies each message into reports,
 * which reads and reported then search. Each test builds the service into the service field so
 * tearDown can stop it. waitFor idles the main looper while it polls, because reports only fill as
 * that looper runs the messages queued from the service's threads.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * The link on its own: the partner device is the far end of Robolectric's shadow socket.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {
	/** The adapter (a shadow in robolectric.properties) keeps the server socket it opens, for the partner to join. */
	@Implements(BluetoothAdapter.class)
	public static class Adapter extends ShadowBluetoothAdapter {
		/**
		 * Written on the service's thread and read by the test thread inside waitFor, hence
		 * volatile; setUp clears it so a socket from an earlier test never satisfies the listening
		 * wait.
		 */
		static volatile BluetoothServerSocket listening;

		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			// Keeps the shadow's ordinary result and only records it; the far end is later made
			// with deviceConnected on this socket.
			return listening = super.listenUsingRfcommWithServiceRecord(name, uuid);
		}
	}

	/**
	 * Filled only on the main looper by handleMessage, and read by the test on that same thread
	 * after an idle.
	 */
	final List<Message> reports = new ArrayList<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The Message handed in is recycled once handleMessage returns, so a copy is stored;
			// storing msg itself could let later messages overwrite its what, arg1 and obj.
			Message copy = new Message();
			copy.copyFrom(msg);
			reports.add(copy);
		}
	};
	/**
	 * A shadow device with a fixed address; setUp names it, and that name is what the
	 * connected-state report carries as obj.
	 */
	final BluetoothDevice partner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
	BluetoothService service;

	@Before
	public void setUp() {
		// The static field outlives a test, and connectAsServer waits for it to turn non-null.
		Adapter.listening = null;
		shadowOf(partner).setName("Partner's phone");
		// Every test starts with the default adapter enabled.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void tearDown() {
		// Null when a test failed before building the service; otherwise the link a test left open
		// is stopped here.
		if (service != null)
			service.Stop();
	}

	/**
	 * Polls every 5 ms for up to 10 s. Each pass runs the main looper's queued messages before
	 * checking done, so reports posted from the service's threads reach handleMessage first. On
	 * timeout fail throws, so the loop never runs on silently.
	 */
	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as an error instead of being swallowed.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Decodes each MESSAGE_READ report as text in arrival order, with arg1 as the byte count; for
	 * example obj holding 'S','B' with arg1 2 gives "SB".
	 */
	List<String> reads() {
		List<String> r = new ArrayList<>();
		for (Message m : reports)
			if (m.what == BluetoothService.MESSAGE_READ)
				r.add(new String((byte[]) m.obj, 0, m.arg1));
		return r;
	}

	/**
	 * A negative arg1 matches any arg1, so reported(MESSAGE_LINK_LOST, -1) only asks whether that
	 * kind of message came at all.
	 */
	boolean reported(int what, int arg1) {
		for (Message m : reports)
			if (m.what == what && (arg1 < 0 || m.arg1 == arg1))
				return true;
		return false;
	}

	/** The server listens and the partner connects; the far end of the socket is returned. */
	BluetoothSocket connectAsServer() {
		service = new BluetoothService(handler);
		service.Listen();
		waitFor("listening", () -> Adapter.listening != null);
		// The partner can only join after the adapter has recorded the server socket;
		// deviceConnected returns the partner's end, whose streams the tests feed and read.
		BluetoothSocket far = shadowOf(Adapter.listening).deviceConnected(partner);
		// Waiting for STATE_CONNECTED makes sure the service has taken the connection before a
		// test writes to it.
		waitFor("connected", () -> reported(BluetoothService.MESSAGE_STATE, BluetoothService.STATE_CONNECTED));
		return far;
	}

	/**
	 * Builds the framing the service is expected to use: a 4-byte big-endian length from
	 * DataOutputStream, then the bytes. For example "SB" becomes 00 00 00 02 'S' 'B', six bytes.
	 * The length counts bytes in the default charset, not chars.
	 */
	static byte[] frame(String message) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(message.getBytes().length);
		d.write(message.getBytes());
		return b.toByteArray();
	}

	@Test
	public void theServerReportsListeningThenThePeersNameOnConnection() {
		connectAsServer();
		// The first report is the change to listening, made before any connection.
		assertEquals(BluetoothService.STATE_LISTEN, reports.get(0).arg1);
		Message connected = reports.get(reports.size() - 1);
		assertEquals(BluetoothService.STATE_CONNECTED, connected.arg1);
		assertEquals("Partner's phone", connected.obj);
	}

	@Test
	public void theClientConnectsToTheChosenDevice() throws Exception {
		service = new BluetoothService(handler);
		service.Connect(partner);
		waitFor("connected", () -> reported(BluetoothService.MESSAGE_STATE, BluetoothService.STATE_CONNECTED));
		// On the client side the first state report is connecting.
		assertEquals(BluetoothService.STATE_CONNECTING, reports.get(0).arg1);
		assertEquals("Partner's phone", reports.get(reports.size() - 1).obj);
		// The client's socket is the one the device hands out for the game's service record.
		BluetoothSocket far = partner.createRfcommSocketToServiceRecord(BluetoothService.BRIJ_UUID);
		assertTrue(far.isConnected());
		// Each write goes out as one framed message.
		service.WriteString("SB");
		service.WriteString("CD1423Second hand low\nline two");
		// The sink collects what the service wrote to its socket. Reading it back with
		// DataInputStream checks the same length-prefix framing that frame produces, and that the
		// newline inside the second string stays within one message.
		DataInputStream in = new DataInputStream(shadowOf(far).getOutputStreamSink());
		List<String> got = new ArrayList<>();
		for (int k = 0; k < 2; k++) {
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			got.add(new String(b));
		}
		assertEquals(List.of("SB", "CD1423Second hand low\nline two"), got);
	}

	/**
	 * Whatever way the stream splits or joins the bytes, each read reported is one whole message
	 * with arg1 its byte count: several messages in one write, one message over several writes,
	 * and a multi-line new-game message.
	 */
	@Test
	public void eachReadIsOneWholeMessage() throws Exception {
		BluetoothSocket far = connectAsServer();
		OutputStream feeder = shadowOf(far).getInputStreamFeeder();
		String ng = "NG[FileName \"\"]\n[Board \"\"]\n[Rotation \"0\"]\n[Vulnerable \"None\"]\n"
				+ "[Deal \"N:AKQ.J10.98.7654 x x x\"]\n";
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		joined.write(frame("HP1303X"));
		joined.write(frame("SB"));
		joined.write(frame(ng));
		// Three frames arrive in a single write, so the service must cut them apart by their
		// length prefixes.
		feeder.write(joined.toByteArray());
		feeder.flush();
		// The fourth frame is fed in three pieces. Bytes 0 to 2 are only part of the 4-byte
		// length; bytes 3 to 8 finish the length and add five payload bytes; the rest follow last.
		byte[] split = frame("BD01100Opening bid");
		feeder.write(split, 0, 3);
		feeder.flush();
		waitFor("the first three messages", () -> reads().size() == 3);
		feeder.write(split, 3, 6);
		feeder.flush();
		// There is no event to wait for here, so a short sleep lets the reader thread take in the
		// bytes, and idle delivers anything it posted; a fourth report now would be a partial
		// message.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("half a message is not reported", 3, reads().size());
		feeder.write(split, 9, split.length - 9);
		feeder.flush();
		waitFor("the split message", () -> reads().size() == 4);
		assertEquals(List.of("HP1303X", "SB", ng, "BD01100Opening bid"), reads());
		// Each reported buffer is exactly as long as its message.
		for (Message m : reports)
			if (m.what == BluetoothService.MESSAGE_READ)
				assertEquals(((byte[]) m.obj).length, m.arg1);
	}

	@Test
	public void theFarEndClosingIsReportedAsLinkLoss() throws Exception {
		BluetoothSocket far = connectAsServer();
		// Closing the feeder ends the service's input stream, as when the partner drops the link.
		shadowOf(far).getInputStreamFeeder().close();
		waitFor("link loss", () -> reported(BluetoothService.MESSAGE_LINK_LOST, -1));
	}

	@Test
	public void aConnectionThatFailsIsReportedAsLinkLoss() {
		BluetoothSocket socket;
		try {
			socket = partner.createRfcommSocketToServiceRecord(BluetoothService.BRIJ_UUID);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// The shadow socket fails its connect once it is closed, with the exception set here.
		shadowOf(socket).setConnectException(new IOException("Connection refused"));
		try {
			socket.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// The service connects to the partner and, per the earlier comment on the device, gets the
		// socket set up above, so its connect throws.
		service = new BluetoothService(handler);
		service.Connect(partner);
		waitFor("link loss", () -> reported(BluetoothService.MESSAGE_LINK_LOST, -1));
		// No connected state is ever reported, and the last report is the link loss, carrying the
		// exception's text in obj.
		assertFalse(reported(BluetoothService.MESSAGE_STATE, BluetoothService.STATE_CONNECTED));
		assertTrue(((String) reports.get(reports.size() - 1).obj).contains("Connection refused"));
	}

	@Test
	public void stopClosesTheLinkWithoutReportingLoss() throws Exception {
		BluetoothSocket far = connectAsServer();
		// Stop closes the socket at once, so the far end reads as disconnected right after the
		// call.
		service.Stop();
		assertFalse("the socket is closed", far.isConnected());
		// Gives the service's threads time to see the closed socket, and idles the looper so any
		// loss report they posted would show; none may.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reported(BluetoothService.MESSAGE_LINK_LOST, -1));
	}
}
