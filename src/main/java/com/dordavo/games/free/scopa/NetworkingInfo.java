/*
 * Holds constants shared by the multiplayer code: ports, string separators, the payload tags
 * matched in MultiListener, message and query codes, and connection states.
 */
package com.dordavo.games.free.scopa;

public class NetworkingInfo {

	/**
	 * The server and client multicast ports have the same value.
	 */
	public static final int SERVER_MULTICAST_LISTENING_PORT = 8070;
	public static final int CLIENT_MULTICAST_LISTENING_PORT = 8070;

	public static final int SERVER_PORT = 8080;
	public static final int CLIENT_PORT = 8090;
	
	/**
	 * These single-character delimiters all differ from each other.
	 */
	public static final String SEPARATOR_INTRA_MATCH_INFO = "-";
	public static final String SEPARATOR_MATCH_INFO = ";";
	public static final String SEPARATOR_CARDS = ":";
	public static final String SEPARATOR_MESS_TYPE = "=";
	public static final String SEPARATOR_SERVER_INFO = "#";
	
	/**
	 * These tags are public and not final, and the same fields are used both to send and to match
	 * payloads. Changing one changes both ends.
	 */
	public static String SEND_STARTING_INFO = "SEND_STARTING_INFO";
	public static String READY_TO_PLAY_EVENT = "READY_TO_PLAY_EVENT";
	public static String SEND_ME_INFO = "SEND_ME_INFO";
	public static String RECEIVED_STARTING_INFO = "RECEIVED_STARTING_INFO";
	public static String MOVING = "MOVING";
	public static String EXITING_MATCH = "EXITING_MATCH";
	public static String READY_TO_CONTINUE = "READY_TO_CONTINUE";
	public static String OK_TO_CONTINUE = "OK_TO_CONTINUE";
	
	public static String IS_SERVER = "IS_SERVER";
	
	// Message types
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_QUERY = 6;

	// Key names
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	
	/**
	 * These query codes use the values 0 to 3, which overlap the state constants below, so the two
	 * sets can only be told apart by context.
	 */
	public static final int QUERY_SERVER_INFO = 0;
	public static final int REPLAY_SERVER_INFO = 1;
	public static final int PLAY_MATCH = 2;
	public static final int BYEBYE = 3;
	
	public static final String BLUE_SUFFIX_SERVER = "_3-7Server";
	public static final String BLUE_SUFFIX_CLIENT = "_3-7Client";
	 
	// Constants that indicate the current connection state
	public static final int STATE_NONE = 0;       // we're doing nothing
	public static final int STATE_LISTEN = 1;     // now listening for incoming connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
	public static final int STATE_CONNECTED = 3;  // now connected to a remote device
}
