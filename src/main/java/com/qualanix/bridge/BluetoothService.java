/*
 * Each Start runs one worker thread that opens the socket, reports the connection and then reads
 * messages until an IOException sends it to Lost. Writes go through a single-thread executor, so
 * they never block the caller and leave in call order. Stop sets STATE_NONE before closing the
 * sockets, so Lost drops the failure that the close causes in the worker.
 */
package com.qualanix.bridge;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Bluetooth link to the partner device, as BtMsg sees it through
 * BridgeU12Activity.GetBtService(): one RFCOMM socket, opened as server (Listen) or as client
 * (Connect), read on a thread of its own and written on another. Each WriteString goes out as a
 * 4-byte length and then the bytes, so the far end reads back one whole protocol message per read
 * however the stream splits or joins them.
 * Reports to the handler: MESSAGE_STATE (arg1 the new state, obj the peer's name once connected),
 * MESSAGE_READ (arg1 the byte count, obj the bytes of one message) and MESSAGE_LINK_LOST (obj the
 * reason), which also ends a listen or connect that failed. Stop ends the link without a report.
 */
class BluetoothService {
	static final int MESSAGE_STATE = 1, MESSAGE_READ = 2, MESSAGE_LINK_LOST = 3;
	static final int STATE_NONE = 0, STATE_LISTEN = 1, STATE_CONNECTING = 2, STATE_CONNECTED = 3;
	/** The game's RFCOMM service record, the same on both devices. */
	static final UUID BRIJ_UUID = UUID.fromString("5c1f6d2e-8b0a-4f57-9e43-2a7d81c0b6f9");

	private final Handler mHandler;
	private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
	/**
	 * The state and socket fields are written on the worker thread and read on the caller's and
	 * the writer's threads, hence volatile.
	 */
	private volatile int mState = STATE_NONE;
	private Thread mThread;
	private volatile BluetoothServerSocket mServerSocket;
	private volatile BluetoothSocket mSocket;
	private volatile DataOutputStream mOut;

	BluetoothService(Handler handler) {
		mHandler = handler;
	}

	/** Server: waits for the partner device to connect. */
	void Listen() {
		Start(null);
	}

	/** Client: connects to the server device. */
	void Connect(BluetoothDevice server) {
		Start(server);
	}

	private void Start(final BluetoothDevice server) {
		// Reported on the caller's thread before the worker starts.
		SetState(server == null ? STATE_LISTEN : STATE_CONNECTING, null);
		mThread = new Thread(new Runnable() {
			public void run() {
				try {
					if (server == null) {
						mServerSocket = BluetoothAdapter.getDefaultAdapter()
								.listenUsingRfcommWithServiceRecord("BriJ", BRIJ_UUID);
						mSocket = mServerSocket.accept();
						// Closed after the first accept, so no second device can connect.
						mServerSocket.close();
					} else {
						mSocket = server.createRfcommSocketToServiceRecord(BRIJ_UUID);
						mSocket.connect();
					}
					DataInputStream in = new DataInputStream(mSocket.getInputStream());
					mOut = new DataOutputStream(mSocket.getOutputStream());
					// The client already holds the device it connected to; the server gets the
					// peer from the accepted socket.
					SetState(STATE_CONNECTED, (server == null ? mSocket.getRemoteDevice() : server).getName());
					while (true) {
						// The length comes first: a message of two bytes arrives as the int 2 and
						// then two bytes, and readFully waits for both.
						byte[] message = new byte[in.readInt()];
						in.readFully(message);
						mHandler.obtainMessage(MESSAGE_READ, message.length, -1, message).sendToTarget();
					}
				} catch (IOException e) {
					Lost(e.toString());
				}
			}
		}, "BtService");
		mThread.start();
	}

	/** Sends one protocol message to the partner device. */
	void WriteString(String message) {
		final byte[] bytes = message.getBytes();
		// With a single writer thread, each length and its bytes go out together and in call
		// order.
		mWriter.execute(new Runnable() {
			public void run() {
				try {
					mOut.writeInt(bytes.length);
					mOut.write(bytes);
					mOut.flush();
				} catch (IOException e) {
					Lost(e.toString());
				}
			}
		});
	}

	void Stop() {
		// Set before the sockets are closed, so the IOException that closing raises in the worker
		// meets STATE_NONE in Lost and is dropped.
		mState = STATE_NONE;
		mWriter.shutdownNow();
		if (mThread != null)
			mThread.interrupt();
		Close(mServerSocket);
		Close(mSocket);
	}

	private static void Close(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
			Log.w("BluetoothService", "close: " + e);
		}
	}

	private void SetState(int state, String peerName) {
		mState = state;
		mHandler.obtainMessage(MESSAGE_STATE, state, -1, peerName).sendToTarget();
	}

	/**
	 * Synchronized together with the state check, so a reader and a writer failing at once send
	 * only one MESSAGE_LINK_LOST.
	 */
	private synchronized void Lost(String reason) {
		if (mState == STATE_NONE)
			return;
		mState = STATE_NONE;
		mHandler.obtainMessage(MESSAGE_LINK_LOST, reason).sendToTarget();
	}
}
