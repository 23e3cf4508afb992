/*
 * Converts game messages to and from bytes and text. serializeObject and
 * deserializeObjectFromBytes use Java serialization, and the reader accepts only a fixed
 * allow-list of classes. serializeObjectIntoString and deserializeNetObjectFromString use a
 * compact text form built from the NetworkingInfo separators. Failures are caught and turned into
 * null results, or into a partly filled NetObject in the text decoder.
 */
package com.dordavo.common.networking.games;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NetworkingUtilities {

	private final static String TAG = "NetworkingUtilities";
	/**
	 * Every class descriptor in an incoming stream, nested ones included, must be named here; the
	 * same list appears in SocketServerThread.
	 */
	private static final Set<String> ALLOWED_CLASSES = new HashSet<String>(Arrays.asList(
			NetObject.class.getName(),
			CPUCapture.class.getName(),
			Carta.class.getName(),
			UserCard.class.getName(),
			ArrayList.class.getName(),
			String.class.getName(),
			int[].class.getName()));
	
	public static byte[] serializeObject(Object o)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
		byte[] buf;
		try
		{
			ObjectOutput out = new ObjectOutputStream(bos) ;
			out.writeObject(o);
			// Closing flushes the ObjectOutputStream buffer, so the bytes must be read only after
			// this call.
			out.close();
			buf = bos.toByteArray();
		}
		catch(IOException ioe)
		{
			// On failure this returns null rather than throwing, so callers must check the result.
			Log.e("serializeObject","error", ioe);
			buf = null;
		}
		return buf;
	}
	
	/**
	 * A move with card DENARA 7 capturing COPPE 3 and BASTONI 4 becomes
	 * "MOVING;OPPONENT_CARD-d_7;CARDS-c_3:b_4;". An object with no flag set yields an empty
	 * string.
	 */
	public static String serializeObjectIntoString(NetObject netObj) {
		StringBuffer netString = new StringBuffer();
		if(netObj.isMove()){
			netString.append(NetworkingInfo.MOVING);
			netString.append(NetworkingInfo.SEPARATOR_MATCH_INFO);
			if(netObj.getCapture()!=null){
				CPUCapture cpuCapture = netObj.getCapture();
				if(cpuCapture.getCpuCard()!=null){
					netString.append("OPPONENT_CARD"+NetworkingInfo.SEPARATOR_INTRA_MATCH_INFO+cpuCapture.getCpuCard().getCarta());
					netString.append(NetworkingInfo.SEPARATOR_MATCH_INFO);
				}
				if(cpuCapture.getTableCards()!=null){
					ArrayList<Carta> carte = cpuCapture.getTableCards();
					StringBuffer cards = new StringBuffer();
					int counter = 0;
					for (Carta carta : carte) {
						// Puts ":" between cards but not before the first one.
						if(counter > 0){							
							cards.append(NetworkingInfo.SEPARATOR_CARDS);
						}
						cards.append(carta.getCarta());
						counter++;
					}
					netString.append("CARDS"+NetworkingInfo.SEPARATOR_INTRA_MATCH_INFO+cards);
					netString.append(NetworkingInfo.SEPARATOR_MATCH_INFO);
				}
			}
		} else if(netObj.isExitingMatch()){
			netString.append(NetworkingInfo.EXITING_MATCH);
			netString.append(NetworkingInfo.SEPARATOR_MATCH_INFO);
		} else if(netObj.isReadyToContinue()) {
			netString.append(NetworkingInfo.READY_TO_CONTINUE);
			netString.append(NetworkingInfo.SEPARATOR_MATCH_INFO);
			if(netObj.getCardsToString()!=null && !netObj.getCardsToString().equalsIgnoreCase("")){
				netString.append(NetworkingInfo.IS_SERVER);
				netString.append(NetworkingInfo.SEPARATOR_MATCH_INFO);
				netString.append("CARDS"+NetworkingInfo.SEPARATOR_INTRA_MATCH_INFO+netObj.getCardsToString());
				netString.append(NetworkingInfo.SEPARATOR_MATCH_INFO);
			}
		}
		return netString.toString();
	}
	
	public static NetObject deserializeNetObjectFromString(String netString) {
		// The split happens before the prefix checks; positions 1 and 2 are assumed to hold
		// OPPONENT_CARD and CARDS, in that order.
		String[] match_conf = netString.split(NetworkingInfo.SEPARATOR_MATCH_INFO);
		NetObject netObj = new NetObject();
		CPUCapture cpuCapture = new CPUCapture(); 
		if(netString!=null && netString.startsWith(NetworkingInfo.MOVING)){
			netObj.setMove(true);
			try{
				String OPPONENT_CARD = match_conf[1].split(NetworkingInfo.SEPARATOR_INTRA_MATCH_INFO)[1];
				Log.always(TAG, "OPPONENT_CARD: " + OPPONENT_CARD);
				Carta carta = Carta.getCardByString(OPPONENT_CARD);
				cpuCapture.setCpuCard(carta);
			}catch(Exception e){
				e.printStackTrace();
			}
			ArrayList<Carta> tableCards = new ArrayList<Carta>();
			try{
				// A missing CARDS section, or one with no cards, throws here and is swallowed,
				// which leaves the table cards null.
				String[] newCs = match_conf[2].split(NetworkingInfo.SEPARATOR_INTRA_MATCH_INFO)[1].split(NetworkingInfo.SEPARATOR_CARDS);
				for (String string : newCs) {
					Carta carta = Carta.getCardByString(string);
					tableCards.add(carta);
					Log.always(TAG, "adding card: "+carta.getCarta() + " ... ("+string+")");
				}
				if(tableCards!=null && tableCards.size()>0){
					cpuCapture.setTableCards(tableCards);
				}
			}catch(Exception e){
				
			}
			netObj.setCapture(cpuCapture);
		}
		else if(netString!=null && netString.startsWith(NetworkingInfo.EXITING_MATCH)){
			netObj.setExitingMatch(true);
		}
		else if(netString!=null && netString.startsWith(NetworkingInfo.READY_TO_CONTINUE)){
			netObj.setReadyToContinue(true);
			String IS_SERVER = "";
			// A bare "READY_TO_CONTINUE;" has no index 1, so IS_SERVER stays empty.
			try{
				IS_SERVER = match_conf[1];
			}catch(Exception e){
				
			}
			Log.always(TAG, "IS_SERVER: "+IS_SERVER);
			if(IS_SERVER.equalsIgnoreCase(NetworkingInfo.IS_SERVER)){
				// Relies on the encoder writing CARDS right after IS_SERVER; this access is
				// outside any try block.
				String cards = match_conf[2].split(NetworkingInfo.SEPARATOR_INTRA_MATCH_INFO)[1];
				netObj.setCardsToString(cards);
			}
		}
		return netObj;
	}
	
	public static Object deserializeObjectFromBytes(byte[] b){
		Object object;
		try{
			Log.always("deserializeObject", "b: " + b);
			// Checks each class name before loading it, so a disallowed type fails before any of
			// its fields are read; dynamic proxies are refused outright.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b)) {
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
			Log.always("deserializeObject", "in: " + in);
			object = in.readObject();
			Log.always("deserializeObject", "object: " + object);
			in.close();
			Log.always("deserializeObject", "returning " + object);
		}
		catch(Exception ioe)
		{
			// Any failure, including a rejected class, yields null.
			Log.e("deserializeObject", "io error", ioe);
			ioe.printStackTrace();
			object = null;
		}
		return object;
	}


	

}
