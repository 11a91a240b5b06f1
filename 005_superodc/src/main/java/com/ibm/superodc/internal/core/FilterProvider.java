/*
 * Maps human-readable format names to the office's import and export filter names for each
 * document kind, and maps them back again. A static initializer runs once per class load and fills
 * several structures: three forward maps (UI name to filter name), one per kind; the ordered
 * UI-name array for each kind; a shared map from UI name to extensions; and one reverse map from
 * filter name to UI name covering all kinds. Each constructor only picks which shared map and
 * array an instance points at, choosing by a UNO service name or by an integer kind. Instances
 * answer forward lookups and list the offered names, while the static getTypeName serves the
 * reverse lookup without an instance.
 */
package com.ibm.superodc.internal.core;

import com.ibm.superodc.SUPERODC;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the UI names of the document formats available for a document type
 * and maps them to their filter names.
 * 
 */
class FilterProvider {

	/**
	 * Forward maps from UI name to filter name, one per document kind. They are filled only in
	 * initFilterInfos, and after that the shown code only reads them.
	 */
	private static Map writerFilters = new HashMap();
	private static Map calcFilters = new HashMap();
	private static Map impressFilters = new HashMap();
	/**
	 * Keyed by UI name across all three kinds, with each value an array of file extensions.
	 * Several keys share an extension, for example "doc" or "vor", so extensions could not serve
	 * as keys.
	 */
	private static Map typeInfos = new HashMap();
	/**
	 * Reverse map from filter name to UI name for all kinds together. A filter name must therefore
	 * stay unique across kinds, or a later put overwrites an earlier entry; the text and
	 * spreadsheet HTML entries, for instance, use distinct filter names.
	 */
	private static Map FilterInfos = new HashMap();
	/**
	 * These null initializers must stay above the static block. Java runs static initializers in
	 * textual order, so moving the block before these declarations would let these lines reset the
	 * filled arrays to null.
	 */
	private static String[] writerUINames = null;
	private static String[] calcUINames = null;
	private static String[] impressUINames = null;
	/**
	 * Per-instance view: these point at one kind's shared map and array, or at fresh empty ones
	 * for an unknown kind. Both stay null when the no-argument constructor is used.
	 */
	private Map filters = null;
	private String[] uinames = null;

	static {
		// Runs after the field initializers above, so the maps already exist when entries are
		// added. Class initialization runs it exactly once.
		initFilterInfos();
	}

	/**
	 * Selects by UNO document service name using an exact, case-sensitive equals. A null docType
	 * throws NullPointerException because equals is called on it.
	 */
	public FilterProvider(String docType) {
		if (docType.equals("com.sun.star.text.TextDocument")) {
			// The branches bind the instance to the shared static structures themselves, so all
			// providers of one kind see the same entries.
			filters = writerFilters;
			uinames = writerUINames;
		} else if (docType.equals("com.sun.star.sheet.SpreadsheetDocument")) {
			filters = calcFilters;
			uinames = calcUINames;
		} else if (docType.equals("com.sun.star.presentation.PresentationDocument")) {
			filters = impressFilters;
			uinames = impressUINames;
		} else {
			// An unknown service name gets an empty map and a zero-length array. getFilterName
			// then returns null for every name, and getSupportedFormats returns an empty array
			// rather than null.
			filters = new HashMap(0);
			uinames = new String[0];
		}
	}

	// 2 = text, 1 = spreadsheet, 3 = presentation
	public FilterProvider(int documentType) {
		// Same selection as the String constructor, but keyed by the int constants of SUPERODC.
		// Any value matching none of them falls through to the empty map and array.
		if (documentType == SUPERODC.WRITER) {
			filters = writerFilters;
			uinames = writerUINames;
		} else if (documentType == SUPERODC.CALC) {
			filters = calcFilters;
			uinames = calcUINames;
		} else if (documentType == SUPERODC.IMPRESS) {
			filters = impressFilters;
			uinames = impressUINames;
		} else {
			filters = new HashMap(0);
			uinames = new String[0];
		}
	}

	/**
	 * Leaves filters and uinames null, so such an instance suits only the static getTypeName.
	 * getFilterName would dereference the null map, and getSupportedFormats returns null.
	 */
	public FilterProvider() {
	}

