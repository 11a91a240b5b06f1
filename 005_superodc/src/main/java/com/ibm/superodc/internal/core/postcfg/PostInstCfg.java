/*
 * Prepares the process environment variables and per-user files that the native office application
 * needs, driven by the "configuration" extension point of this plugin. The constructor picks
 * OS-specific separators, maps "$" keywords to variable names and fills the gallery folder. init
 * then walks every extension's path, help, template and copy elements; their handlers merge paths
 * into variables through the native setEnv and getEnv. It then fills fallbacks, creates folders,
 * writes the Java settings file, aligns the locale in two registry files, writes the dictionary
 * list and logs the result. On failure the step records errMessage and init returns false; the
 * static haverun flag means the work is attempted only once per JVM.
 */
package com.ibm.superodc.internal.core.postcfg;

import com.ibm.rcp.rte.spellchecker.SpellcheckerPlugin;
import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.SODCTracer;
import com.ibm.superodc.internal.core.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.resolver.BundleDescription;
import org.osgi.framework.Bundle;

/**
 * This class uses native resources.
 */
public class PostInstCfg {

    /**
     * Set once init() has run, so the configuration is done only once.
     */
    private static boolean		haverun			= false;

    /**
     * Name of the extension point, under this plugin's own symbolic name, whose extensions init
     * reads.
     */
    private final String		SODC_EXTENSION		= "configuration";
    /**
     * Compared with the lower-cased token in toPath, so "$Fragments" and "$FRAGMENTS" match too.
     */
    private final String		REF_FRAGMENTS		= "$fragments";
    /**
     * Element and attribute names read from the configuration elements; each string must match the
     * extension markup exactly, since getName() is compared with equals.
     */
    private final String		ELEMENT_PATH		= "path";
    private final String		ATTR_PRELOAD		= "preload";
    private final String		ATTR_EXECUTABLE		= "executable";
    private final String		ATTR_ENVIRONMENT	= "environment";
    private final String		ELEMENT_HELP		= "help";
    private final String		ELEMENT_TEMPLATE	= "template";
    private final String		ATTR_BASE		= "base";
    private final String		ATTR_LOCALE		= "locale";
    private final String		ELEMENT_COPY		= "copy";
    private final String		ATTR_DESTINATION	= "destination";

	/**
	 * Only the language part is compared, so element locales "en", "en_US" and "en_GB" all count
	 * as English and feed the English fallback paths.
	 */
	private final Locale		LOCALE_EN		= new Locale("en");

    /**
     * Tokenizer state: setEnvironment sets expression and resets pointer before each parse, and
     * getNextToken advances pointer through it, so only one expression can be parsed at a time.
     */
    private String			expression;
    private int				pointer;

    /**
     * Maps lower-case "$" keywords to environment variable names. setEnvironment looks up the left
     * side of an expression here and toPath looks up each token, both after lower-casing, so the
     * keys must stay lower case.
     */
    private Hashtable		environment		= new Hashtable();
    /**
     * English fallback paths, delimiter-joined as help, template and autotools elements are
     * processed; init writes them into the variables that are still empty after all elements have
     * run.
     */
    private String			enHelpPath		= "";
    private String			enTemplatePath	= "";
    private String			enAutoToolsPath   = "";

    /**
     * Static, so it is shared by every instance. The first path element with executable="true"
     * sets it, a later one with a different path aborts init, and writeAccessibilityFile and
     * setPreload depend on it.
     */
    private static String		applicationPath	= null;

    /**
     * Static and shared by all instances; each setErrMessage overwrites it, so only the latest
     * failure is kept.
     */
    private static String		errMessage		= "";

    private SODCTracer		st			= SODCTracer.getTracer("com.ibm.superodc/post");

    private static final String OS_NAME = "os.name";
    private static final String OS_NAME_WINDOWS = "windows";
    /**
     * Computed once at class load: true when the lower-cased "os.name" starts with "windows".
     */
    private static boolean OS_WINDOWS = (System.getProperty(OS_NAME).toLowerCase().startsWith(OS_NAME_WINDOWS)) ? true : false;

    private String			PATH_SEPARATOR; // "\\"on Win, "/" on others
    private String			APP_NAME;	// "soffice.exe" on Win,
								// "soffice.bin" on others
    private static String		ENV_DELIMITER;    // ";" on WIn, ":" on others
    /**
     * Delimiter used when joining paths. setEnvironment switches it to ENV_DELIMITER for
     * LD_LIBRARY_PATH and to ";" otherwise, and the help, template and autotools handlers use
     * whatever value the last setEnvironment call left.
     */
    private String			OSM_DELIMITER	  = ";";
    /**
     * Name of the library search variable, filled by the constructor: PATH on Windows,
     * LD_LIBRARY_PATH elsewhere.
     */
    private String			PATH_ENV		  = "";

    private final String		RESOURCE_ENV	= "SODC_RESOURCE_PATH";
    private final String		HELP_ENV		= "SODC_HELP_PATH";
    private final String		USER_ENV		= "SODC_USER_PATH";
    private final String		SHARE_ENV		= "SODC_SHARE_PATH";
    private final String		GALLERY_ENV		= "SODC_GALLERY_PATH";
    private final String		TEMPLATE_ENV	= "SODC_TEMPLATE_PATH";
    private final String		FONT_ENV		= "SODC_FONT_PATH";
    private final String		RESOURCE_LOCALE_ENV = "SODC_RESOURCE_LANGUAGE";
    private final String		SODC_HOME_ENV = "SODC_HOME";
    // AutoCorrection, AutoText and WordBook to be read from the application
    // folder.
    private final String		AUTOCORR_ENV = "SODC_AUTOCORR_PATH";
    private final String		AUTOTEXT_ENV = "SODC_AUTOTEXT_PATH";
    private final String		WORDBOOK_ENV = "SODC_WORDBOOK_PATH";  

    /**
     * Receives the folder URL that generateDictionaryList returns.
     */
    private final String		DICT_ENV = "SODC_RCP_PATH";  
    private final String		SODC_FOLDER_NAME= ".sodc";	
    private final String		BACKUP_FOLDER_NAME	  = "backup";	
    private final String		USER_FOLDER_NAME = "user";
    /**
     * getPathFromRef tests for this prefix case-insensitively anywhere in the path, but removes it
     * only from the start.
     */
    private final String		REFERENCE= "update@/";		

    /**
     * Section and key names written to java.ini or javarc by writeAccessibilityFile.
     */
    private final String		INI_SECTION_JAVA = "Java";
    private final String		INI_ITEM_PATH = "PATH";
    private final String		INI_ITEM_LOCALE = "LOCALE";
    private final String		INI_ITEM_INSTALLATIONPATH = "InstallationPath";
    private final String		INI_ITEM_CPLD = "CPLD";
    private final String		INI_ITEM_ADDITIONALCLASSPATH = "AdditionalClasspath";
    private final String		INI_ITEM_REQUIREDVERSION = "RequiredVersion";
    private final String		INI_ITEM_EXCLUDEVERSION = "ExcludeVersion";
    private final String        INI_ITEM_HOME	= "Home";
    private final String        INI_ITEM_VMTYPE	= "VMType";
    private final String		INI_ITEM_VERSION = "Version";
    private final String		INI_ITEM_RUNTIMELIB = "RuntimeLib";
    private final String		INI_ITEM_SYSTEMCLASSPATH = "SystemClasspath";
    private final String		INI_ITEM_JAVA = "Java";
    private final String		INI_ITEM_JAVASCRIPT = "JavaScript";
    private final String		INI_ITEM_APPLETS = "Applets";
    private final String		INI_ITEM_DJAVAX = "-Djavax.accessibility.assistive_technologies";

