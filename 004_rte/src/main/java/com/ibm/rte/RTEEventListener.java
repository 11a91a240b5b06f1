/*
 * Callback whose handleEvent receives an RTEEvent and may throw RTEException.
 */
package com.ibm.rte;

public interface RTEEventListener {
	
	
	public void handleEvent(RTEEvent event) throws RTEException;
	
}