	/**
	 * Each format is registered by three puts that must stay in step: the forward map of its kind,
	 * typeInfos under the same UI name, and FilterInfos keyed by the filter name. The UI name must
	 * also appear in the kind's array literal, or getSupportedFormats will not list it even though
	 * getFilterName still resolves it. Only the array gives a listing order; the HashMaps keep
	 * none.
	 */
	private static void initFilterInfos() {
		// OpenStorm 1.0Beta2 Writer Document
		writerUINames = new String[] { "OpenStorm 1.0Beta2 Text Document", "OpenStorm 1.0Beta2 Text Document Template",
				"Microsoft Word 97/2000/XP", "Microsoft Word 95", "Microsoft Word 6.0", "Rich Text Format",
				"StarWriter 5.0", "StarWriter 5.0 Template", "StarWriter 4.0", "StarWriter 4.0 Template",
				"StarWriter 3.0", "StarWriter 3.0 Template", "Text", "Text Encoded",
				"HTML Document (OpenStorm Writer)", "OpenDocument Text", "OpenDocument Text Template" };
		writerFilters.put("OpenStorm 1.0Beta2 Text Document", "StarOffice XML (Writer)");
		typeInfos.put("OpenStorm 1.0Beta2 Text Document", new String[] { "sxw" });
		FilterInfos.put("StarOffice XML (Writer)", "OpenStorm 1.0Beta2 Text Document");

		// OpenStorm 1.0Beta2 Writer Template
		writerFilters.put("OpenStorm 1.0Beta2 Text Document Template", "writer_StarOffice_XML_Writer_Template");
		typeInfos.put("OpenStorm 1.0Beta2 Text Document Template", new String[] { "stw" });
		FilterInfos.put("writer_StarOffice_XML_Writer_Template", "OpenStorm 1.0Beta2 Text Document Template");

		// MS Word 97
		writerFilters.put("Microsoft Word 97/2000/XP", "MS Word 97");
		typeInfos.put("Microsoft Word 97/2000/XP", new String[] { "doc" });
		FilterInfos.put("MS Word 97", "Microsoft Word 97/2000/XP");

		// MS Word 95
		writerFilters.put("Microsoft Word 95", "MS Word 95");
		typeInfos.put("Microsoft Word 95", new String[] { "doc" });
		FilterInfos.put("MS Word 95", "Microsoft Word 95");

		// MS Word 6.0
		writerFilters.put("Microsoft Word 6.0", "MS WinWord 6.0");
		typeInfos.put("Microsoft Word 6.0", new String[] { "doc" });
		FilterInfos.put("MS WinWord 6.0", "Microsoft Word 6.0");

		// Rich Text Format
		writerFilters.put("Rich Text Format", "Rich Text Format");
		// Here the UI name and filter name are identical, so the forward and reverse entries are
		// the same pair of strings.
		typeInfos.put("Rich Text Format", new String[] { "rtf" });
		FilterInfos.put("Rich Text Format", "Rich Text Format");

		// StarWriter 5.0
		writerFilters.put("StarWriter 5.0", "StarWriter 5.0");
		typeInfos.put("StarWriter 5.0", new String[] { "sdw" });
		FilterInfos.put("StarWriter 5.0", "StarWriter 5.0");

		// StarWriter 5.0 Template
		writerFilters.put("StarWriter 5.0 Template", "StarWriter 5.0 Vorlage/Template");
		// The template filter name adds a suffix to the UI name, so the reverse entry must be
		// keyed by that full filter name, not by the UI name.
		typeInfos.put("StarWriter 5.0 Template", new String[] { "vor" });
		FilterInfos.put("StarWriter 5.0 Vorlage/Template", "StarWriter 5.0 Template");

		// StarWriter 4.0
		writerFilters.put("StarWriter 4.0", "StarWriter 4.0");
		typeInfos.put("StarWriter 4.0", new String[] { "sdw" });
		FilterInfos.put("StarWriter 4.0", "StarWriter 4.0");

		// StarWriter 4.0 Template
		writerFilters.put("StarWriter 4.0 Template", "StarWriter 4.0 Vorlage/Template");
		typeInfos.put("StarWriter 4.0 Template", new String[] { "vor" });
		FilterInfos.put("StarWriter 4.0 Vorlage/Template", "StarWriter 4.0 Template");

		// StarWriter 3.0
		writerFilters.put("StarWriter 3.0", "StarWriter 3.0");
		typeInfos.put("StarWriter 3.0", new String[] { "sdw" });
		FilterInfos.put("StarWriter 3.0", "StarWriter 3.0");

		// StarWriter 3.0 Template
		writerFilters.put("StarWriter 3.0 Template", "StarWriter 3.0 Vorlage/Template");
		typeInfos.put("StarWriter 3.0 Template", new String[] { "vor" });
		FilterInfos.put("StarWriter 3.0 Vorlage/Template", "StarWriter 3.0 Template");

		// Text
		writerFilters.put("Text", "Text");
		typeInfos.put("Text", new String[] { "txt" });
		FilterInfos.put("Text", "Text");

		// Text Encoded
		writerFilters.put("Text Encoded", "Text (encoded)");
		// Example: a text provider maps "Text Encoded" to "Text (encoded)", and getTypeName("Text
		// (encoded)") returns "Text Encoded". Keying FilterInfos by the UI name instead would make
		// that reverse lookup return null.
		typeInfos.put("Text Encoded", new String[] { "txt" });
		FilterInfos.put("Text (encoded)", "Text Encoded");

		// HTML Document
		writerFilters.put("HTML Document (OpenStorm Writer)", "HTML (StarWriter)");
		// One UI name may list any number of extensions. "html" and "htm" appear again under the
		// spreadsheet HTML entry.
		typeInfos.put("HTML Document (OpenStorm Writer)", new String[] { "html", "htm" });
		FilterInfos.put("HTML (StarWriter)", "HTML Document (OpenStorm Writer)");

		// OpenDocument Text
		writerFilters.put("OpenDocument Text", "OpenDoc Text 1.0");
		typeInfos.put("OpenDocument Text", new String[] { "odt" });
		FilterInfos.put("OpenDoc Text 1.0", "OpenDocument Text");

		// OpenDocument Text Template
		writerFilters.put("OpenDocument Text Template", "OpenDoc Text Template 1.0");
		typeInfos.put("OpenDocument Text Template", new String[] { "ott" });
		FilterInfos.put("OpenDoc Text Template 1.0", "OpenDocument Text Template");

		// OpenStorm 1.0Beta2 Calc Document
		calcUINames = new String[] { "OpenStorm 1.0Beta2 Spreadsheet", "OpenStorm 1.0Beta2 Spreadsheet Template",
				"Data Interchange Format", "dBASE", "Microsoft Excel 97/2000/XP", "Microsoft Excel 97/2000/XP Template",
				"Microsoft Excel 95", "Microsoft Excel 95 Template", "Microsoft Excel 5.0",
				"Microsoft Excel 5.0 Template", "StarCalc 5.0", "StarCalc 5.0 Template", "StarCalc 4.0",
				"StarCalc 4.0 Template", "StarCalc 3.0", "StarCalc 3.0 Template", "SYLK", "Text CSV",
				"HTML Document (OpenStorm Calc)", "OpenDocument Spreadsheet",
				"OpenDocument Spreadsheet Template" };
		// Spreadsheet entries go into calcFilters but share typeInfos and FilterInfos with the
		// other kinds.
		calcFilters.put("OpenStorm 1.0Beta2 Spreadsheet", "StarOffice XML (Calc)");
		typeInfos.put("OpenStorm 1.0Beta2 Spreadsheet", new String[] { "sxc" });
		FilterInfos.put("StarOffice XML (Calc)", "OpenStorm 1.0Beta2 Spreadsheet");

		// OpenStorm 1.0Beta2 Calc Template
		calcFilters.put("OpenStorm 1.0Beta2 Spreadsheet Template", "calc_StarOffice_XML_Calc_Template");
		typeInfos.put("OpenStorm 1.0Beta2 Spreadsheet Template", new String[] { "stc" });
		FilterInfos.put("calc_StarOffice_XML_Calc_Template", "OpenStorm 1.0Beta2 Spreadsheet Template");

		// Data Interchange Format
		calcFilters.put("Data Interchange Format", "DIF");
		typeInfos.put("Data Interchange Format", new String[] { "dif" });
		FilterInfos.put("DIF", "Data Interchange Format");

		// dBASE
		calcFilters.put("dBASE", "dBase");
		typeInfos.put("dBASE", new String[] { "dbf" });
		FilterInfos.put("dBase", "dBASE");

		// MS EXCEL 97
		calcFilters.put("Microsoft Excel 97/2000/XP", "MS Excel 97");
		// Each put stores its own new array, so the identical extension pairs of the entries below
		// are separate array objects.
		typeInfos.put("Microsoft Excel 97/2000/XP", new String[] { "xls", "xlw" });
		FilterInfos.put("MS Excel 97", "Microsoft Excel 97/2000/XP");

		// MS EXCEL 97 Templates
		calcFilters.put("Microsoft Excel 97/2000/XP Template", "MS Excel 97 Vorlage/Template");
		typeInfos.put("Microsoft Excel 97/2000/XP Template", new String[] { "xlt" });
		FilterInfos.put("MS Excel 97 Vorlage/Template", "Microsoft Excel 97/2000/XP Template");

		// MS EXCEL 95
		calcFilters.put("Microsoft Excel 95", "MS Excel 95");
		typeInfos.put("Microsoft Excel 95", new String[] { "xls", "xlw" });
		FilterInfos.put("MS Excel 95", "Microsoft Excel 95");

		// MS EXCEL 95 Template
		calcFilters.put("Microsoft Excel 95 Template", "MS Excel 95 Vorlage/Template");
		typeInfos.put("Microsoft Excel 95 Template", new String[] { "xlt" });
		FilterInfos.put("MS Excel 95 Vorlage/Template", "Microsoft Excel 95 Template");

		// MS EXCEL 5.0
		calcFilters.put("Microsoft Excel 5.0", "MS Excel 5.0/95");
		typeInfos.put("Microsoft Excel 5.0", new String[] { "xls", "xlw" });
		FilterInfos.put("MS Excel 5.0/95", "Microsoft Excel 5.0");

		// MS EXCEL 5.0 Template
		calcFilters.put("Microsoft Excel 5.0 Template", "MS Excel 5.0/95 Vorlage/Template");
		typeInfos.put("Microsoft Excel 5.0 Template", new String[] { "xlt" });
		FilterInfos.put("MS Excel 5.0/95 Vorlage/Template", "Microsoft Excel 5.0 Template");

		// StarCalc 5.0
		calcFilters.put("StarCalc 5.0", "StarCalc 5.0");
		typeInfos.put("StarCalc 5.0", new String[] { "sdc" });
		FilterInfos.put("StarCalc 5.0", "StarCalc 5.0");

		// StarCalc 5.0 Template
		calcFilters.put("StarCalc 5.0 Template", "StarCalc 5.0 Vorlage/Template");
		typeInfos.put("StarCalc 5.0 Template", new String[] { "vor" });
		FilterInfos.put("StarCalc 5.0 Vorlage/Template", "StarCalc 5.0 Template");

		// StarCalc 4.0
		calcFilters.put("StarCalc 4.0", "StarCalc 4.0");
		typeInfos.put("StarCalc 4.0", new String[] { "sdc" });
		FilterInfos.put("StarCalc 4.0", "StarCalc 4.0");

		// StarCalc 4.0 Template
		calcFilters.put("StarCalc 4.0 Template", "StarCalc 4.0 Vorlage/Template");
		typeInfos.put("StarCalc 4.0 Template", new String[] { "vor" });
		FilterInfos.put("StarCalc 4.0 Vorlage/Template", "StarCalc 4.0 Template");

		// StarCalc 3.0
		calcFilters.put("StarCalc 3.0", "StarCalc 3.0");
		typeInfos.put("StarCalc 3.0", new String[] { "sdc" });
		FilterInfos.put("StarCalc 3.0", "StarCalc 3.0");

		// StarCalc 3.0 Template
		calcFilters.put("StarCalc 3.0 Template", "StarCalc 3.0 Vorlage/Template");
		typeInfos.put("StarCalc 3.0 Template", new String[] { "vor" });
		FilterInfos.put("StarCalc 3.0 Vorlage/Template", "StarCalc 3.0 Template");

		// Sylk
		calcFilters.put("SYLK", "SYLK");
		typeInfos.put("SYLK", new String[] { "slk" });
		FilterInfos.put("SYLK", "SYLK");

		// Text CSV
		calcFilters.put("Text CSV", "Text - txt - csv (StarCalc)");
		// Both extensions are listed here. "txt" is also registered under the two plain-text
		// entries of the text kind, so an extension alone does not identify the kind.
		typeInfos.put("Text CSV", new String[] { "csv", "txt" });
		FilterInfos.put("Text - txt - csv (StarCalc)", "Text CSV");

		// HTML Document
		calcFilters.put("HTML Document (OpenStorm Calc)", "HTML (StarCalc)");
		typeInfos.put("HTML Document (OpenStorm Calc)", new String[] { "html", "htm" });
		FilterInfos.put("HTML (StarCalc)", "HTML Document (OpenStorm Calc)");

		// OpenDocument Spreadsheet
		calcFilters.put("OpenDocument Spreadsheet", "OpenDoc SpreadSheet 1.0");
		typeInfos.put("OpenDocument Spreadsheet", new String[] { "ods" });
		FilterInfos.put("OpenDoc SpreadSheet 1.0", "OpenDocument Spreadsheet");

		// OpenDocument Spreadsheet Template
		calcFilters.put("OpenDocument Spreadsheet Template", "OpenDoc SpreadSheet Template 1.0");
		typeInfos.put("OpenDocument Spreadsheet Template", new String[] { "ots" });
		FilterInfos.put("OpenDoc SpreadSheet Template 1.0", "OpenDocument Spreadsheet Template");

		// OpenStorm 1.0Beta2 Impress Document
		impressUINames = new String[] { "OpenStorm 1.0Beta2 Presentation", "OpenStorm 1.0Beta2 Presentation Template",
				"Microsoft PowerPoint 97/2000/XP", "Microsoft PowerPoint 97/2000/XP Template",
				"OpenStorm 1.0Beta2 Drawing (OpenStorm Impress)", "StarDraw 5.0 (OpenStorm Impress)",
				"StarDraw 3.0 (OpenStorm Impress)", "StarImpress 5.0", "StarImpress 5.0 Template", "StarImpress 4.0",
				"StarImpress 4.0 Template", "OpenDocument Presentation", "OpenDocument Presentation Template" };
		// Presentation entries go into impressFilters. The drawing formats below are registered
		// under this kind too, so they are offered for presentation documents.
		impressFilters.put("OpenStorm 1.0Beta2 Presentation", "StarOffice XML (Impress)");
		typeInfos.put("OpenStorm 1.0Beta2 Presentation", new String[] { "sxi" });
		FilterInfos.put("StarOffice XML (Impress)", "OpenStorm 1.0Beta2 Presentation");

		// OpenStorm 1.0Beta2 Impress Document Template
		impressFilters.put("OpenStorm 1.0Beta2 Presentation Template", "impress_StarOffice_XML_Impress_Template");
		typeInfos.put("OpenStorm 1.0Beta2 Presentation Template", new String[] { "sti" });
		FilterInfos.put("impress_StarOffice_XML_Impress_Template", "OpenStorm 1.0Beta2 Presentation Template");

		// MS Powerpoint
		impressFilters.put("Microsoft PowerPoint 97/2000/XP", "MS PowerPoint 97");
		typeInfos.put("Microsoft PowerPoint 97/2000/XP", new String[] { "ppt", "pps" });
		FilterInfos.put("MS PowerPoint 97", "Microsoft PowerPoint 97/2000/XP");

		// MS Powerpoint Templates
		impressFilters.put("Microsoft PowerPoint 97/2000/XP Template", "MS PowerPoint 97 Vorlage");
		typeInfos.put("Microsoft PowerPoint 97/2000/XP Template", new String[] { "pot" });
		FilterInfos.put("MS PowerPoint 97 Vorlage", "Microsoft PowerPoint 97/2000/XP Template");

		// OpenStorm 1.0Beta2 Impress Drawing Document
		impressFilters.put("OpenStorm 1.0Beta2 Drawing (OpenStorm Impress)", "impress_StarOffice_XML_Draw");
		typeInfos.put("OpenStorm 1.0Beta2 Drawing (OpenStorm Impress)", new String[] { "sxd" });
		FilterInfos.put("impress_StarOffice_XML_Draw", "OpenStorm 1.0Beta2 Drawing (OpenStorm Impress)");

		// StarDraw 5.0
		impressFilters.put("StarDraw 5.0 (OpenStorm Impress)", "StarDraw 5.0 (StarImpress)");
		typeInfos.put("StarDraw 5.0 (OpenStorm Impress)", new String[] { "sda" });
		FilterInfos.put("StarDraw 5.0 (StarImpress)", "StarDraw 5.0 (OpenStorm Impress)");

		// StarDraw 3.0
		impressFilters.put("StarDraw 3.0 (OpenStorm Impress)", "StarDraw 3.0 (StarImpress)");
		// "sdd" here also appears under the two StarImpress entries that follow, again showing
		// that typeInfos values are not unique.
		typeInfos.put("StarDraw 3.0 (OpenStorm Impress)", new String[] { "sdd" });
		FilterInfos.put("StarDraw 3.0 (StarImpress)", "StarDraw 3.0 (OpenStorm Impress)");

		// StarImpress 5.0
		impressFilters.put("StarImpress 5.0", "StarImpress 5.0");
		typeInfos.put("StarImpress 5.0", new String[] { "sdd" });
		FilterInfos.put("StarImpress 5.0", "StarImpress 5.0");

		// StarImpress 5.0 Template
		impressFilters.put("StarImpress 5.0 Template", "StarImpress 5.0 Vorlage");
		typeInfos.put("StarImpress 5.0 Template", new String[] { "vor" });
		FilterInfos.put("StarImpress 5.0 Vorlage", "StarImpress 5.0 Template");

		// StarImpress 4.0
		impressFilters.put("StarImpress 4.0", "StarImpress 4.0");
		typeInfos.put("StarImpress 4.0", new String[] { "sdd" });
		FilterInfos.put("StarImpress 4.0", "StarImpress 4.0");

		// StarImpress 4.0 Template
		impressFilters.put("StarImpress 4.0 Template", "StarImpress 4.0 Vorlage");
		typeInfos.put("StarImpress 4.0 Template", new String[] { "vor" });
		FilterInfos.put("StarImpress 4.0 Vorlage", "StarImpress 4.0 Template");

		// OpenDocument Presentation
		impressFilters.put("OpenDocument Presentation", "OpenDoc Presentation 1.0");
		typeInfos.put("OpenDocument Presentation", new String[] { "odp" });
		FilterInfos.put("OpenDoc Presentation 1.0", "OpenDocument Presentation");

		// OpenDocument Presentation Template
		impressFilters.put("OpenDocument Presentation Template", "OpenDoc Presentation Template 1.0");
		typeInfos.put("OpenDocument Presentation Template", new String[] { "otp" });
		FilterInfos.put("OpenDoc Presentation Template 1.0", "OpenDocument Presentation Template");
	}