    // Native helpers for short path names and process environment access.
    static native String GetShortPathName(String LongPath);
    private native void setEnv(String key, String value);
    public static native String getEnv(String key);

    /**
     * Points the gallery variable at the "gallery" folder of the workspace and fills it; the
     * constructor runs it, so it happens on each construction, before init.
     */
    private void fixgallery() {
    	String gallerypath = getUserDir() + PATH_SEPARATOR + "gallery";
    	setEnv(GALLERY_ENV, gallerypath); 
    	fixicons();
    }

	/**
	 * Reads back the variable just set, creates the folder with a single mkdir (the parent must
	 * already exist), then copies the "org" subfolder of the common gallery plugin into it.
	 */
	private void fixicons() {
		String galleryPath = getEnv(GALLERY_ENV);
		File f = new File(galleryPath);
		if (!f.exists())
			f.mkdir();
		
		String src = getPluginPath("com.ibm.superodc.gallery.common") + PATH_SEPARATOR + "org";
		PostCfgHelper.copyDirectory(src, galleryPath);
	}

	/**
     * Constructor of PostInstCfg class
     */
    public PostInstCfg()
    {
	// All OS-specific fields are chosen here, so getPathSeparator, getExecFileName and the path
	// builders are only valid after construction.
	if (OS_WINDOWS) {
	    PATH_SEPARATOR	= "\\";
	    APP_NAME		= "soffice.exe";
	    ENV_DELIMITER   = ";";
	    PATH_ENV	    = "PATH";
	} else {
	    PATH_SEPARATOR	= "/";
	    APP_NAME		= "soffice.bin";
	    ENV_DELIMITER   = ":";
	    PATH_ENV	    = "LD_LIBRARY_PATH";
	}

	// Keys are lower case because setEnvironment and toPath lower-case the word before the lookup.
	environment.put("$path", PATH_ENV);
	environment.put("$resource", RESOURCE_ENV);
	environment.put("$share", SHARE_ENV);
	environment.put("$template", TEMPLATE_ENV);
	environment.put("$font", FONT_ENV);
	environment.put("$sodc_home", SODC_HOME_ENV);
	environment.put("$user", USER_ENV);
	environment.put("$gallery", GALLERY_ENV);
	// Must stay after the branch above, since the gallery path uses PATH_SEPARATOR.
	fixgallery();
    }

    /**
     * Writes the dictionary.lst file and returns the URL of the folder
     * holding the dictionary fragments.
     */
    private static String 
	generateDictionaryList(String dictionarylist)
	throws IOException
    {
	// Each row holds the plugin locale suffix, the locale written to the list, and the dictionary
	// file base name. Rows that share a first column must stay next to each other (both "no_NO"
	// rows), because the lookup starts at the first row of a run and walks while the first column
	// matches.
	String OO_Dictionaries[][] = {
	    {"ar",    "ar ANY",  "arabic"},
	    {"cs_CZ", "cs CZ",   "czech"},
	    {"da_DK", "da DK",   "dansk"},
	    {"de_DE", "de DE",   "deutsch"},
	    {"de_CH", "de CH",   "dschweiz"},
	    {"el_GR", "el GR",   "hellas"},
	    {"en_AU", "en AU",   "aus"},
	    {"en_GB", "en GB",   "uk"},
	    {"en_US", "en US",   "us"},
	    {"es_ES", "es ES",   "espana"},
	    {"fi_FI", "fi FI",   "suomi"},
	    {"fr_CA", "fr CA",   "canadien"},
	    {"fr_FR", "fr FR",   "francais"},
	    {"he",    "he IL",   "hebrew"},
	    {"hu_HU", "hu HU",   "magyar"},
	    {"it_IT", "it IT",   "italiano"},
	    {"nl_NL", "nl NL",   "nederlnd"},
	    {"no_NO", "nb NO" , "norbok"},
	    {"no_NO", "nn NO", "nornyn"},
	    {"pl_PL", "pl PL" , "polska"},
	    {"pt_BR", "pt BR",   "brasil"}, 
	    {"pt_PT", "pt PT",   "portugal"},
	    {"ru_RU", "ru RU",   "russian"},
	    {"sv_SE", "sv SE", "svensk"},
	    {"tr_TR", "tr TR",   "turkiye"},
	    {"zh_CN", "zh CN",   "clkchs"},
	    {"zh_TW", "zh TW",   "clkcht"}
	};

	// Maps each plugin locale to the index of the first row of its run; PreviousKey skips the
	// repeats. For example "no_NO" maps to 17 and row 18 adds no entry.
	Map LocaleMap = new HashMap( OO_Dictionaries.length );
	String		   PreviousKey = "";
	for (int i=0;i<OO_Dictionaries.length;i++)	{
	    if (OO_Dictionaries[i][0].compareTo(PreviousKey) != 0) {
		LocaleMap.put(OO_Dictionaries[i][0],new Integer(i));
		PreviousKey = OO_Dictionaries[i][0];
	    }
	}

	// Only fragments of the spellchecker bundle whose symbolic name starts with the dictionary
	// prefix are listed below.
	Bundle bundles[] = Platform.getFragments(SpellcheckerPlugin.getDefault().getBundle());
        URL dicPath;
	// Creating the FileWriter replaces any existing list; if it throws, the exception reaches
	// setDictionary, which ignores it.
	File f = new File(dictionarylist);
	FileWriter fw = new FileWriter(f);
	for (int i=0;i<bundles.length;i++) {
	    if (bundles[i].getSymbolicName()
		.startsWith("com.ibm.rcp.rte.spellchecker.dic")) {
		String bundleloc = bundles[i].getLocation();
		// webloc runs from the prefix to the end of the bundle location without its last
		// character; it becomes the folder part of every entry written for this bundle.
		String webloc = bundleloc.substring
		    (bundleloc.indexOf("com.ibm.rcp.rte.spellchecker.dic"),
		     bundleloc.length() - 1);
		// The locale is the symbolic name after the prefix and one separator character, for
		// example "com.ibm.rcp.rte.spellchecker.dic.de_DE" gives "de_DE".
		String pluglocale = bundles[i].getSymbolicName()
		    .substring("com.ibm.rcp.rte.spellchecker.dic".length() + 1);
		if( LocaleMap.get(pluglocale) != null )
		    {
			// the bundle locale is one listed in OO_Dictionaries
			for( int j = ((Integer)LocaleMap.get(pluglocale)).intValue();
			     pluglocale.compareTo(OO_Dictionaries[j][0]) == 0; j++)
			    {
				// A named dictionary file present in the bundle gives one DICT and one HYPH line,
				// both pointing at webloc/dictionaries/<name> without the extension.
				dicPath = Platform.find(
							       bundles[i], 
							       new Path("dictionaries/" +
									OO_Dictionaries[j][2]+
									".dic"));
				if (dicPath != null) {
				    // this dictionary exists 
				    fw.write("DICT " + OO_Dictionaries[j][1] + " " +
					     webloc+ "/dictionaries/"+ 
					     OO_Dictionaries[j][2] + 
					     "\n");
				    fw.write("HYPH " + OO_Dictionaries[j][1] + " " +
					     webloc+ "/dictionaries/"+ 
					     OO_Dictionaries[j][2] + 
					     "\n");
				} else {
				    // Without the named file, the bundle's dictionaries folder is listed on disk,
				    // and the first ".dic" file found is used under this row's locale; any failure
				    // here skips the row.
				    URL bundleDicURL = Platform.asLocalURL(Platform.find(bundles[i], 
											       new Path("/dictionaries")));
				    try {
					URI dicURI = new URI(bundleDicURL.getProtocol(),
							     bundleDicURL.getPath(),
							     null);
					String dicList[] = (new File(dicURI)).list();
					for (int k = 0; k < dicList.length; k++)
					    if (dicList[k].endsWith(".dic")){
						fw.write("DICT "+OO_Dictionaries[j][1] + 
							 " " + webloc + "/dictionaries/" +
							 dicList[k].substring(0,dicList[k].length()-
									      ".dic".length()) + "\n");
						fw.write("HYPH "+OO_Dictionaries[j][1] + 
							 " " + webloc + "/dictionaries/" +
							 dicList[k].substring(0,dicList[k].length()-
									      ".dic".length()) + "\n");
						break;
					    }
				    }
				    catch (Throwable e) {
					// Fail gracefully
				    }
				}
				// Stops at the last table row, so the run test never reads past the array; "zh_TW"
				// at index 26 ends here.
				if (j >= OO_Dictionaries.length-1) break;
			    }
		    } else {
			// Pattern matching locale
			String L10N;
			// Locales not in the table are accepted only in the "xx_YY" form, and the underscore
			// becomes a space, so "ko_KR" is written as "ko KR", again with the first ".dic" file
			// only.
			L10N = pluglocale;
			if (L10N.length() == 5 && L10N.indexOf("_")==2) {
			    String sp_loc = L10N.replace('_',' ');
			    URL bundleDicURL = Platform.asLocalURL(Platform.find(bundles[i], 
										       new Path("/dictionaries")));
			    try {
				URI dicURI = new URI(bundleDicURL.getProtocol(),
						     bundleDicURL.getPath(),
						     null);
				String dicList[] = (new File(dicURI)).list();
				for (int k = 0; k < dicList.length; k++)
				    if (dicList[k].endsWith(".dic")) {
					fw.write("DICT "+sp_loc + 
						 " " + webloc + "/dictionaries/" +
						 dicList[k].substring(0,dicList[k].length()-
								      ".dic".length()) + "\n");
					fw.write("HYPH "+sp_loc + 
						 " " + webloc + "/dictionaries/" +
						 dicList[k].substring(0,dicList[k].length()-
								      ".dic".length()) + "\n");

					break;
				    }
			    }
			    catch (Throwable e) {
				// Fail gracefully
			    }
			}
		    }
	    }
	}
	// Closed only after all bundles are written; an exception thrown earlier leaves it open and
	// reaches the caller.
	fw.close();

	// let's find some bundle where we can get the location of other dictionaries
	int i;
	URL urloc = null;
        for( i = 0; i < bundles.length && urloc == null; i++) {
	    urloc = Platform.find(bundles[i],
					new Path("dictionaries"));
	}
        if( urloc != null) {
	    String locurl = Platform.asLocalURL(urloc).getPath();
	    return ("file://" + 
		    locurl.substring(0,locurl.indexOf("com.ibm.rcp.rte.spellchecker.dic")));
        } else {
            return "";
        }
    }


