/*
 * Reads fixed-width integers and length-prefixed strings from a stream wrapped in an 8 KB buffer.
 * Each number read fills a reusable scratch array through readFully, then folds the bytes in most
 * significant first; readIntLittleEndian alone takes them in reverse. The string readers read a 4-
 * or 2-byte length and then that many bytes. The scratch arrays are shared, so calls on one
 * instance must not overlap.
 */
package com.zenmevik.android.vorg20112012.parse;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final public class DataReader {
	private final byte[] fourBytes;
	private final byte[] twoBytes;
	private final byte[] threeBytes;
	private final byte[] eightBytes;
	private final BufferedInputStream input;
	private static final int THREE_BYTES = 3;

	public DataReader(InputStream input) {
		fourBytes = new byte[4];
		twoBytes = new byte[2];
		threeBytes = new byte[3];
		eightBytes = new byte[8];
		this.input = new BufferedInputStream(input, 8192);
	}

	private String readString(int i) throws IOException {
		// A negative length from a prefix makes this allocation throw NegativeArraySizeException;
		// a length of zero yields an empty string.
		byte[] bytes = new byte[i];
		readFully(bytes);
		// Bytes are decoded with the platform default charset.
		return new String(bytes);
	}

	private final void readFully(byte[] bytes) throws IOException {
		// A read may return fewer bytes than asked for; a stream that ends early is an error.
		int done = 0;
		while (done < bytes.length) {
			int read = input.read(bytes, done, bytes.length - done);
			if (read < 0) throw new EOFException();
			done += read;
		}
	}

	private int available() throws IOException {
		return input.available();
	}

	private long readLong() throws IOException {
		readFully(eightBytes);
		long l = 0L;
		int i = eightBytes.length;
		for (int j = 0; j < i; j++) {
			l <<= 8;
			// Masking with 0xff stops a negative byte from sign-extending over the bits already
			// collected.
			l |= 0xff & eightBytes[j];
		}

		return l;
	}

	private int readInt24() throws IOException {
		readFully(threeBytes);
		int initial = 0;
		// Starting from -1 when the top bit is set sign-extends the 24-bit value: bytes FF FF FE
		// give -2, while 00 00 02 give 2.
		if((0x80 & threeBytes[0]) == 0) initial = 0;
		else initial = -1;
		int i = threeBytes.length;
		for (int j = 0; j < i; j++) {
			initial <<= 8;
			initial |= 0xff & threeBytes[j];
		}
		return initial;
	}
	
	private int readIntLittleEndian() throws IOException {
		readFully(fourBytes);
		int i = 0;
		int j = fourBytes.length;
		for (int k = 0; k < j; k++) {
			i <<= 8;
			// Bytes are taken from last to first, so 01 00 00 00 yields 1.
			i |= 0xff & fourBytes[j - k - 1];
		}

		return i;
	}

	private String readShortPrefixedString() throws IOException {
		return readString(readShort());
	}

	public final int readInt() throws IOException {
		readFully(fourBytes);
		int i = 0;
		int j = fourBytes.length;
		for (int k = 0; k < j; k++) {
			i <<= 8;
			i |= 0xff & fourBytes[k];
		}

		return i;
	}

	public final short readShort() throws IOException {
		readFully(twoBytes);
		int i = 0;
		int j = twoBytes.length;
		for (int k = 0; k < j; k++) {
			i <<= 8;
			i |= 0xff & twoBytes[k];
		}

		// The cast keeps the low 16 bits as a signed value, so bytes FF FE give -2.
		return (short) i;
	}

	public final String readPrefixedString() throws IOException {
		return readString(readInt());
	}
}
