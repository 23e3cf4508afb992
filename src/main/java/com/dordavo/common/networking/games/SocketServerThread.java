/*
 * A background thread that listens on INCOMING_PORT and accepts one connection at a time. From
 * each connection it reads a single NetObject through an allow-listed ObjectInputStream and posts
 * it to the Handler as MESSAGE_READ. killAll ends the loop by closing the sockets, which makes the
 * blocking accept throw.
 */
package com.dordavo.common.networking.games;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SocketServerThread extends Thread {
	public String TAG = "SocketServerThread";
	public int INCOMING_PORT;
	private ServerSocket serverSocket;
	private Socket client;
	/**
	 * Static, so constructing another instance or calling setHander replaces the target for every
	 * running thread.
	 */
	private static Handler mHandler;
	private static final Set<String> ALLOWED_CLASSES = new HashSet<String>(Arrays.asList(
			NetObject.class.getName(),
			CPUCapture.class.getName(),
			Carta.class.getName(),
			UserCard.class.getName(),
			ArrayList.class.getName(),
			String.class.getName(),
			int[].class.getName()));

	public SocketServerThread(int INCOMING_PORT, Handler handler) {
		mHandler = handler;
		this.INCOMING_PORT = INCOMING_PORT;
	}
	
	/**
	 * Closing serverSocket unblocks accept with an exception that exits run; close failures are
	 * only printed.
	 */
	public void killAll(){
		try{
			if(client!=null)
				client.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			if(serverSocket!=null)
				serverSocket.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setHander(Handler handler){
		mHandler = handler;
	}

	@Override
	public void run() {
		try {
			Log.always(TAG, "INCOMING_PORT: "+INCOMING_PORT);
			serverSocket = new ServerSocket(INCOMING_PORT);
			Log.always(TAG, "INCOMING_PORT: "+INCOMING_PORT);
			Log.always(TAG, "before while");
			while (true) {
					Log.always(TAG, "in while true");
					// Blocks until a peer connects; client holds only the latest connection.
					client = serverSocket.accept();
					try {
						Log.always(TAG, "before bytes");
						InputStream is = client.getInputStream();
						Log.always(TAG, "1");
						ObjectInputStream ois = new ObjectInputStream(is) {
							@Override
							protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
								if (!ALLOWED_CLASSES.contains(desc.getName())) {
									throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
								}
								return super.resolveClass(desc);
							}

							@Override
							protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
								throw new InvalidClassException("Proxy classes are not accepted in stream");
							}
						};
						Log.always(TAG, "2");
						NetObject netObj = (NetObject)ois.readObject();
						// Closing the socket's input stream also closes the socket, so each
						// connection carries one object.
						is.close();
						Log.always(TAG, "3");	
						Log.always(TAG, "netObj: "+netObj);
						// The Handler delivers the message on its own Looper thread, not on this
						// one.
						if(netObj!=null){
							Log.always("CLIENT_WAITING------->", "about to invoke handleNetworkingGame");
							mHandler.obtainMessage(NetworkingInfo.MESSAGE_READ, netObj).sendToTarget();
						}
		
					} catch (Exception e) {
						// A rejected class, a non-NetObject or a broken stream closes this
						// connection, and the loop then waits for the next one.
						e.printStackTrace();
						try {
							client.close();
						} catch (IOException e1) {
						}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
