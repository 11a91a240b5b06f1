package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.uno.UnoRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The office's colour table: the named colours of the user's table file (standard.soc in the
 * office's palette write path, user/config), or of the office installation's standard palette when
 * the user has none yet. Saved to the user's table, where the office reads it before its own.
 * Colours are kept as r*65536+g*256+b in PropertyValue name/value pairs.
 */
public class SODCColorTable {

	private static final String TABLE = "standard.soc";

	/**
	 * Created and loaded once, on first use; getColorTable is synchronized so only one instance is
	 * ever built.
	 */
	private static SODCColorTable colorTable;

	/**
	 * Positions in this list are the indices used by every accessor and by ColorEvent.
	 */
	private List colors = new ArrayList();

	private List listeners = new ArrayList();

	/**
	 * Stays null when the palette folders could not be read, and saveSODCColorTable then writes
	 * nothing.
	 */
	private File userTable;

	public static synchronized SODCColorTable getColorTable() {
		if (colorTable == null) {
			colorTable = new SODCColorTable();
			// A failed load leaves the table empty but still cached, so it is never retried.
			colorTable.load();
		}
		return colorTable;
	}

	/** the palette folders the office reads: [0] its write path (user), [1] its own (installation) */
	private File[] paletteFolders() throws Exception {
		XPropertySet paths = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.util.PathSettings"));
		String user = (String) paths.getPropertyValue("Palette_writable");
		String[] internal = (String[]) paths.getPropertyValue("Palette_internal");
		// The folders arrive as URLs and are turned into files through URI; [1] is null when
		// Palette_internal lists no folder.
		return new File[] { new File(new URI(user)),
				internal.length > 0 ? new File(new URI(internal[0])) : null };
	}

	private void load() {
		try {
			File[] folders = paletteFolders();
			userTable = new File(folders[0], TABLE);
			// The user's file is used whenever it exists, even when it holds no colours.
			File file = userTable.exists() ? userTable : new File(folders[1], TABLE);
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getElementsByTagName("draw:color");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				// The attribute is "#rrggbb" and substring(1) drops the '#': "#ff8000" gives
				// 0xff8000 = 16744448.
				colors.add(new PropertyValue(e.getAttribute("draw:name"), 0,
						Long.valueOf(e.getAttribute("draw:color").substring(1), 16),
						com.sun.star.beans.PropertyState.DIRECT_VALUE));
			}
		} catch (Exception e) {
			// Any failure ends the load, and colours read before it stay in the table.
			e.printStackTrace();
		}
	}

	public void saveSODCColorTable() {
		if (userTable == null)
			return;
		try {
			userTable.getParentFile().mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(userTable), "UTF-8");
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<office:color-table xmlns:office=\"http://openoffice.org/2000/office\""
					+ " xmlns:draw=\"http://openoffice.org/2000/drawing\">\n");
			for (int i = 0; i < colors.size(); i++) {
				PropertyValue p = (PropertyValue) colors.get(i);
				// OR-ing 0x1000000 forces seven hex digits, so substring(1) keeps six with leading
				// zeros: 0xff gives "10000ff", then "0000ff".
				String hex = Long.toHexString(0x1000000L | ((Long) p.Value).longValue()).substring(1);
				w.write("  <draw:color draw:name=\"" + escape(p.Name) + "\" draw:color=\"#" + hex + "\"/>\n");
			}
			w.write("</office:color-table>\n");
			w.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String escape(String s) {
		// & is replaced first so the entities added for < and the quote are not escaped a second
		// time.
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
	}

	public List getSODCColorList() {
		// Returns the live list; changes made through it fire no ColorEvent.
		return colors;
	}

	public int getSODCColorTableCount() {
		return colors.size();
	}

	/** the name at the index, "" when there is none */
	public String getNameByIndex(int index) {
		if (index < 0 || index >= colors.size())
			return "";
		return ((PropertyValue) colors.get(index)).Name;
	}

	/** a new Color the caller disposes, null when there is none at the index */
	public Color getColorByIndex(int index) {
		if (index < 0 || index >= colors.size())
			return null;
		// Each call allocates a new SWT Color.
		return longToColor(indexToLong(index));
	}

	/** the colour value at the index, -1 when there is none */
	public long indexToLong(int index) {
		if (index < 0 || index >= colors.size())
			return -1;
		return ((Long) ((PropertyValue) colors.get(index)).Value).longValue();
	}

	/**
	 * Exact, case-sensitive match; the first hit wins when names repeat.
	 */
	public int getIndexbyName(String name) {
		for (int i = 0; i < colors.size(); i++) {
			if (((PropertyValue) colors.get(i)).Name.equals(name))
				return i;
		}
		return -1;
	}

	/** the first index holding the colour value, -1 when the table has it not */
	public int colorToIndex(long value) {
		for (int i = 0; i < colors.size(); i++) {
			if (indexToLong(i) == value)
				return i;
		}
		return -1;
	}

	public int getIndexbyLong(Long value) {
		return colorToIndex(value.longValue());
	}

	public Color longToColor(long value) {
		// Example: 0x3366cc gives red 0x33, green 0x66 and blue 0xcc.
		return new Color(Display.getCurrent(), (int) (value >> 16) & 0xff, (int) (value >> 8) & 0xff,
				(int) value & 0xff);
	}

	public long ColorToLong(Color color) {
		// Example: (255, 128, 0) gives 255*65536 + 128*256 + 0 = 16744448.
		return color.getRed() * 65536L + color.getGreen() * 256 + color.getBlue();
	}

	/** appends the colour at the end of the table */
	public void insertColor(String name, Color color) {
		colors.add(new PropertyValue(name, 0, new Long(ColorToLong(color)),
				com.sun.star.beans.PropertyState.DIRECT_VALUE));
		fire(1, colors.size() - 1);
	}

	public void modifyColorByIndex(int index, String name, Color color) {
		// Unlike the getters, the index is not range-checked, so an index out of range throws
		// IndexOutOfBoundsException.
		PropertyValue p = (PropertyValue) colors.get(index);
		p.Name = name;
		p.Value = new Long(ColorToLong(color));
		// The PropertyValue is changed in place, so holders of it from getSODCColorList see the
		// new name and colour.
		fire(3, index);
	}

	public void deleteColorByIndex(int index) {
		colors.remove(index);
		// Listeners get the removed position, and entries after it have already shifted down by
		// one.
		fire(2, index);
	}

	/**
	 * Listeners are never removed, and one registered twice is called twice.
	 */
	public void addColorListener(ColorChangeListener listener) {
		listeners.add(listener);
	}

	private void fire(int type, int index) {
		ColorEvent event = new ColorEvent(type, index);
		// Listeners run synchronously in registration order; one that throws stops the rest and
		// its exception reaches the caller.
		for (int i = 0; i < listeners.size(); i++)
			((ColorChangeListener) listeners.get(i)).handleEvent(event);
	}

	/** told of each change of the table */
	public interface ColorChangeListener {
		void handleEvent(ColorEvent event);
	}

	/** a change of the table: type 1 insert, 2 remove, 3 update, at a colour index */
	public static class ColorEvent {
		private final int type;

		private final int colorIndex;

		ColorEvent(int type, int colorIndex) {
			this.type = type;
			this.colorIndex = colorIndex;
		}

		public int getType() {
			return type;
		}

		public int getColorIndex() {
			return colorIndex;
		}
	}
}
