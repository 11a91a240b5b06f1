package com.ibm.superodc.preferences.documenteditors;

import com.ibm.superodc.internal.core.SODCServiceConnection;
import com.ibm.superodc.internal.core.SODCViewRoot;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XHierarchicalPropertySet;
import com.sun.star.i18n.XLocaleData;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XChangesBatch;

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
	private static final String VCL_SETTINGS = "/org.openoffice.VCL/Settings";

	private static final String AT_TOOL_SUPPORT = "Accessibility/EnableATToolSupport";

	private static final String SYSTEM_LOCALE = "L10N/ooSetupSystemLocale";

	/**
	 * Writes each value where the page reads it back, converted to the type the node holds, and
	 * commits. A value whose node the office does not have is reported and skipped.
	 */
	public void ApplyChanges(PropertyValue[] values) {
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
					Object current = set.getHierarchicalPropertyValue(target[1]);
					set.setHierarchicalPropertyValue(target[1],
							convert(values[i].Name, values[i].Value, current));
				} catch (com.sun.star.uno.Exception e) {
					System.err.println("SODCConfigSettings: " + values[i].Name + " not kept: " + e);
				}
			}
			for (Iterator it = views.values().iterator(); it.hasNext();) {
				Object view = it.next();
				((XChangesBatch) UnoRuntime.queryInterface(XChangesBatch.class, view)).commitChanges();
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		} finally {
			for (Iterator it = views.values().iterator(); it.hasNext();)
				((XComponent) UnoRuntime.queryInterface(XComponent.class, it.next())).dispose();
		}
	}

	/** Messages without an answer. */
	public void sendConfigMsg(String url, PropertyValue[] args) {
		sendConfigMsgWithFeedback(url, args);
	}

	/**
	 * Messages with an answer: GetATToolSupport gives one Boolean, GetDefaultLocaleSetting one
	 * entry per installed locale (its name, Integer 1 for the locale in use, else 0).
	 */
	public PropertyValue[] sendConfigMsgWithFeedback(String url, PropertyValue[] args) {
		try {
			if (url.endsWith("GetATToolSupport()")) {
				String s = (String) readValue(VCL_SETTINGS, AT_TOOL_SUPPORT);
				return new PropertyValue[] { new PropertyValue("ATToolSupport", 0,
						Boolean.valueOf(s), com.sun.star.beans.PropertyState.DIRECT_VALUE) };
			}
			if (url.endsWith("GetDefaultLocaleSetting")) {
				String inUse = (String) readValue(SETUP, SYSTEM_LOCALE);
				if (inUse == null || inUse.length() == 0)
					inUse = (String) readValue(SETUP, "L10N/ooLocale");
				Map locales = installedLocales();
				ArrayList result = new ArrayList();
				for (Iterator it = locales.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					result.add(new PropertyValue((String) e.getKey(), 0,
							new Integer(e.getValue().equals(inUse) ? 1 : 0),
							com.sun.star.beans.PropertyState.DIRECT_VALUE));
				}
				return (PropertyValue[]) result.toArray(new PropertyValue[result.size()]);
			}
		} catch (com.sun.star.uno.Exception e) {
			e.printStackTrace();
		}
		return new PropertyValue[0];
	}

	/** {configuration root, path under it} for a name a page hands over */
	private String[] mapName(String name) {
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
		return new String[] { COMMON, name };
	}

	/** the value in the type of the node: pages hand numbers as Integer and lists joined by ";" */
	private Object convert(String name, Object value, Object current) throws com.sun.star.uno.Exception {
		if (name.equals("RegionalSettings/Locale"))
			return installedLocales().get(value);
		if (current instanceof Short && value instanceof Number)
			return new Short(((Number) value).shortValue());
		if (current instanceof Integer && value instanceof Number)
			return new Integer(((Number) value).intValue());
		if (current instanceof Long && value instanceof Number)
			return new Long(((Number) value).longValue());
		if (current instanceof String[] && value instanceof String) {
			String s = (String) value;
			return s.length() == 0 ? new String[0] : s.split(";");
		}
		if (current instanceof String && !(value instanceof String))
			return String.valueOf(value);
		return value;
	}

	private Object readValue(String root, String path) throws com.sun.star.uno.Exception {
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
			String tag = all[i].Language.equals("qlt") ? all[i].Variant
					: all[i].Country.length() == 0 ? all[i].Language
							: all[i].Language + "-" + all[i].Country;
			String name = java.util.Locale.forLanguageTag(tag).getDisplayName();
			if (!result.containsKey(name))
				result.put(name, tag);
		}
		return result;
	}
}
