package com.ibm.superodc.preferences.documenteditors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/**
 * 
 * This class is used to manage resource keys and initial values 
 * 
 */
public class Messages {
    private static final String BUNDLE_NAME = "com.ibm.superodc.preferences.documenteditors.messages"; //$NON-NLS-1$

    /* resource bundle */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);
    /**
     * This is overwritten by the static initializer before any method can use it.
     */
    private static boolean isWindows = true;

    private static final String OS_NAME = "os.name";
    private static final String OS_NAME_WINDOWS = "windows";

    private static final String initialFileName = "seditor.ini";
    private static final String initialFilePath;

    private Messages() {
        super();
    }

    static {
        isWindows = true;
        // Throws NullPointerException during class initialization if the os.name property is
        // missing, which leaves Messages unusable.
        if (System.getProperty(OS_NAME).toLowerCase().startsWith(
                OS_NAME_WINDOWS))
            isWindows = true;
        else
            isWindows = false;

        // Evaluated once at class load, so the ini path is fixed for the life of the JVM. Requires
        // the com.ibm.seditor bundle to be installed, because getPluginLocation dereferences the
        // bundle without a null check.
        initialFilePath = getPluginLocation("com.ibm.seditor") + initialFileName;
    }

    /**
     * 
     * Get the value from a resource bundle for resource key
     * 
     * @param key
     *            Resource key name
     * @return Value from resource bundle
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key returns "!key!" rather than throwing, so untranslated labels show up
            // visibly in the UI.
            return (new StringBuffer().append('!').append(key).append('!')
                    .toString());
        }
    }

    /**
     * 
     * Get the location of plugin in your environment
     * 
     * @param pluginName
     *            plugin name
     * @return location
     */
    public static String getPluginLocation(String pluginName) {
        // The bundle's folder as a file URL, e.g. "file:/opt/p/"; the installation may record the
        // location relative to itself.
        String ret = FileLocator.getBundleFileLocation(Platform.getBundle(pluginName)).get().toURI().toString();
        // A location with no slash yields "", which makes the ini path the bare file name,
        // resolved against the working directory.
        if (ret.indexOf("/") == -1)
            return "";
        // On Windows the first slash is dropped so a drive letter leads, e.g. "x/C:/p/" becomes
        // "C:/p/". Elsewhere the slash is kept, e.g. "x/opt/p/" becomes "/opt/p/".
        if (isWindows)
            return ret.substring(ret.indexOf("/") + 1);
        else
            return ret.substring(ret.indexOf("/"));
    }

    /**
     * 
     * Get initial value from seditor.ini file. If it fails, return an empty
     * string.
     * 
     * @param key
     *            initial value resource key
     * @return initial value
     */
    public static String getInitialValue(String key) {
        File propertiesFile = new File(initialFilePath);
        Properties properties = new Properties();
        FileInputStream propertiesStream = null;
        String prop;

        // Every failure path (missing file, read error, absent key) returns "" rather than null,
        // so callers cannot tell a missing key from an empty value.
        if (propertiesFile.isFile() && propertiesFile.exists()) {
            try {
                propertiesStream = new FileInputStream(propertiesFile);
                properties.load(propertiesStream);
            } catch (FileNotFoundException e) {
                return "";
            } catch (IOException e) {
                try {
                    propertiesStream.close();
                } catch (IOException ioe) {
                    propertiesStream = null;
                }
                return "";
            } finally {
                if (propertiesStream != null) {
                    try {
                        propertiesStream.close();
                    } catch (IOException ioe) {
                    }
                }
            }
            prop = properties.getProperty(key);
            if (prop == null)
                return "";
            return properties.getProperty(key);
        }
        return "";
    }

    /**
     * 
     * Set initial value to seditor.ini file
     * 
     * @param keys
     *            initial value resource keys
     * @param values
     *            intial values
     * @return true if the values were stored, false on failure
     */
    public static synchronized boolean setInitialValue(String[] keys,
            String[] values) {
        File propertiesFile = new File(initialFilePath);
        FileOutputStream propertiesStream = null;

        // Existing entries are read before the output stream is opened, because opening a
        // FileOutputStream truncates the file.
        Properties properties = getProperties();
        if (properties == null)
            return false;

        try {
            propertiesStream = new FileOutputStream(propertiesFile);

            // Extra entries in the longer array are ignored. Keys that are not passed keep their
            // loaded values.
            for (int i = 0; i < keys.length && i < values.length; i++) {
                properties.setProperty(keys[i], values[i]);
            }

            // store writes the whole property set back, so the file is rewritten on every call.
            properties.store(propertiesStream, "");
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            try {
                propertiesStream.close();
            } catch (IOException ioe) {
                propertiesStream = null;
            }
            return false;
        } finally {
            if (propertiesStream != null) {
                try {
                    propertiesStream.close();
                } catch (IOException ioe) {
                }
            }
        }

        return true;
    }

    public static Properties getProperties() {
        Properties properties = new Properties();

        try {
            File file = new File(initialFilePath);
            if (!file.exists() || !file.isFile()) {
                // A missing file is created empty here, so this has the side effect of creating
                // the file even when the caller only reads.
                file.createNewFile();
            } else {
                InputStream inputStream = new FileInputStream(file);
                properties.load(inputStream);
                inputStream.close();
            }
        } catch (IOException e) {
            // A file that cannot be read gives null, so that it is not written over.
            return null;
        }

        return properties;
    }
}