    /**
     * Setting the dictionary list
     * 
     */
    private void
	setDictionary()
    {
	// The list is written under share/dict/ooo/dictionary.lst. Any failure is swallowed, so
	// DICT_ENV can stay unset, and init still succeeds.
	String SharePath = getEnv(SHARE_ENV);
	try {
	    setEnv(DICT_ENV, 
		   generateDictionaryList(SharePath +
					  PATH_SEPARATOR +
					  "dict" + PATH_SEPARATOR +
					  "ooo" + PATH_SEPARATOR +
					  "dictionary.lst"));
	} catch (Throwable e) {
	    // Fail gracefully.
	}
    }

    /**
     * This method is the entry point for the class. It calls several
     * routines to complete post-installation configuration of SODC
     * 
     */
    public boolean
	init()
    {
		// haverun is set before any work, so a later call returns true even if the first run
		// failed part way.
		if (haverun) return true; 
		haverun = true;

		Plugin plugin = SuperODCPlugin.getInstance();

		// Point SODC_HOME at the .sodc folder
		setEnv(SODC_HOME_ENV,getUserDir() + PATH_SEPARATOR + SODC_FOLDER_NAME);

		// A missing extension point is the only case handled by the else branch at the end, which
		// fails init.
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry()
			.getExtensionPoint(
					plugin.getBundle().getSymbolicName(), SODC_EXTENSION);

		if (extensionPoint != null) {

			IExtension extensionList[] = extensionPoint.getExtensions();

			traceExtensions(extensionList); // This method will trace all the
			// current extensions

			// -- step0 : initialize all the environment variables.
			for (int i = 0; i < extensionList.length; i++) {
				IConfigurationElement cElementList[] = extensionList[i]
						.getConfigurationElements();

				// -- step1 : configure software path
				for (int j = 0; j < cElementList.length; j++) {
					// -- step1. Start configuration for software path
					if (cElementList[j].getName().equals(ELEMENT_PATH)) // Check
																		// elementName
					{
						if (!pathElement(cElementList[j], extensionList[i])) {
							return false;
						}
					} else if (cElementList[j].getName().equals(ELEMENT_HELP)) {
						if (!helpElement(cElementList[j], extensionList[i])) {
							return false;
						}
					} else if (cElementList[j].getName().equals(
							ELEMENT_TEMPLATE)) {
						if (!templateElement(cElementList[j], extensionList[i])) {
							return false;
						}
					} else if (cElementList[j].getName().equals(ELEMENT_COPY)) {
						// For a copy element, the contributing bundle's folder is copied into
						// .sodc/<destination>; copyDirectory skips the copy when that folder
						// already exists.
						BundleDescription bundle = Platform.getPlatformAdmin()
								.getState().getBundle(
										Platform.getBundle(
												extensionList[i].getNamespace())
												.getBundleId());
						String des = cElementList[j]
								.getAttribute(ATTR_DESTINATION);
						String dest = getUserDir() + PATH_SEPARATOR
								+ SODC_FOLDER_NAME + PATH_SEPARATOR + des;
						if (!copyDirectory(getPluginPath(bundle), dest)) {
							setErrMessage("Error occurred when copying src");
							return false;
						}
					}
				}
			}

			// -- step2. configure help environment variable
			String oldHelpEnv = getEnv(HELP_ENV);
			if (oldHelpEnv == null || oldHelpEnv.equals("")) {
				setEnv(HELP_ENV, enHelpPath);
			} else {
				if (!oldHelpEnv.equalsIgnoreCase(enHelpPath)) {
					setEnv(HELP_ENV, oldHelpEnv + ";" + enHelpPath);
				}
			}

			// configure template environment
			String oldTemplateHelp = getEnv(TEMPLATE_ENV);
			// Unlike help, the template variable gets the English path only when it is still
			// empty.
			if (oldTemplateHelp == null || oldTemplateHelp.equals("")) {
				setEnv(TEMPLATE_ENV, enTemplatePath);
			}
			
			// AutoText and WordBook always follow the autocorrection path; when that is empty all
			// three take the English autotools path.
			String oldAutoToolsPath = getEnv(AUTOCORR_ENV);
			if (oldAutoToolsPath == null || oldAutoToolsPath.equals("")){
				setEnv(AUTOCORR_ENV, enAutoToolsPath);
				setEnv(AUTOTEXT_ENV, enAutoToolsPath);
				setEnv(WORDBOOK_ENV, enAutoToolsPath);
			} else {
				setEnv(AUTOTEXT_ENV, oldAutoToolsPath);
				setEnv(WORDBOOK_ENV, oldAutoToolsPath);
			}
			// The office resource language follows the platform's NL setting.
			setEnv(RESOURCE_LOCALE_ENV, Platform.getNL());

			// Create backup folder
			try {
				// Creates .sodc/backup with a single mkdir, which relies on .sodc existing
				// (SODC_HOME points there, and copyDirectory or earlier runs create it).
				String tempData = getUserDir() + PATH_SEPARATOR + SODC_FOLDER_NAME
								 + PATH_SEPARATOR + BACKUP_FOLDER_NAME;	
				File backupFolder = new File(tempData);	
				if (!backupFolder.isDirectory() ) {	
					backupFolder.mkdir(); // Create it.
				}	
				// Outside Windows the application binary is made executable. The process is not
				// waited on, and a failure to start it fails init with the backup folder message.
				if(!OS_WINDOWS)
				{		
						Runtime.getRuntime().exec("chmod +x "+ applicationPath + 
					        PATH_SEPARATOR + APP_NAME);
				}	
			} catch (Exception e) {
				setErrMessage("Unable to create BACKUP folder");
				return false;		
			}		
			
			//
			// Write accessibility file on system
			//
			if (!writeAccessibilityFile()) {
			    // Error message will be set inside the method. no needs to
			    // occur again.
			    return false;
			}
			
			//
			// fix the wrong locale setup from unmatching locale inside
			// the RCP installation registry and SODC run time settings
			//
			if (!VerifyLocale()) {
				return false;
			}

			//
			// Share Fonts on Windows
			//
			if (OS_WINDOWS){
				// A font loading failure only records a message; init still continues and returns
				// true.
				try{
					loadShareFont();
				} catch (Exception ex) {
					setErrMessage("Unable to Load Fonts");
			        }
			}

	       		// Exception reports go to the "logs" folder of the workspace.
	       		setEnv("SODC_EXCEPTION_EXCP_REPORT_PATH", getUserDir() + getPathSeparator() + 
				"logs");
			setEnv("SODC_PLUGIN_ENABLED", "1");
			// Always turns preload off; its result is ignored.
			checkPreload();

			// Set the dictionary list
			setDictionary();
			// trace the environment
			traceEnvironment();

			// Writes the same variables, plus SODC_HOME and DICT_ENV, to the plugin log at INFO
			// level.
			logEnvironment();
		} else {
			setErrMessage("Fail to get the extension");
			return false;
		}
		return true;
	}

