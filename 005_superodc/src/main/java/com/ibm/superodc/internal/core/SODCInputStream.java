/*
 * Adapts a Java InputStream to the UNO XInputStream and XSeekable interfaces. The stream is
 * wrapped in a BufferedInputStream whose mark, set at construction, lets seek rewind to the start
 * and then skip forward. The constructor records the length as what available() reports before any
 * read. getPosition derives the offset from that length, so both rely on available() giving the
 * bytes left. Java IO failures are rethrown as UNO IOExceptions whose source is this object.
 */
package com.ibm.superodc.internal.core;

import com.sun.star.io.BufferSizeExceededException;
import com.sun.star.io.IOException;
import com.sun.star.io.NotConnectedException;
import com.sun.star.io.XInputStream;
import com.sun.star.io.XSeekable;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class SODCInputStream implements XInputStream, XSeekable {

	private InputStream _istream = null;

	private int length = 0;

	/**
	 * With this mark limit the mark is never dropped, so the buffer can grow to hold everything
	 * read since the mark.
	 */
	private static final int READLIMIT = Integer.MAX_VALUE;

	public SODCInputStream(InputStream istream) {
		_istream = new BufferedInputStream(istream);

		// The mark is set before the skip so that the reset below can return here.
		_istream.mark(READLIMIT);

		try {
			length = _istream.available();
			// Skipping to the end pulls the whole content into the buffer under the mark. The
			// reset then rewinds to the start, and any failure leaves the stream wherever it
			// stopped.
			while (available() > 0)
				_istream.skip(available());
			_istream.reset();
		} catch (NotConnectedException e1) {
		} catch (IOException e2) {
		} catch (java.io.IOException e) {
		}
	}

	public int readBytes(byte[][] buffer, int maxLengthToRead)
			throws NotConnectedException, BufferSizeExceededException,
			IOException {
		int readLen = 0;

		// Returns 0 without touching buffer when nothing is available. Otherwise buffer[0] is
		// a new array of the bytes read.
		if (available() <= 0)
			return 0;

		buffer[0] = new byte[maxLengthToRead];

		try {
			// A single read may return fewer bytes than maxLengthToRead.
			readLen = _istream.read(buffer[0], 0, maxLengthToRead);

			if (readLen < 0)
				readLen = 0;
			// The array is trimmed to the bytes actually read: a maximum of 1024 with 300 bytes
			// read gives a 300-byte array, and the end of the stream gives an empty array.
			buffer[0] = java.util.Arrays.copyOf(buffer[0], readLen);
		} catch (java.io.IOException ex) {
			throw new IOException(ex.getMessage(), this);
		}

		return readLen;
	}

	/**
	 * Like readBytes, this returns 0 at the end of the stream.
	 */
	public int readSomeBytes(byte[][] buffer, int maxLengthToRead)
			throws NotConnectedException, BufferSizeExceededException,
			IOException {
		int nRead = -1;

		buffer[0] = new byte[maxLengthToRead];
		try {
			nRead = _istream.read(buffer[0], 0, maxLengthToRead);
			buffer[0] = java.util.Arrays.copyOf(buffer[0], Math.max(nRead, 0));
		} catch (java.io.IOException ex) {
			throw new IOException(ex.getMessage(), this);
		}

		return Math.max(nRead, 0);
	}

	public void skipBytes(int i) throws NotConnectedException,
			BufferSizeExceededException, IOException {
		try {
			_istream.skip(i);
		} catch (java.io.IOException ex) {
			throw new IOException(ex.getMessage(), this);
		}
	}

	public int available() throws NotConnectedException, IOException {
		int count = 0;

		try {
			count = _istream.available();
		} catch (java.io.IOException e) {
			throw new IOException(e.getMessage(), this);
		} finally {
		}

		return count;
	}

	public void closeInput() throws NotConnectedException, IOException {
		try {
			_istream.close();
		} catch (java.io.IOException ex) {
			throw new IOException(ex.getMessage(), this);
		}
	}

	public void seek(long i) throws com.sun.star.lang.IllegalArgumentException,
			IOException {
		try {
			// reset returns to the mark, and the mark is set again at that same spot, so the mark
			// stays at the start and i is an absolute offset. Failures are ignored.
			_istream.reset();
			_istream.mark(READLIMIT);
			_istream.skip(i);
		} catch (Exception e) {
		}
	}

	public long getPosition() throws IOException {
		// For example, a length of 1000 with 400 bytes left gives position 600.
		return length - available();
	}

	public long getLength() throws IOException {
		return length;
	}

	/**
	 * Rewinds to the mark, which is the start of the stream; IO errors are ignored.
	 */
	public void reset() {
		try {
			_istream.reset();
		} catch (java.io.IOException e) {
		}
	}
}
