/*
 * Shared constants for the card-game networking: message codes, wire separators, ports, Handler
 * message kinds, connection states and the text headers of the string protocol.
 */
package com.dordavo.common.networking.games;

public class NetworkingInfo
{
	public static final String BLUE_SUFFIX_SCOPA_CLIENT = "_ScopaClient";
	public static final String BLUE_SUFFIX_SCOPA_SERVER = "_ScopaServer";

	//Messages
	public static final int QUERY_SERVER_INFO = 0; 
	public static final int REPLAY_SERVER_INFO = 1;
	public static final int PLAY_MATCH = 2;
	public static final int BYEBYE = 3;
	
	/**
	 * In the string protocol ";" separates sections, "-" splits a label from its value and ":"
	 * separates cards, as in "MOVING;OPPONENT_CARD-d_7;CARDS-c_3:b_4;".
	 */
	public static final String SEPARATOR_SERVER_INFO = "#";
	public static final String SEPARATOR_MATCH_INFO = ";";
	public static final String SEPARATOR_INTRA_MATCH_INFO = "-";
	public static final String SEPARATOR_CARDS = ":";
	public static final String SEPARATOR_MESS_TYPE = "=";
	public static final String BLUE_SUFFIX_CLIENT = "_3-7Client";
	public static final String BLUE_SUFFIX_SERVER = "_3-7Server";
	public static final int SERVER_MULTICAST_LISTENING_PORT = 8070;
	public static final int CLIENT_MULTICAST_LISTENING_PORT = 8070;
	public static final int SERVER_PORT = 8080;
	public static final int CLIENT_PORT = 8090;
	
	// Message types sent to the Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * SocketServerThread posts each received NetObject to its Handler with this what-code.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_QUERY = 6;

	// Key names
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	public static String EXTRA_DEVICE_ADDRESS = "device_address";	
	
    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device	
    
    /**
     * These strings are not final, so any code can reassign them at run time, and that changes
     * both the encoder output and the decoder matching at once.
     */
    public static String SEND_STARTING_INFO = "SEND_STARTING_INFO";
    public static String READY_TO_PLAY_EVENT = "READY_TO_PLAY_EVENT";
    public static String SEND_ME_INFO = "SEND_ME_INFO";
    public static String RECEIVED_STARTING_INFO = "RECEIVED_STARTING_INFO";
    /**
     * The decoder matches these headers with startsWith, so none of them may be the start of
     * another.
     */
    public static String MOVING = "MOVING";
    public static String EXITING_MATCH = "EXITING_MATCH";
    public static String READY_TO_CONTINUE = "READY_TO_CONTINUE";
    /**
     * Marker section after READY_TO_CONTINUE that tells the decoder a CARDS section follows.
     */
    public static String IS_SERVER = "IS_SERVER";
}