    /**
     * Configuration for object IConfigurationElement
     */
    private boolean pathElement(IConfigurationElement cElement,
	    IExtension extension) {
	// With a locale attribute, the bundle name has ".en" replaced by "." plus the locale, so
	// "a.b.en" with "de" gives "a.b.de". replaceAll treats ".en" as a regular expression, so any
	// character followed by "en" is replaced wherever it appears.
	String nameSpace = extension.getNamespace();
	String locale = cElement.getAttribute(ATTR_LOCALE);
	if (locale != null){
	    nameSpace = nameSpace.replaceAll(".en", "." + locale);
	}
	BundleDescription bundle = Platform.getPlatformAdmin().getState()
                .getBundle(Platform.getBundle(nameSpace).getBundleId());
	String pluginPath  = getPluginPath(bundle);

	// A plugin whose path contains "base.res" also feeds the autocorrection path, using the
	// element's locale.
	if (pluginPath.toLowerCase().indexOf("base.res") != -1) {
	    AutoToolsElement(locale, pluginPath);
	}

	String attrNames[] = cElement.getAttributeNames();
	for (int i = 0; i < attrNames.length; i++) {
	    String attrValue = cElement.getAttribute(attrNames[i]);
	    // Empty values are skipped whatever the attribute name.
	    if (attrValue.equals("")) {	    // right hand side check
		continue;
	    }
	    // preload and executable act only on the exact lower-case value "true".
	    if (attrNames[i].equals(ATTR_PRELOAD)
		    && attrValue.equals("true")) {
		if (attrValue.toLowerCase().equals("true")) {

		    Util.AddPath(pluginPath);
		}
	    } else if (attrNames[i].equals(ATTR_EXECUTABLE)
		       && attrValue.equals("true")) {
		// The first executable plugin fixes applicationPath; the same path again, ignoring case,
		// is accepted.
		if (applicationPath == null) {
		    applicationPath = pluginPath;
		} else if (!applicationPath.equalsIgnoreCase(pluginPath)) {
			setErrMessage("Found duplicate executeable plugins");
			return false;
		}
	    } else if (attrNames[i].equals(ATTR_ENVIRONMENT)) {
		// A failing expression stops this element and, through init, the whole run.
		if (!setEnvironment(attrValue, bundle)) {	
				// it should already set up the error
		    return false;   // message when fails. This will abort
						    // the following process.
		}
	    }
	}
	return true;
    }

    /**
     * This method will put 'expression' into the environment. 'expression'
     * will be explained as follows : username=$sypath;.;$fragments;$share
     */
    private boolean setEnvironment(String expression, BundleDescription bundle) {

	// Only the first "=" splits the expression; the rest may contain more "=" characters. The left
	// side is lower-cased and looked up in the environment table.
	int index = expression.indexOf("=");
	if (index < 0) {
	    setErrMessage("Can not find '=' when parsing "
		    + bundle.getSymbolicName());
	    return false;
	} else {
	    String word = expression.substring(0, index);
	    String envName = (String) environment.get(word.toLowerCase());

	    // The delimiter is chosen before the unknown-word check, so even a rejected expression
	    // changes OSM_DELIMITER for later handlers.
	    if("LD_LIBRARY_PATH".equals(envName))
	    	OSM_DELIMITER = ENV_DELIMITER;  	
         else
	    	OSM_DELIMITER = ";";

	    if (envName == null) {
		setErrMessage("Illegal word "
			+ expression.substring(0, index));
		return false;
	    }
	    String result = "";
	    this.expression = expression.substring(index + 1);
	    String subString = "";
	    this.pointer = 0;
	    // Tokens are resolved one by one. For the user variable they are appended; for all others
	    // they are prepended, which reverses the order. For example "a;b" gives tokens "a", ";",
	    // "b" and results "a", ";a", "b;a", while the user variable gets "a;b".
	    subString = getNextToken();
	    while (!subString.equals("")) {  
				// The substring will not be a white
				// space char.
		subString = this.toPath(subString, bundle);
		if (envName.equalsIgnoreCase(USER_ENV)) {
		    result = result + subString;
		} else {
		    result = subString + result;
		}
	
		subString = getNextToken();
	    }
		// Windows env variables store 8.3 paths
		String path = PostCfgHelper.trim(result, OSM_DELIMITER);
		String[] tokens = path.split(OSM_DELIMITER);
		String token = "";

		for(int i=0; i<tokens.length; i++)
		{
		    tokens[i] = getShortPath(tokens[i]);
		    token += OSM_DELIMITER + tokens[i];
		}

		result = PostCfgHelper.trim(token, OSM_DELIMITER);

	    st.trace("Setting environment : " + envName + "=" + result);
	    setEnv(envName, result);
	}
	return true;
    }

