/*
 * Stand-in for the WMM (WebSphere Member Manager) data type Attribute: a named attribute of a
 * member holding a list of values. Written from its use in com.ibm.g11n.WmmG11nUserPreferences.
 */
package com.ibm.websphere.wmm.datatype;

import java.util.ArrayList;
import java.util.List;

public class Attribute {
    private final String name;
    private final List values = new ArrayList();

    public Attribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The live list of values, empty when the attribute holds none. */
    public List getValues() {
        return values;
    }
}
