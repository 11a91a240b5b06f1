/*
 * Plain data holder for an editor event: a type code, an element ID, a metadata map and x/y
 * coordinates, each set and read through accessors with no checks.
 */
package com.ibm.rte;

import java.util.HashMap;

public class RTEEvent {

	/**
	 * Any int is kept without checking it against the EVENT_TYPE constants; when unset it stays 0,
	 * which equals EVENT_TYPE_CLICK.
	 */
	private int type;
	private String elemID;
	private HashMap metadata;
	private int x; // Mouse coordinates
	private int y;
	
	
	//Supported Events Types
	
	public final static int EVENT_TYPE_CLICK = 0;
	public final static int EVENT_TYPE_DBLCLICK = 1;
	public final static int EVENT_TYPE_RCLICK = 2;
	public final static int EVENT_TYPE_DRAG_START = 3;
	public final static int EVENT_TYPE_DRAG_OVER = 4;
	public final static int EVENT_TYPE_DROP = 5;
	public final static int EVENT_TYPE_CUT = 6;
	public final static int EVENT_TYPE_PASTE = 7;
	
	public String getElemID() {
		return elemID;
	}

	public HashMap getMetadata() {
		return metadata;
	}

	public int getType() {
		return type;
	}

	public void setElemID(String value) {
		elemID = value;
	}

	/**
	 * Keeps the caller's map itself, so later changes to it show through getMetadata.
	 */
	public void setMetadata(HashMap value) {
		metadata = value;
	}

	public void setType(int value) {
		type = value;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}
	
	public void setX (int value) {
		this.x = value;
	}
	
	public void setY (int value) {
		this.y = value;
	}

	
	
}