    /**
     * Resolves one token of an environment expression: a keyword such as
     * "$share" gives the value of its environment variable, ";" the
     * delimiter, "/" the path separator, "." the path of the bundle and
     * "$fragments" an empty string. Any other token is returned unchanged.
     */
    private String toPath(String input, BundleDescription bundle) {
	// Keywords are looked up first, so "$share" gives the current value of its variable, or ""
	// when unset, before the other token forms are tested.
	String keyword = (String) environment.get(input.toLowerCase());
	String result = "";		
	if (keyword != null) // Represent the environment
	{
	    String temp = getEnv(keyword);
	    if (temp == null)
		return "";
	    else
		return temp;
	} else // If this is a globalized expression, we should handle them
	{
	    try {
		if (input.equals(";")) {
		    return OSM_DELIMITER;
		}

		if (input.equals("/")) {
		    return OS_WINDOWS ? "\\" : "/";
		}

		if (input.equals(".")) {
				// This will get the reference path
		    return this.getPathFromRef(bundle);
		}

		if (input.toLowerCase().equals(this.REF_FRAGMENTS)) {
		    String fragmentsPath = "";
		    BundleDescription fragmentsDes[] = bundle.getFragments();
		    if (fragmentsDes != null) {
			for (int i = 0; i < fragmentsDes.length; i++) {
			}
		    }
		    return fragmentsPath;
		}
		return input;
	    } catch (Exception ex) {
		return "";
	    }
	}
    }

    /**
     * Returns either a single ";" or "/" token, or the run of other characters up to the next one,
     * without consuming that delimiter. For example "$share/x;." yields "$share", "/", "x", ";",
     * "." and then "", which ends the loop in setEnvironment.
     */
    private String getNextToken() {
	String subString, originalString;
	subString = "";
	originalString = "";
	while (this.pointer < this.expression.length()) {
	    subString = this.expression.substring(this.pointer,
		    this.pointer + 1);
	    if (subString.equals(";") || subString.equals("/")) {
		if (originalString.equals("")) {
		    this.pointer++;
		    return subString;
		} else {
		    return originalString;
		}
	    } else {
		originalString = originalString + subString;
		this.pointer++;
	    }
	}
	return originalString;
    }

    /**
     * The help bundle is named namespace + "." + locale, with no ".en" replacement. The path is
     * merged into SODC_HELP_PATH when the locale matches the default locale: when the default is
     * zh_TW or pt_BR the whole lower-case locale must equal the attribute, otherwise only the
     * language is compared. For example a default of de_CH matches locale "de".
     */
    private boolean helpElement(IConfigurationElement cElement,
	    IExtension extension) {

	String nameSpace = extension.getNamespace();
	String locale = cElement.getAttribute(ATTR_LOCALE);
	String base = cElement.getAttribute(ATTR_BASE);

	String pluginName = nameSpace + "." + locale;

	BundleDescription bundle = Platform.getPlatformAdmin().getState()
	.getBundle(Platform.getBundle(pluginName).getBundleId());
	Locale def = Locale.getDefault();
	Locale des = new Locale(locale);

	String oldHelpPath = getEnv(HELP_ENV);
	if (oldHelpPath == null) {
	    oldHelpPath = "";
	}
	try {
	    String temp = getPathFromRef(bundle);

	    // English help paths are collected whether or not they match the default locale, for the
	    // fallback in init.
	    if (des.getLanguage().equals(LOCALE_EN.getLanguage())) {
                enHelpPath = enHelpPath + OSM_DELIMITER + temp;
                enHelpPath = PostCfgHelper.trim(enHelpPath, OSM_DELIMITER);
  	    }

	    boolean exceptional = def.toString().toLowerCase().equals("zh_tw") ||
                        def.toString().toLowerCase().equals("pt_br");

            if ((exceptional && def.toString().toLowerCase().equals(
                                        locale)) ||
                (!exceptional && des.getLanguage().equals(def.getLanguage()))) {

		st.trace("setting SODC_HELP_PATH : " + temp); // $NON-NLS-1$
		temp = getShortPath(temp);

		st.trace(base);
		// base="true" puts the path first; any other value appends it.
		if (base.equals("true")) {
		    oldHelpPath = temp + OSM_DELIMITER + oldHelpPath;
		} else {
		    oldHelpPath = oldHelpPath + OSM_DELIMITER + temp;
		}
	    }
	    // The variable is rewritten trimmed even when this element did not match.
	    setEnv(HELP_ENV, PostCfgHelper.trim(oldHelpPath, OSM_DELIMITER));
	    return true;
	} catch (Exception ex) {
	    setErrMessage("Error occurred when setting help path : "
		    + bundle.getSymbolicName());
	    return false;
	}
    }

    /**
     * Works like helpElement, but the bundle name comes from the same ".en" replacement as
     * pathElement, and a path already in the variable, ignoring case, is not added again.
     */
    private boolean templateElement(IConfigurationElement cElement,
    IExtension extension) {

		String nameSpace = extension.getNamespace();
		String locale = cElement.getAttribute(ATTR_LOCALE);
		String base = cElement.getAttribute(ATTR_BASE);

		String pluginName = nameSpace.replaceAll(".en", "."
			+ locale);
		BundleDescription bundle = Platform.getPlatformAdmin().getState()
		  .getBundle(Platform.getBundle(pluginName).getBundleId());
		Locale def = Locale.getDefault();
		Locale des = new Locale(locale);

		String oldTemplatePath = getEnv(TEMPLATE_ENV);
	if (oldTemplatePath == null) {
	    oldTemplatePath = "";
	}
	try {
	    String temp = getPathFromRef(bundle);
	    if (des.getLanguage().equals(LOCALE_EN.getLanguage())) {
                enTemplatePath = enTemplatePath + OSM_DELIMITER + temp;
                enTemplatePath = PostCfgHelper.trim(enTemplatePath, OSM_DELIMITER);
	    }
		
            boolean exceptional = def.toString().toLowerCase().equals("zh_tw") ||
                            def.toString().toLowerCase().equals("pt_br");
                
	    if ((exceptional && def.toString().toLowerCase().equals(
                                            locale)) ||
                    (!exceptional && des.getLanguage().equals(def.getLanguage()))) {
		st.trace("setting SODC_TEMPLATE_PATH : " + temp); // $NON-NLS-1$
		temp = getShortPath(temp);
		st.trace(base);

		if(!doesPathExist(temp, oldTemplatePath)) {
			if (base.equals("true")) {
			    oldTemplatePath = temp + OSM_DELIMITER + oldTemplatePath;
			} else {
			    oldTemplatePath = oldTemplatePath + OSM_DELIMITER + temp;
			}
		}
	    }
	    setEnv(TEMPLATE_ENV, PostCfgHelper.trim(oldTemplatePath, OSM_DELIMITER));
	    return true;
	} catch (Exception ex) {
	    setErrMessage("Error occurred when setting template path : "
		    + bundle.getSymbolicName());
	    return false;
	}
    }

	/**
	* Check if a path already exists within an environment variable.
	* 
	*/
    private boolean doesPathExist(String path, String existing_env_path)
    {
		// Splits the variable on OSM_DELIMITER and compares each entry with the path ignoring
		// case; a null or empty variable gives false.
		boolean result = false;
		
		if (existing_env_path == null || existing_env_path.length() == 0) {
			return result;
		}

		String[] path_array = existing_env_path.split(OSM_DELIMITER);
		for (int i = 0 ; i < path_array.length ; i++)
		{
			if (path_array[i] != null) {
				if( path_array[i].compareToIgnoreCase(path) == 0) {
					result = true;
					break;
				}
			}
		}
		return result;
    }

