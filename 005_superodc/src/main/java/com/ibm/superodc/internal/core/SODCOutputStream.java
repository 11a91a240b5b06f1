/*
 * Adapts a Java OutputStream to the UNO XOutputStream interface. Each write, flush and close goes
 * straight to the wrapped stream, and any Java IO failure is rethrown as a UNO IOException whose
 * source is this object.
 */
package com.ibm.superodc.internal.core;

import com.sun.star.io.BufferSizeExceededException;
import com.sun.star.io.IOException;
import com.sun.star.io.NotConnectedException;
import com.sun.star.io.XOutputStream;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SODCOutputStream implements XOutputStream {
	private static final int WRITELIMIT = Integer.MAX_VALUE;

	private OutputStream _ostream = null;

	/**
	 * Opens a fixed local file, replacing its content, and throws FileNotFoundException if the
	 * file cannot be opened.
	 */
	public SODCOutputStream() throws FileNotFoundException {
		this(new FileOutputStream("c:\\tmp\\2.sxc"));
	}

	public SODCOutputStream(OutputStream ostream) {
		_ostream = ostream;
	}

	public void writeBytes(byte[] aData) throws NotConnectedException,
			BufferSizeExceededException, IOException {
		try {
			_ostream.write(aData);
		} catch (java.io.IOException ex) {
			throw new IOException(ex.getMessage(), this);
		}
	}

	public void flush() throws NotConnectedException,
			BufferSizeExceededException, IOException {
		try {
			_ostream.flush();
		} catch (java.io.IOException ex) {
			throw new IOException(ex.getMessage(), this);
		}
	}

	public void closeOutput() throws NotConnectedException,
			BufferSizeExceededException, IOException {
		try {
			// The wrapped stream is closed with the wrapper, so the caller must not use it
			// afterwards.
			_ostream.close();
		} catch (java.io.IOException ex) {
			throw new IOException(ex.getMessage(), this);
		}
	}
}