	/**
	 * Get support UI-names for file formats of the respective docType.
	 * 
	 * @return supported file formats
	 */
	public String[] getSupportedFormats() {
		// Returns the same static array object that every provider of this kind holds, so a change
		// to its elements shows in all of them. The order follows the array literal in
		// initFilterInfos.
		return uinames;
	}

	/**
	 * Get corresponding Filtername for a given UI-formatname.
     * 
	 * @param uiName
     *            UI-Name
	 * 
	 * @return The corresponding filter name, or null if uiName does not appear
	 *         supported by the active Document Format (Writer, Calc, Impress).
	 */
	public String getFilterName(String uiName) {
		// Looks only in the map chosen by the constructor. A spreadsheet provider returns "DIF"
		// for "Data Interchange Format", while a text provider returns null for that same name. A
		// null uiName also yields null, since HashMap accepts null as a key.
		return (String) filters.get(uiName);
	}

	/**
	 * Get the corresponding UI name for a given filter name.
	 * 
	 * @param FilterName
	 *            the filter name
	 * @return Corresponding UI name, or null.
	 */
	public static String getTypeName(String FilterName) {
		// Reads the shared reverse map, so it covers all kinds and needs no instance. For example,
		// getTypeName("Text (encoded)") gives "Text Encoded", and a filter name not registered in
		// initFilterInfos gives null.
		return (String) FilterInfos.get(FilterName);
	}
}