    /**
     * Collects autocorrection folders. English counts as base and is prepended, other matching
     * locales are appended, and English paths also accumulate in enAutoToolsPath. The match rule
     * compares Locale objects for the two special locales and languages otherwise.
     */
    private boolean AutoToolsElement(String locale, String pluginPath) {

	String base = "false";
	if( locale.equalsIgnoreCase("en") ) {
	    base = "true";
	}

	Locale def = Locale.getDefault();
	Locale des = new Locale(locale);
	Locale tw = new Locale("zh_tw");
        Locale br = new Locale("pt_br");

	String oldAutoToolsPath = getEnv(AUTOCORR_ENV);
	if (oldAutoToolsPath == null) {
	    oldAutoToolsPath = "";
	}
	try {
	    String temp = pluginPath;

            if (des.getLanguage().equals(LOCALE_EN.getLanguage())) {
                enAutoToolsPath = enAutoToolsPath + OSM_DELIMITER + temp;
                enAutoToolsPath = PostCfgHelper.trim(enAutoToolsPath, OSM_DELIMITER);
	    }

	    boolean exceptional = def.equals(tw) || def.equals(br);

	    if ((exceptional && def.equals(des)) ||
            (!exceptional && des.getLanguage().equals(def.getLanguage()))) {
			
                st.trace("setting SODC_AUTOCORR_PATH : " + temp);
		temp = getShortPath(temp);

		st.trace(base);
		if (base.equals("true")) {
		    oldAutoToolsPath = temp + OSM_DELIMITER + oldAutoToolsPath;
		} else {
		    oldAutoToolsPath = oldAutoToolsPath + OSM_DELIMITER + temp;
		}
	    }
	    setEnv(AUTOCORR_ENV, PostCfgHelper.trim(oldAutoToolsPath, OSM_DELIMITER));
	    return true;
	} catch (Exception ex) {
                    setErrMessage("Error occurred when setting AutoTools path : "
                            + pluginPath);
	    return false;
	}
    }

    /**
     * Resolves the bundle root to a URL string, drops its first six characters and its last one,
     * so "file:/opt/app/p/" gives "opt/app/p", then "/opt/app/p" after the leading slash is
     * restored. On Windows, a trailing slash is removed and slashes become backslashes.
     */
    private String getPathFromRef(BundleDescription bundle) {
		URL installURL = Platform.getBundle(bundle.getSymbolicName()).getEntry("/");
		String url = null;
		try {
		    url = Platform.resolve(installURL).toString();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		String temp = url.substring(6, url.length() - 1); 
		if( temp.toLowerCase().indexOf(REFERENCE) >= 0) {
		    temp = temp.substring(REFERENCE.length()); // chop the
								// update@ off
		}

		if (OS_WINDOWS){
		    if (temp.endsWith("/")) {
			temp = temp.substring(0, temp.length() - 1);
		    }
		    temp = temp.replace('/', '\\');
		} else {
		    temp = "/" + temp;
		}

		return temp;
    }

    /**
     * Returns null on any failure; unlike getPathFromRef it does not strip the update prefix or a
     * trailing slash.
     */
    private String getPluginPath(BundleDescription bundle) {

		try {
		    URL installURL = Platform.getBundle(bundle.getSymbolicName()).getEntry(
			    "/");
		    String url = Platform.resolve(installURL).toString();
		    // Same 6-character cut as getPathFromRef, with backslashes on Windows and the leading
		    // slash restored elsewhere.
		    String temp = url.substring(6, url.length() - 1); 
	
	
		    temp = OS_WINDOWS ? temp.replace('/', '\\') : "/" + temp;
		    return temp;
		} catch (Exception ex) {
		    return null;
		}
    }

    /**
     * This method will return the short form of the workspace location
     *  
     * 
     */
    private String
	getUserDir()
    {
	// The workspace location as an absolute path, in short form on Windows when it contains a
	// space.
	return new String(getShortPath(Platform.getLocation().toFile().getAbsolutePath()));
    }

 
	// Short path form on Windows for paths containing spaces
	private String
	getShortPath(String LongPath)
	{
	String shortPath = "";
	// Only Windows paths that contain a space go to the native call; a failure there gives "",
	// which callers then use as a path.
	if(OS_WINDOWS && LongPath.indexOf(" ") >= 0) {
	    try {
		shortPath = GetShortPathName(LongPath);
	    } catch (Exception ex) {
		return "";
	    }
	} else { 
	    // UNIX or
	    // translated
	    // string with
	    // no whitespace
	    shortPath = LongPath;
	}
	return shortPath;
    }

    /**
     * Copies src to dest unless dest already exists.
     *  
     * 
     */
    private boolean
	copyDirectory(String src, String dest)
    {
	// Ensures .sodc exists first. An existing destination counts as success without copying, so
	// the copy happens only once per destination.
	try {
	    File dir = new File(getUserDir() + PATH_SEPARATOR + SODC_FOLDER_NAME);
	    if (!dir.exists())
		dir.mkdir();
	    File destdir = new File(dest);
	    if (destdir.exists())
		return true;
	    destdir.mkdir();
	    PostCfgHelper.copyDirectory(src, dest);
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

  
    /**************************************************************************
     * Writes java.ini (Windows) or javarc with the Java settings needed for
     * accessibility, unless the file already exists.
     **************************************************************************/

    private boolean writeAccessibilityFile() {
	// Builds .sodc/user/config one mkdir at a time, and writes the Java settings file only when it
	// does not exist yet, so an existing file is never updated.
	try {

		if (applicationPath == null) {
		    setErrMessage("Fail to get application path");
		    return false;
		}

		String path;

                //create sodc folder
		path = getUserDir() + PATH_SEPARATOR + SODC_FOLDER_NAME;
		File dir = new File(path);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}
		
		path += PATH_SEPARATOR + USER_FOLDER_NAME;
		dir = new File(path);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}

		path += PATH_SEPARATOR + "config";
		dir = new File(path);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}

		if (OS_WINDOWS){
		    path += PATH_SEPARATOR + "java.ini";
		}else{
		    path += PATH_SEPARATOR + "javarc";
		}
                
		File javaFile = new File(path);
		if (!javaFile.exists()) {
		    String path2 = null;

		    // create a new file first
                    javaFile.createNewFile();
                        
                    // The file was just created empty, so parsing it gives an empty configuration
                    // that the calls below fill in.
                    CfgFile cf = new CfgFile();
                    cf.parse(path);
                
                    // add the section Java for java.ini or javarc
                    cf.addSection(INI_SECTION_JAVA);
                
                    cf.addItem(INI_SECTION_JAVA, INI_ITEM_HOME, 
                               toSpecificURL(System.getProperty("java.home")));
                    cf.addItem(INI_SECTION_JAVA, INI_ITEM_VMTYPE, "JRE");
                    cf.addItem(INI_SECTION_JAVA, INI_ITEM_VERSION,
                               System.getProperty("java.vm.version"));
                    if (OS_WINDOWS) {
                        cf.addItem(INI_SECTION_JAVA, INI_ITEM_RUNTIMELIB, 
                                   toSpecificURL(System.getProperty("java.home")) +
                                   "/bin/classic/jvm.dll");
                    } else {
                        cf.addItem(INI_SECTION_JAVA, INI_ITEM_RUNTIMELIB, 
                                   toSpecificURL(System.getProperty("java.home")) +
                                   "/bin/classic/libjvm.so");
                    }
                        
                    //set system classpath
                    path = applicationPath + PATH_SEPARATOR + "classes" + PATH_SEPARATOR;
                    path2 = getPluginPath("com.ibm.superodc.accessibility") + PATH_SEPARATOR;
                    cf.addItem(INI_SECTION_JAVA, INI_ITEM_SYSTEMCLASSPATH,
                               path + "classes.jar;" + 
                               path + "sandbox.jar;" +
                               path + "ridl.jar;" +
                               path + "unoil.jar;" +
                               path + "jurt.jar;" +
                               path + "juh.jar;" +
                               path + "java_uno.jar;" +
                               path + "xt.jar;" +
                               path + "jaxp.jar;" +
                               path + "java_uno_accessbridge.jar;" +
                               path + "aportisdoc.jar;" +
                               path + "htmlsoff.jar;" + 
                               path + "jmc.jar;" +
                               path + "minicalc.jar;" +
                               path + "pexcel.jar;" +
                               path + "pocketword.jar;" +
                               path + "XFlatXml.jar;" +
                               path + "xmerge.jar;" +
                               path + "XMergeBridge.jar;" +
                               path2 + "access-bridge.jar;" + 
                               path2 + "jaccess-1_4.jar;"
                               );
                    
                    cf.addItem(INI_SECTION_JAVA, INI_ITEM_JAVA, "1");
                    cf.addItem(INI_SECTION_JAVA, INI_ITEM_JAVASCRIPT, "1");
                    cf.addItem(INI_SECTION_JAVA, INI_ITEM_APPLETS, "1");
                    cf.addItem(INI_SECTION_JAVA, INI_ITEM_DJAVAX, "com.sun.java.accessibility.AccessBridge");

                    // write
                    cf.write(); 
                }
            }
            
		catch (Exception ex) {
            if (OS_WINDOWS)
                setErrMessage("Error occurred when write java.ini");
            else
                setErrMessage("Error occurred when write javarc");
            return false;
		}  
		return true;
	    }
	
