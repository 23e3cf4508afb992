/*
 * Starts a SocketServerThread on a free local port, writes a serialized move NetObject to it over
 * a real socket, and checks that the thread hands exactly one MESSAGE_READ message carrying the
 * decoded object to its Handler. The server reads on its own thread, while the Handler runs on
 * Robolectric's paused main looper, so the test polls and idles that looper until a message
 * arrives.
 */
package com.dordavo.common.networking.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketServerThreadTest {

	@Test
	public void receivesANetObjectOverASocketAndHandsItToItsHandler() throws Exception {
		int port;
		// Binding port 0 lets the system choose a free port; the probe closes before the server
		// binds that port.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		final List<Message> received = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies msg because the looper recycles the original after
				// handleMessage returns.
				received.add(Message.obtain(msg));
			}
		};
		SocketServerThread server = new SocketServerThread(port, handler);
		server.start();
		try {
			CPUCapture capture = new CPUCapture();
			capture.setCpuCard(Carta.getCardByString("d_7"));
			NetObject netObj = new NetObject();
			netObj.setMove(true);
			netObj.setCapture(capture);
			Socket socket = connect(port);
			try (OutputStream out = socket.getOutputStream()) {
				out.write(NetworkingUtilities.serializeObject(netObj));
			}
			// The test polls up to 100 rounds of 20 ms, about 2 s, before the assertions run.
			for (int i = 0; i < 100 && received.isEmpty(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, received.size());
			assertEquals(NetworkingInfo.MESSAGE_READ, received.get(0).what);
			NetObject got = (NetObject) received.get(0).obj;
			assertNotNull(got);
			assertEquals("d_7", got.getCapture().getCpuCard().getCarta());
		} finally {
			// killAll runs even when an assertion fails, so the port is not left open.
			server.killAll();
		}
	}

	/**
	 * Retries for a little over 2 s, because the server thread may not be listening yet right
	 * after start.
	 */
	private static Socket connect(int port) throws Exception {
		for (int i = 0; ; i++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (java.net.ConnectException e) {
				if (i > 100) {
					throw e;
				}
				Thread.sleep(20);
			}
		}
	}
}
