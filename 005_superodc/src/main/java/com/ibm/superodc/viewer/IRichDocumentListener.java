/*
 * Marker interface with no methods, shared by the viewer's document listener types.
 */
package com.ibm.superodc.viewer;

public interface IRichDocumentListener {

}