	/**
	 *  
	 * @param filePath  
	 * @return
	 * fix the setup.xcu locale and compare with current user locale
	 * if no match set it to the same
	 */
	private boolean VerifySetupFileLocale(String filePath)
	{
		try {
			// Reads the whole file, finds the first "L10N" after the start, and splits the text
			// around the next value element. If its value matches the default locale the file is
			// left alone; otherwise the default locale is written with a hyphen, for example en_US
			// becomes "en-US".
			BufferedReader in = new BufferedReader(new FileReader(filePath));
			
			int c;
			char[] cb = new char[4096];
			String s = null;
			String fullfile = new String ("");
			
			
			do {
				c = in.read(cb);
				// Read returns -1 at end of file, which adds nothing. The do-while loop only
				// repeats while a read filled the whole 4096-character buffer.
				s = c < 0 ? null : new String(cb,0,c);
	            if ( s != null )
	            	fullfile = fullfile + s;
			} while (c >= 4096 );

			cb = null;
			s = null;
			
			int vIndex = fullfile.indexOf("L10N");	
			// An "L10N" at index 0 is treated as not found. Then the file is rewritten with its
			// content unchanged.
			if (vIndex > 0 )
			{
				String followList =  fullfile.substring(
				0, fullfile.indexOf( "<value>", vIndex)+7 );
				String oldLocale =  fullfile.substring(
				fullfile.indexOf( "<value>", vIndex)+7, fullfile.indexOf( "</value>", vIndex));
				String endList =  fullfile.substring(
				fullfile.indexOf( "</value>", vIndex), fullfile.length() );
				if (compareLocale(oldLocale, (Locale.getDefault()).toString().toLowerCase()))
				{
					in.close();
					in = null;
					return true;
				}
				else 
				{
					fullfile = followList + (Locale.getDefault()).toString().replace('_', '-') +
					endList;
				}
			}
		
			in.close();
			in = null;
			
			BufferedWriter out =  new BufferedWriter(new FileWriter(filePath));
			out.write(fullfile);
			out.close();
			out = null;
			
			return true;
		}
		
		catch(Exception e ) 
		{
			e.printStackTrace();
			setErrMessage("Error occurred when VerifySetupFileLocale");
		    return false;
		}
		
	}
	
	/**
	 *  
	 * @param filePath  
	 * @return
	 * fix the common.xcu locale and compare with current user locale
	 * if no match set it to the same
	 */
	private boolean VerifyCommonFileLocale(String filePath)
	{
		try {
			BufferedReader in = new BufferedReader(new FileReader(filePath));
			
			int c;
			char[] cb = new char[4096];
			String s = null;
			String fullfile = new String ("");
			
			
			do {
				c = in.read(cb);
				s = c < 0 ? null : new String(cb,0,c);
	            if ( s != null )
	            	fullfile = fullfile + s;
			} while (c >= 4096 );

			cb = null;
			s = null;
			// Same read and rewrite as the setup file, but keyed on the Locale property and
			// comparing only the language code; for example a default of de_CH writes "de".
			final String target = "<prop oor:name=\"Locale\" oor:type=\"xs:string\">";
			
			int vIndex = fullfile.indexOf(target);	
			if (vIndex > 0 )
			{
				String followList =  fullfile.substring(
				0, fullfile.indexOf( "<value>", vIndex)+7 );
				String oldLocale =  fullfile.substring(
				fullfile.indexOf( "<value>", vIndex)+7, fullfile.indexOf( "</value>", vIndex));
				String endList =  fullfile.substring(
				fullfile.indexOf( "</value>", vIndex), fullfile.length() );
		
				if ( oldLocale.toLowerCase().equals(
				getLanguageCode((Locale.getDefault()).toString().toLowerCase())))
				{
					in.close();
					in = null;
					return true;
				}
				else 
				{
					fullfile = followList + getLanguageCode((Locale.getDefault()).toString().toLowerCase()) +
					endList;
				}
			}		
			in.close();
			in = null;
			
			BufferedWriter out =  new BufferedWriter(new FileWriter(filePath));
			out.write(fullfile);
			out.close();
			out = null;
			
			return true;
		}
		
		catch(Exception e ) 
		{
			e.printStackTrace();
			setErrMessage("Error occurred when VerifyCommonFileLocale");
		    return false;
		}
	}
	
	/*
	 * fix the locale and compare with current user locale
     * if no match set it to the same
	 */
	private boolean VerifyLocale()
	{
		// Creates .sodc/user/registry/data/org/openoffice one level at a time, copies Setup.xcu
		// and then Office/Common.xcu from the share registry when missing, and verifies each. A
		// missing share variable returns false without setting a message.
		String filePath ;
		
		filePath = getUserDir()+ getPathSeparator() + SODC_FOLDER_NAME;
		File dir = new File(filePath);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}
		
