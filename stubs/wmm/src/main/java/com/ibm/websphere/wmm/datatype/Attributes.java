/*
 * Stand-in for the WMM (WebSphere Member Manager) data type Attributes: looks up a member's
 * attribute by name. Written from its use in com.ibm.g11n.WmmG11nUserPreferences.
 */
package com.ibm.websphere.wmm.datatype;

public interface Attributes {
    /** The attribute with that name, or null when the member has none. */
    Attribute getAttribute(String name);
}
