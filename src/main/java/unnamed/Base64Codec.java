/*
 * Standard Base64 with the + and / alphabet and = padding: encode walks the input three bytes at a
 * time through encodeChunk, and decode reverses it four characters at a time using sixBitValue.
 */
package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

public class Base64Codec {

	private int score;

	/**
	 * Maps one alphabet character to its 6-bit value, e.g. 'a' gives 26 and '9' gives 61; any
	 * character outside the alphabet gives -1.
	 */
	public static int sixBitValue(char c) {
		int value = 0;
		if (c >= 'A' && c <= 'Z') {
			value = c - 'A';
		} else if (c >= 'a' && c <= 'z') {
			value = c - 'a' + 26;
		} else if (c >= '0' && c <= '9') {
			value = c - '0' + 52;
		} else if (c == '+') {
			value = 62;
		} else if (c == '/') {
			value = 63;
		} else if (c == '=') {
			value = 0; // This is only temporary padding for purposes of bitwise shift. Resultant bytes are not affected.
		} else {
			// Other characters are not valid Base64...
			value = -1;
		}
		return value;
	}

	public static String encode(byte[] bytes) {
		StringBuffer bldr = new StringBuffer();
		for (int i = 0; i < bytes.length; i += 3) {
			char[] tuple = encodeChunk(bytes, i);
			bldr.append(tuple);
		}
		return bldr.toString();
	}

	public static byte[] decode(String str) {
		int paddingCount = 0;
		for (int i = str.length() - 1; i >= 0 && str.charAt(i) == '='; i--) {
			paddingCount++;
		}
		// Output length is three bytes per four characters, less one per trailing =, e.g. TQ==
		// gives 4*6/8 - 2 = 1 byte.
		byte[] bytes = new byte[(str.length() * 6 / 8) - paddingCount];
		for (int i = 0, j = 0; i + 3 < str.length(); i += 4, j += 3) {
			int val = (sixBitValue(str.charAt(i)) << 18) + (sixBitValue(str.charAt(i + 1)) << 12)
					+ (sixBitValue(str.charAt(i + 2)) << 6) + (sixBitValue(str.charAt(i + 3)));
			// The bound on bytes.length drops the zero bytes that padding characters contributed.
			for (int k = 0; k < 3 && j + k < bytes.length; k++) {
				byte b = (byte) (val >> ((2 - k) * 8));
				bytes[j + k] = b;
			}
		}
		return bytes;
	}

	public static char[] encodeChunk(byte[] bytes, int offset) {
		// Counts the bytes after the first one in this chunk, capped at 2: 0 means one byte is
		// left to encode, 1 means two.
		int bytesRemaining = bytes.length - offset - 1;
		int bytesToEncode = bytesRemaining >= 2 ? 2 : bytesRemaining;
		int val = 0;
		for (int i = 0; i <= bytesToEncode; i++) {
			int bval = bytes[offset + i];
			// Java bytes are signed, so adding 256 restores the 0 to 255 value before shifting.
			if (bval < 0) {
				bval += 256;
			}
			val += (bval << ((2 - i) * 8));
		}
		char[] result = new char[4];
		for (int i = 0; i < 4; i++) {
			int outval = ((val >>> ((3 - i) * 6)) & 63);
			char c;
			if (outval >= 0 && outval <= 25) {
				c = (char) ('A' + outval);
			} else if (outval >= 26 && outval <= 51) {
				c = (char) ('a' + outval - 26);
			} else if (outval >= 52 && outval <= 61) {
				c = (char) ('0' + outval - 52);
			} else if (outval == 62) {
				c = '+';
			} else if (outval == 63) {
				c = '/';
			} else {
				c = '?';
			}
			result[i] = c;
		}
		// One input byte, e.g. M (77), yields TQ followed by two = signs; two input bytes pad only
		// the last character.
		if (bytesRemaining <= 0) {
			result[2] = '=';
		}
		if (bytesRemaining < 2) {
			result[3] = '=';
		}
		return result;
	}

	public Base64Codec() {
	}

	public Base64Codec(int pos, UserItem authenticatedUser_, int points) {
		score = -1;
		@SuppressWarnings("unused") String posString = "userPosition: " + pos;
		score = points;
		@SuppressWarnings("unused") String scoreString = "Score: " + score;
	}
}
