package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameAccess;
import com.sun.star.container.XNameContainer;
import com.sun.star.lang.XSingleServiceFactory;
import com.sun.star.uno.Any;
import com.sun.star.uno.AnyConverter;
import com.sun.star.i18n.XLocaleData;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XChangesBatch;
import com.sun.star.util.XFlushable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Carries the preference pages' messages and changed values to the office's configuration, through
 * the same configuration access the pages read with (SODCViewRoot), and commits them so the office
 * keeps them. The pages name a value by a path under org.openoffice.Office.Common, some with a
 * prefix of their own (Memory/, View/, General/) that is mapped here to where the page reads it.
 */
public class SODCConfigSettings {

	private static final String COMMON = "/org.openoffice.Office.Common";

	private static final String SETUP = "/org.openoffice.Setup";

	/** where the office keeps assistive technology support: a "true"/"false" string */
	private static final String VCL_SETTINGS = "/org.openoffice.VCL/Settings/Accessibility";

	private static final String AT_TOOL_SUPPORT = "EnableATToolSupport";

	private static final String SYSTEM_LOCALE = "L10N/ooSetupSystemLocale";

	/**
	 * Page names for chart colours are this prefix plus the series index, for example
	 * DefaultColor/Series3.
	 */
	private static final String CHART_SERIES = "DefaultColor/Series";

	/** the office's own series colours, as its chart configuration schema gives them */
	private static final long[] CHART_DEFAULTS = { 0x004586, 0xff420e, 0xffd320, 0x579d1c, 0x7e0021,
			0x83caff, 0x314004, 0xaecf00, 0x4b1f6f, 0xff950e, 0xc5000b, 0x0084d1 };

	private static final String COLOR_SCHEME = "/org.openoffice.Office.UI/ColorScheme";

	/**
	 * The office's colour scheme entries in the order of the ColorConfig messages (the position is
	 * the entry's number in UpdateColorConfig and StoreColorConfigValue); null where the office
	 * has no such entry.
	 */
	private static final String[] COLOR_ENTRIES = { "DocColor", "DocBoundaries", "AppBackground",
			"ObjectBoundaries", "TableBoundaries", "FontColor", "Links", "LinksVisited", null, "Spell",
			"WriterTextGrid", "WriterFieldShadings", "WriterIdxShadings", "WriterDirectCursor", null,
			"WriterScriptIndicator", "WriterSectionBoundaries", "WriterPageBreaks", "HTMLSGML",
			"HTMLComment", "HTMLKeyword", "HTMLUnknown", "CalcGrid", "CalcPageBreak",
			"CalcPageBreakManual", "CalcPageBreakAutomatic", "CalcDetective", "CalcDetectiveError",
			"CalcReference", "CalcNotesBackground", "DrawGrid", null, null, "BASICIdentifier",
			"BASICComment", "BASICNumber", "BASICString", "BASICOperator", "BASICKeyword", "BASICError" };

	/** the office's own colour scheme, named "Default" in the messages */
	private static final String OFFICE_SCHEME = "LibreOffice";

	/** the office's automatic colours: document, application background, font, and high contrast spelling */
	private static final long[] SYSTEM_COLORS = { 0xFFFFFF, 0xD6D6D6, 0x000000, 0xFF0000 };

	/** the colour scheme changes from InitColorConfig to CommitColorConfig */
	private static Object colorView;

	/**
	 * Writes each value where the page reads it back, converted to the type the node holds, and
	 * commits. A value whose node the office does not have is reported and skipped.
	 */
	public void ApplyChanges(PropertyValue[] values) {
		// One updatable view per configuration root, shared by every value under it and committed
		// once.
		Map views = new HashMap();
		try {
			for (int i = 0; i < values.length; i++) {
				String[] target = mapName(values[i].Name);
				try {
					Object view = views.get(target[0]);
					if (view == null) {
						view = new SODCViewRoot().createUpdatableView(target[0]);
						views.put(target[0], view);
					}
					XHierarchicalPropertySet set = (XHierarchicalPropertySet) UnoRuntime
							.queryInterface(XHierarchicalPropertySet.class, view);
					// The current value is read first so convert learns the node's type; a missing
					// node throws here and only this value is skipped.
					Object current = set.getHierarchicalPropertyValue(target[1]);
					set.setHierarchicalPropertyValue(target[1],
							convert(values[i].Name, values[i].Value, current));
				} catch (com.sun.star.uno.Exception e) {
					System.err.println("SODCConfigSettings: " + values[i].Name + " not kept: " + e);
				}
			}
			// Commits run only after every value is set; a failing commit ends the loop, leaving
			// later roots uncommitted and skipping the flush.
			for (Iterator it = views.values().iterator(); it.hasNext();) {
				Object view = it.next();
				((XChangesBatch) UnoRuntime.queryInterface(XChangesBatch.class, view)).commitChanges();
			}
			// the office writes the committed values to its user installation now
			((XFlushable) UnoRuntime.queryInterface(XFlushable.class, new SODCViewRoot().createProvider())).flush();
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		} finally {
			// Views are disposed on every path, whether after a commit or after a failure.
			for (Iterator it = views.values().iterator(); it.hasNext();)
				((XComponent) UnoRuntime.queryInterface(XComponent.class, it.next())).dispose();
		}
	}

