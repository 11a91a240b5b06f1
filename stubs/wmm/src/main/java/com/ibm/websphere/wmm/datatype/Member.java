/*
 * Stand-in for the WMM (WebSphere Member Manager) data type Member: a directory member (user or
 * group) carrying named attributes. Written from its use in com.ibm.g11n.WmmG11nUserPreferences,
 * which reads a member's attributes through the Attributes view.
 */
package com.ibm.websphere.wmm.datatype;

import java.util.HashMap;
import java.util.Map;

public class Member implements Attributes {
    private final Map attributes = new HashMap();

    /** Adds the attribute, replacing one of the same name. */
    public void setAttribute(Attribute attribute) {
        attributes.put(attribute.getName(), attribute);
    }

    public Attribute getAttribute(String name) {
        return (Attribute) attributes.get(name);
    }
}
