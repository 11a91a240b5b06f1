/*
 * Stand-in for the IBMJCE security provider that the host's JVM had built in (SecurityJCEJava asks
 * for its cipher by that provider name): each service hands on to the JDK's own implementation.
 */
package com.ibm.seditor;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

public class IBMJCEProvider extends Provider {

	public IBMJCEProvider() {
		super("IBMJCE", "1.0", "IBMJCE stand-in on the JDK's own algorithms"); //$NON-NLS-1$ //$NON-NLS-2$
		// IBMJCE itself offers many more services; only these two exist here.
		handOn("Cipher", "DESede"); //$NON-NLS-1$ //$NON-NLS-2$
		handOn("Mac", "HmacSHA1"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void handOn(String type, String algorithm) {
		final Provider.Service own = Security.getProvider("SunJCE").getService(type, algorithm); //$NON-NLS-1$
		putService(new Provider.Service(this, type, algorithm, own.getClassName(), null, null) {
			public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
				return own.newInstance(parameter);
			}
		});
	}
}