	/** Messages without an answer. */
	public void sendConfigMsg(String url, PropertyValue[] args) {
		// The answer is discarded.
		sendConfigMsgWithFeedback(url, args);
	}

	/**
	 * Messages with an answer: GetATToolSupport gives one Boolean, GetDefaultLocaleSetting one
	 * entry per installed locale (its name, Integer 1 for the locale in use, else 0).
	 */
	public PropertyValue[] sendConfigMsgWithFeedback(String url, PropertyValue[] args) {
		try {
			// The prefix is stripped before dispatch: "SODCConfig:ColorConfig.InitColorConfig()"
			// becomes "InitColorConfig()".
			if (url.startsWith("SODCConfig:ColorConfig."))
				return colorConfig(url.substring("SODCConfig:ColorConfig.".length()), args);
			// Matched by suffix only; the series colours come from CHART_DEFAULTS, not from the
			// office configuration.
			if (url.endsWith("GetDefaultChartColorSeries")) {
				PropertyValue[] result = new PropertyValue[CHART_DEFAULTS.length];
				for (int i = 0; i < result.length; i++)
					result[i] = new PropertyValue(CHART_SERIES + i, 0, new Long(CHART_DEFAULTS[i]),
							com.sun.star.beans.PropertyState.DIRECT_VALUE);
				return result;
			}
			// Boolean.valueOf gives true only for "true", ignoring case; null and anything else
			// give false.
			if (url.endsWith("GetATToolSupport()")) {
				String s = (String) readValue(VCL_SETTINGS, AT_TOOL_SUPPORT);
				return new PropertyValue[] { new PropertyValue("ATToolSupport", 0,
						Boolean.valueOf(s), com.sun.star.beans.PropertyState.DIRECT_VALUE) };
			}
			if (url.endsWith("GetDefaultLocaleSetting")) {
				String inUse = (String) readValue(SETUP, SYSTEM_LOCALE);
				// An empty or missing system locale falls back to ooLocale.
				if (inUse == null || inUse.length() == 0)
					inUse = (String) readValue(SETUP, "L10N/ooLocale");
				Map locales = installedLocales();
				ArrayList result = new ArrayList();
				for (Iterator it = locales.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// Entries are compared by language tag, so when no installed locale matches,
					// every entry carries 0.
					result.add(new PropertyValue((String) e.getKey(), 0,
							new Integer(e.getValue().equals(inUse) ? 1 : 0),
							com.sun.star.beans.PropertyState.DIRECT_VALUE));
				}
				return (PropertyValue[]) result.toArray(new PropertyValue[result.size()]);
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
		// Unknown messages and configuration errors both answer with an empty array.
		return new PropertyValue[0];
	}

	/**
	 * The colour scheme messages, on the office's colour scheme configuration: GetSchemeName gives
	 * each scheme (Boolean true for the one in use), UpdateColorConfig each entry of the scheme in
	 * use ("Visible"/"Unvisible", the colour as a decimal string, -1 for automatic), and
	 * StoreColorConfigValue takes entry numbers with colours (below 0 for automatic). They change
	 * the office's configuration once CommitColorConfig commits them.
	 */
	private PropertyValue[] colorConfig(String msg, PropertyValue[] args) throws com.sun.star.uno.Exception {
		if (msg.equals("GetDefaultSystemColor()")) {
			PropertyValue[] result = new PropertyValue[SYSTEM_COLORS.length];
			for (int i = 0; i < result.length; i++)
				result[i] = new PropertyValue(String.valueOf(i), 0, String.valueOf(SYSTEM_COLORS[i]),
						com.sun.star.beans.PropertyState.DIRECT_VALUE);
			return result;
		}
		// A view is also opened when none is open, so messages before InitColorConfig or after a
		// commit still work; InitColorConfig discards uncommitted changes by disposing the old
		// view.
		if (msg.equals("InitColorConfig()") || colorView == null) {
			if (colorView != null)
				((XComponent) UnoRuntime.queryInterface(XComponent.class, colorView)).dispose();
			colorView = new SODCViewRoot().createUpdatableView(COLOR_SCHEME);
		}
		XHierarchicalPropertySet root = (XHierarchicalPropertySet) UnoRuntime.queryInterface(
				XHierarchicalPropertySet.class, colorView);
		XNameContainer schemes = (XNameContainer) UnoRuntime.queryInterface(XNameContainer.class,
				((XNameAccess) UnoRuntime.queryInterface(XNameAccess.class, colorView)).getByName("ColorSchemes"));
		// Every message works on the scheme in use when it arrives; ChangeScheme affects only
		// later messages.
		String current = (String) root.getHierarchicalPropertyValue("CurrentColorScheme");
		XNameAccess scheme = (XNameAccess) UnoRuntime.queryInterface(XNameAccess.class,
				schemes.getByName(current));
		// Only the first argument's Name serves as the scheme name; with no arguments it is null.
		String name = args.length > 0 ? args[0].Name : null;
		// Both the literal "Default" and the localised default name stand for the office scheme.
		if (name != null && (name.equals("Default") || name.equals(Messages.getString("AppearanceEditor.DefaultName"))))
			name = OFFICE_SCHEME;
		ArrayList result = new ArrayList();
		if (msg.equals("GetSchemeName()")) {
			// The office scheme is listed first as "Default" and skipped in the loop, so it
			// appears exactly once.
			result.add(new PropertyValue("Default", 0, Boolean.valueOf(current.equals(OFFICE_SCHEME)),
					com.sun.star.beans.PropertyState.DIRECT_VALUE));
			String[] names = schemes.getElementNames();
			for (int i = 0; i < names.length; i++) {
				if (!names[i].equals(OFFICE_SCHEME))
					result.add(new PropertyValue(names[i], 0, Boolean.valueOf(names[i].equals(current)),
							com.sun.star.beans.PropertyState.DIRECT_VALUE));
			}
		} else if (msg.equals("UpdateColorConfig()")) {
			for (int i = 0; i < COLOR_ENTRIES.length; i++) {
				boolean visible = false;
				// Positions with no office entry answer "Unvisible" with -1.
				int color = -1;
				if (COLOR_ENTRIES[i] != null) {
					XPropertySet entry = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
							scheme.getByName(COLOR_ENTRIES[i]));
					// An entry without an IsVisible property counts as visible.
					visible = !entry.getPropertySetInfo().hasPropertyByName("IsVisible")
							|| AnyConverter.toBoolean(entry.getPropertyValue("IsVisible"));
					Object value = entry.getPropertyValue("Color");
					// A void colour means automatic and stays -1.
					if (!AnyConverter.isVoid(value))
						color = AnyConverter.toInt(value);
				}
				result.add(new PropertyValue(visible ? "Visible" : "Unvisible", 0, String.valueOf(color),
						com.sun.star.beans.PropertyState.DIRECT_VALUE));
			}
		} else if (msg.equals("StoreColorConfigValue()")) {
			for (int i = 0; i < args.length; i++) {
				// Each argument's Name is the entry number as a decimal string and indexes
				// COLOR_ENTRIES; null slots are skipped.
				String entry = COLOR_ENTRIES[Integer.parseInt(args[i].Name)];
				long color = ((Number) args[i].Value).longValue();
				if (entry != null)
					((XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, scheme.getByName(entry)))
							.setPropertyValue("Color", color < 0 ? Any.VOID : (Object) new Integer((int) color));
			}
		} else if (msg.equals("ChangeScheme()")) {
			root.setHierarchicalPropertyValue("CurrentColorScheme", name);
		} else if (msg.equals("AddSchemeName()")) {
			// the new scheme starts with the colours of the scheme in use
			schemes.insertByName(name, ((XSingleServiceFactory) UnoRuntime.queryInterface(
					XSingleServiceFactory.class, schemes)).createInstance());
			XNameAccess added = (XNameAccess) UnoRuntime.queryInterface(XNameAccess.class, schemes.getByName(name));
			// Entries are copied by the names in the scheme in use, so the new instance must hold
			// the same entry names or getByName throws.
			String[] entries = scheme.getElementNames();
			for (int i = 0; i < entries.length; i++) {
				XPropertySet from = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, scheme.getByName(entries[i]));
				XPropertySet to = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, added.getByName(entries[i]));
				to.setPropertyValue("Color", from.getPropertyValue("Color"));
				if (from.getPropertySetInfo().hasPropertyByName("IsVisible"))
					to.setPropertyValue("IsVisible", from.getPropertyValue("IsVisible"));
			}
		} else if (msg.equals("DeleteCurrentScheme()")) {
			// Removes the scheme named by the first argument, which need not be the scheme in use.
			schemes.removeByName(name);
		} else if (msg.equals("CommitColorConfig()")) {
			((XChangesBatch) UnoRuntime.queryInterface(XChangesBatch.class, colorView)).commitChanges();
			((XComponent) UnoRuntime.queryInterface(XComponent.class, colorView)).dispose();
			// Cleared so the next message opens a fresh view.
			colorView = null;
		}
		return (PropertyValue[]) result.toArray(new PropertyValue[result.size()]);
	}

	/** {configuration root, path under it} for a name a page hands over */
	private String[] mapName(String name) {
		// Every series name maps to the one list node, and convert replaces just the indexed
		// element.
		if (name.startsWith(CHART_SERIES))
			return new String[] { "/org.openoffice.Office.Chart", CHART_SERIES };
		// These two Memory names map outside Cache/, so they must be tested before the general
		// Memory/ prefix.
		if (name.equals("Memory/Steps"))
			return new String[] { COMMON, "Undo/Steps" };
		if (name.equals("Memory/OLE_Objects"))
			return new String[] { COMMON, "Cache/DrawingEngine/OLE_Objects" };
		if (name.startsWith("Memory/"))
			return new String[] { COMMON, "Cache/" + name.substring("Memory/".length()) };
		if (name.startsWith("View/"))
			return new String[] { COMMON, name.substring("View/".length()) };
		if (name.startsWith("General/"))
			return new String[] { COMMON, "Help/" + name.substring("General/".length()) };
		if (name.equals("Author list"))
			return new String[] { COMMON, "Security/Scripting/AuthorList" };
		if (name.equals("Accessibility/IsSupportATTools"))
			return new String[] { VCL_SETTINGS, AT_TOOL_SUPPORT };
		if (name.equals("RegionalSettings/Locale"))
			return new String[] { SETUP, SYSTEM_LOCALE };
		// Names with no known prefix are used as they are, as paths under Common.
		return new String[] { COMMON, name };
	}

	/** the value in the type of the node: pages hand numbers as Integer and lists joined by ";" */
	private Object convert(String name, Object value, Object current) throws com.sun.star.uno.Exception {
		if (name.equals("RegionalSettings/Locale"))
			return installedLocales().get(value);
		if (name.startsWith(CHART_SERIES)) {
			// one series of the office's list of series colours
			long[] series = (long[]) ((long[]) current).clone();
			series[Integer.parseInt(name.substring(CHART_SERIES.length()))] = ((Number) value).longValue();
			return series;
		}
		if (current instanceof Short && value instanceof Number)
			return new Short(((Number) value).shortValue());
		if (current instanceof Integer && value instanceof Number)
			return new Integer(((Number) value).intValue());
		if (current instanceof Long && value instanceof Number)
			return new Long(((Number) value).longValue());
		if (current instanceof String[] && value instanceof String) {
			String s = (String) value;
			// An empty string gives an empty list rather than a list holding one ""; "a;b" gives
			// {"a", "b"}.
			return s.length() == 0 ? new String[0] : s.split(";");
		}
		// Non-strings for a string node become their text, so true becomes "true", the form of the
		// VCL accessibility flag.
		if (current instanceof String && !(value instanceof String))
			return String.valueOf(value);
		return value;
	}

	private Object readValue(String root, String path) throws com.sun.star.uno.Exception {
		// Each read opens its own view and disposes it afterwards.
		Object view = new SODCViewRoot().createUpdatableView(root);
		try {
			return ((XHierarchicalPropertySet) UnoRuntime.queryInterface(
					XHierarchicalPropertySet.class, view)).getHierarchicalPropertyValue(path);
		} finally {
			((XComponent) UnoRuntime.queryInterface(XComponent.class, view)).dispose();
		}
	}

	/** the office's installed locales: display name to language tag, sorted by name */
	private Map installedLocales() throws com.sun.star.uno.Exception {
		XLocaleData data = (XLocaleData) UnoRuntime.queryInterface(XLocaleData.class,
				SODCServiceConnection.getServiceFactory().createInstance("com.sun.star.i18n.LocaleData"));
		com.sun.star.lang.Locale[] all = data.getAllInstalledLocaleNames();
		Map result = new TreeMap();
		for (int i = 0; i < all.length; i++) {
			// A tag is language-country, or the language alone when the country is empty: "en" and
			// "US" give "en-US"; language "qlt" takes Variant as the whole tag.
			String tag = all[i].Language.equals("qlt") ? all[i].Variant
					: all[i].Country.length() == 0 ? all[i].Language
							: all[i].Language + "-" + all[i].Country;
			// Display names follow the JVM's default locale, so both the names and their sorted
			// order depend on it.
			String name = java.util.Locale.forLanguageTag(tag).getDisplayName();
			// When two tags share a display name, the first one reported is kept.
			if (!result.containsKey(name))
				result.put(name, tag);
		}
		return result;
	}
}