		filePath = filePath + getPathSeparator() + USER_FOLDER_NAME;
		dir = new File(filePath);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}
		
		filePath += getPathSeparator() + "registry";
		dir = new File(filePath);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}
		
		filePath += getPathSeparator() + "data";
		dir = new File(filePath);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}
		
		filePath += getPathSeparator() + "org";
		dir = new File(filePath);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}
		
		filePath += getPathSeparator() + "openoffice";
		dir = new File(filePath);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}
		
		String shareFilePath = "registry" +
		getPathSeparator() + "data" + getPathSeparator() + "org" + getPathSeparator() + "openoffice";
		
		File setupFile = new File(filePath + getPathSeparator() + "Setup.xcu");
		String tempPath = getEnv(SHARE_ENV);
		if (tempPath == null)
		{
			return false;
		}
		
		// Copy the setup.xcu from the share registry
		if (!setupFile.isFile()){
			PostCfgHelper.CopyFile(tempPath + getPathSeparator() + shareFilePath +
		getPathSeparator() + "Setup.xcu", filePath + getPathSeparator() + "Setup.xcu");
		}
		
		if (!VerifySetupFileLocale(filePath + getPathSeparator() + "Setup.xcu"))
		{
			return false;
		}
		
		filePath += getPathSeparator() + "Office";
		dir = new File(filePath);
		if (!dir.isDirectory()){
                    dir.mkdir();
		}
		
		setupFile = new File(filePath + getPathSeparator() + "Common.xcu");
			
		// Copy the Common.xcu from the share registry
		if (!setupFile.isFile()){
			PostCfgHelper.CopyFile(tempPath + getPathSeparator() + 
		shareFilePath + getPathSeparator() + "Office" +
		getPathSeparator() + "Common.xcu", 
		filePath + getPathSeparator() + "Common.xcu");
		}
		
		if (!VerifyCommonFileLocale(filePath + getPathSeparator() + "Common.xcu"))
		{
			return false;
		}		
		
		return true;
	}
	
	/**
	 * Both strings must be five characters long; the separator is ignored, so "en-US" and "en_us"
	 * match.
	 */
	private boolean compareLocale(String oldlocale, String currentlocale)
	{
		if (oldlocale.length() != 5 || currentlocale.length() != 5)
		{
			return false;
		}
		
		// The language (positions 0-1) and the country (3-4) are compared, whatever the
		// separator between them.
		if ( 
		(oldlocale.toLowerCase()).substring(0,2).equals( (currentlocale.toLowerCase()).substring(0,2) ) 
			&&
			(oldlocale.toLowerCase()).substring(3,5).equals( (currentlocale.toLowerCase()).substring(3,5) ) 
		)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
		
	/**
	 * Returns the text before the first "_"; without one, indexOf gives -1, substring throws, and
	 * the input comes back, so "ja" gives "ja".
	 */
	private String getLanguageCode(String oldlocale)
	{
		try {
		return oldlocale.substring(0,oldlocale.indexOf("_"));
		} catch (Exception ex)
		{
			return oldlocale;
		}
	}
	
    /**
     * Turns a file system path into a "file:///" URL string.
     */

    private String toSpecificURL(String url) {
	try {
	    URL specURL = new URL("file:" + url);
	    return "file:///" + specURL.getPath();
	} catch (Exception upe) {
	    return null;
	}
    }

    /**
     * check whether the file path exists.
     */

    public boolean sysFileExists(String path) {
	return PostCfgHelper.sysFileExists(path);
    }
    /**
     * Trace the current extension list for debug purpose.
     */

    private void traceExtensions(IExtension extensionList[]) {
	st.trace("CURRENT EXTENSIONS");
	for (int i = 0; i < extensionList.length; i++) {
	    st.trace(extensionList[i].getNamespace());
	}
    }

    /**
     * Trace current set environment variables.
     */

    private void traceEnvironment() {
	st.trace(getEnv("SODC_PLUGIN_ENABLED"));
	st.trace(getEnv("SODC_EXCEPTION_EXCP_REPORT_PATH"));

	    st.trace(getEnv(PATH_ENV));
	st.trace(getEnv(RESOURCE_ENV));
	st.trace(getEnv(HELP_ENV));
	st.trace(getEnv(TEMPLATE_ENV));
	st.trace(getEnv(USER_ENV));
	st.trace(getEnv(SHARE_ENV));
	st.trace(getEnv(GALLERY_ENV));
	st.trace(getEnv(FONT_ENV));
	st.trace(getEnv(RESOURCE_LOCALE_ENV));

	st.trace(getEnv(AUTOCORR_ENV));            
	st.trace(getEnv(AUTOTEXT_ENV));            
	st.trace(getEnv(WORDBOOK_ENV));            
    }

    private void logEnvironment() {
	// Each line is name=value; a variable that getEnv reports as null appears as "null".
	String[] names = { SODC_HOME_ENV, "SODC_PLUGIN_ENABLED", "SODC_EXCEPTION_EXCP_REPORT_PATH", PATH_ENV,
		RESOURCE_ENV, HELP_ENV, TEMPLATE_ENV, USER_ENV, SHARE_ENV, GALLERY_ENV, FONT_ENV,
		RESOURCE_LOCALE_ENV, AUTOCORR_ENV, AUTOTEXT_ENV, WORDBOOK_ENV, DICT_ENV };
	StringBuffer text = new StringBuffer("Office environment:");
	for (int i = 0; i < names.length; i++)
	    text.append('\n').append(names[i]).append('=').append(getEnv(names[i]));
	SuperODCPlugin.getInstance().getLog().log(
		new Status(IStatus.INFO, SuperODCPlugin.getInstance().getBundle().getSymbolicName(), text.toString()));
    }

    /**
     * Null until a path element marked executable has been processed by init.
     */
    public static String getApplicationPath() {
	return applicationPath;
    }

    // Get path separator. "\\" for windows and
    // "/" for the Unix like operating systems
    public String getPathSeparator() {
	return PATH_SEPARATOR;
    }

    // Get the application file name.
    public String getExecFileName() {
	return APP_NAME;
    }

    public String getLastErrMessage() {
	return errMessage;
    }

    /**
     * Copies the message into the shared static errMessage.
     */
    public void setErrMessage(String msg) {
	errMessage = new String(msg);
    }	

	/**
	 * This method will load all fonts in (SODC) SHARE path
	 *
	 * 
	 */
	private void loadShareFont()
	{
		// Used only on Windows, hence the fixed backslashes; fonts come from share\fonts\truetype.
		String FontPath = getEnv(SHARE_ENV)+"\\fonts\\truetype";
		loadFont(FontPath);
	}

	private static native void loadFont(String FontPath);

	/**
	 * Same lookup as the bundle overload, but by symbolic name; fixicons and
	 * writeAccessibilityFile use it.
	 */
	private String getPluginPath(String pluginName) {
		try {
		    URL installURL = Platform.getBundle(pluginName).getEntry("/");
		    String url = Platform.resolve(installURL).toString();
		    // Same 6-character cut and path form as the bundle overload. It returns null and
		    // prints the trace on failure.
		    String temp = url.substring(6, url.length() - 1); 
	
	
		    temp = OS_WINDOWS ? temp.replace('/', '\\') : "/" + temp;
		    return temp;
		} catch (Exception ex) {
		    ex.printStackTrace();
		    return null;
		}
    }

    /**
     * Always disables preload; any Throwable gives false.
     */
    private boolean checkPreload() {
	try {
	    setPreload(false);
	    return true;
	} catch (Throwable e) {
	    return false;
	}
    }
	
    /**
     * Passes the user home, application, and .sodc folders, each ending with a separator, along
     * with the library search variable's value. Enabling or disabling is then left to
     * SodcPreloadConfig with the OS flag, and any Throwable gives false.
     */
    public boolean setPreload(boolean sodc_preload) {
	try {
	    SodcPreloadConfig config = new SodcPreloadConfig(
		System.getProperty("user.home") + PATH_SEPARATOR, 
		getApplicationPath() + PATH_SEPARATOR,
		getEnv(PATH_ENV),
		getUserDir() + PATH_SEPARATOR + SODC_FOLDER_NAME + 
		PATH_SEPARATOR);
	    if (sodc_preload) {
		config.enablePreload(OS_WINDOWS);
	    } else {
		config.disablePreload(OS_WINDOWS);
	    }
	    return true;
	} catch (Throwable e) {
	    return false;
	}
    }
}
