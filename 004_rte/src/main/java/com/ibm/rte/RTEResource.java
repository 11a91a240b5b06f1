package com.ibm.rte;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to get localized resource string for RTE
 * 
 */
public final class RTEResource
{

	/**
	 * Loaded once when the class initialises; a missing bundle fails class loading, not getString.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rte.factory"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private RTEResource()
	{
	}

	/**
	 * Gets a string for the given key from this plugin's resource bundle
	 * 
	 * @param key
	 * 
	 * @return the string
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// Missing keys come back as "!key!" so they show up in the UI instead of throwing.
			return '!' + key + '!';
		}
	}
	
	  public static ResourceBundle getResourceBundle() {
	        return RESOURCE_BUNDLE;
	    }
	
}
