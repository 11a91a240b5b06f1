/*
 * Holds shared constants for the office integration: single-bit toolbar flags, factory URLs for
 * new documents, integer document-type codes, UNO document service names, and filter display names
 * grouped by document kind. The class has no state and no logic. SuperODCControl.enableToolBars
 * reads the toolbar flag bits one at a time, and the one-argument SuperODCControl constructor uses
 * WRITER as its frame type.
 */
package com.ibm.superodc;

public class SUPERODC {
	/*
	 * Toolbar flags, combined as a bit mask.
	 */

	public static final int TOOLBAR_NONE = 0;

	/**
	 * Each toolbar flag is a distinct power of two, so flags combine with | and are tested with &;
	 * for example MENUBAR | MAINTOOLBAR is 1 | 4 = 5.
	 */
	public static final int MENUBAR = 1;

	public static final int OBJECTBAR = 2;

	public static final int MAINTOOLBAR = 4;

	public static final int FUNCTIONBAR = 8;

	public static final int OPTIONBAR = 16;

	public static final int FORMULABAR = 32;

	public static final int PRESENTATIONBAR = 64;

	/**
	 * 128 is 1 << 7, the highest bit among these flags.
	 */
	public static final int STATUSBAR = 128;

	/**
	 * New Writer document
	 */
	public static final String NEW_WRITER = "private:factory/swriter";

	/**
	 * New Calc document
	 */
	public static final String NEW_CALC = "private:factory/scalc";

	/**
	 * New Impress document
	 */
	public static final String NEW_IMPRESS = "private:factory/simpress?slot=10425";

	/**
	 * New Impress document
	 */
	public static final String NEW_IMPRESS_DIRECT = "private:factory/simpress";

	/**
	 * The document-type codes are sequential integers, not bit flags, so they are compared for
	 * equality rather than combined.
	 */
	public static final int CALC = 1;

	public static final int WRITER = 2;

	public static final int IMPRESS = 3;

	public static final int CHART = 4;

	/**
	 * Zero lies outside the type codes 1 to 4, so it cannot be mistaken for a document type.
	 */
	public static final int NOINPLACEFRAME = 0;

	/**
	 * Declared short, the same width that SuperODCControl parses command ids into with
	 * Short.valueOf.
	 */
	public static final short SID_ALIGHCURSOR = 26550;

	/**
	 * core service names
	 */
	public static final String TEXT_DOCUMENT = "com.sun.star.text.TextDocument";
	/**
	 * Like TEXT_DOCUMENT, these are fully qualified UNO service names in the com.sun.star
	 * namespace, one per document kind.
	 */
	public static final String SPREADSHEET_DOCUMENT = "com.sun.star.sheet.SpreadsheetDocument";
	public static final String PRESENTATION_DOCUMENT = "com.sun.star.presentation.PresentationDocument";

	/**
	 * filetype list: native formats
	 */
	public static final String OO_TEXT_DOC = "OpenStorm 1.0Beta2 Text Document";
	/**
	 * Template variants repeat the document filter name with a " Template" suffix, and the filter
	 * groups below follow the same pattern.
	 */
	public static final String OO_TEXT_DOC_TPL = "OpenStorm 1.0Beta2 Text Document Template";

	/**
	 * Writer filter names
	 */
	public static final String MS_WORD97 = "Microsoft Word 97/2000/XP";
	/**
	 * Each filter name is one whole string, including its spaces, slashes and dots, so any edit
	 * changes the value that a lookup by this name must match.
	 */
	public static final String MS_WORD95 = "Microsoft Word 95";
	public static final String MS_WORD60 = "Microsoft Word 6.0";
	public static final String RTF = "Rich Text Format";

	public static final String STAR_WRITER50 = "StarWriter 5.0";
	public static final String STAR_WRITER50_TPL = "StarWriter 5.0 Template";
	public static final String STAR_WRITER40 = "StarWriter 4.0";
	public static final String STAR_WRITER40_TPL = "StarWriter 4.0 Template";
	public static final String STAR_WRITER30 = "StarWriter 3.0";
	public static final String STAR_WRITER30_TPL = "StarWriter 3.0 Template";

	/**
	 * PLAIN_TEXT is a prefix of TEXT_ENCODED, so only an exact comparison tells the two apart.
	 */
	public static final String PLAIN_TEXT = "Text";
	public static final String TEXT_ENCODED = "Text Encoded";

	/**
	 * The HTML filter names for text and spreadsheet documents differ only in their parenthesised
	 * suffix (compare HTML_CALC).
	 */
	public static final String HTML_WRITER = "HTML Document (OpenStorm Writer)";

	public static final String OASIS_TEXT = "OpenDocument Text";
	public static final String OASIS_TEXT_TEMPLATE = "OpenDocument Text Template";

	/**
	 * Calc filter names
	 */
	public static final String OO_CALC = "OpenStorm 1.0Beta2 Spreadsheet";
	public static final String OO_CALC_TPL = "OpenStorm 1.0Beta2 Spreadsheet Template";
	/**
	 * DATA_INTER_CHG, DBASE, SYLK and TEXT_CSV have no template variant in this group.
	 */
	public static final String DATA_INTER_CHG = "Data Interchange Format";
	public static final String DBASE = "dBASE";

	public static final String MS_EXCEL97 = "Microsoft Excel 97/2000/XP";
	public static final String MS_EXCEL97_TPL = "Microsoft Excel 97/2000/XP Template";
	public static final String MS_EXCEL95 = "Microsoft Excel 95";
	public static final String MS_EXCEL95_TPL = "Microsoft Excel 95 Template";
	public static final String MS_EXCEL50 = "Microsoft Excel 5.0";
	public static final String MS_EXCEL50_TPL = "Microsoft Excel 5.0 Template";

	public static final String STAR_CALC50 = "StarCalc 5.0";
	public static final String STAR_CALC50_TPL = "StarCalc 5.0 Template";
	public static final String STAR_CALC40 = "StarCalc 4.0";
	public static final String STAR_CALC40_TPL = "StarCalc 4.0 Template";
	public static final String STAR_CALC30 = "StarCalc 3.0";
	public static final String STAR_CALC30_TPL = "StarCalc 3.0 Template";

	public static final String SYLK = "SYLK";
	public static final String TEXT_CSV = "Text CSV";

	public static final String HTML_CALC = "HTML Document (OpenStorm Calc)";

	public static final String OASIS_CALC = "OpenDocument Spreadsheet";
	public static final String OASIS_CALC_TEMPLATE = "OpenDocument Spreadsheet Template";

	/**
	 * Impress filter names
	 */

	public static final String OO_IMPRESS = "OpenStorm 1.0Beta2 Presentation";
	public static final String OO_IMPRESS_TPL = "OpenStorm 1.0Beta2 Presentation Template";

	public static final String MS_PPT97 = "Microsoft PowerPoint 97/2000/XP";
	public static final String MS_PPT97_TPL = "Microsoft PowerPoint 97/2000/XP Template";

	/**
	 * The three drawing filters carry a parenthesised suffix naming the presentation application,
	 * which is why they sit in the Impress group.
	 */
	public static final String OO_DRAW = "OpenStorm 1.0Beta2 Drawing (OpenStorm Impress)";
	public static final String STAR_DRAW50 = "StarDraw 5.0 (OpenStorm Impress)";
	public static final String STAR_DRAW30 = "StarDraw 3.0 (OpenStorm Impress)";

	public static final String STAR_IMPRESS50 = "StarImpress 5.0";
	public static final String STAR_IMPRESS50_TPL = "StarImpress 5.0 Template";
	public static final String STAR_IMPRESS40 = "StarImpress 4.0";
	public static final String STAR_IMPRESS40_TPL = "StarImpress 4.0 Template";

	public static final String OASIS_IMPRESS = "OpenDocument Presentation";
	public static final String OASIS_IMPRESS_TEMPLATE = "OpenDocument Presentation Template";

	/**
	 * The class has only static members, so an instance carries nothing.
	 */
	public SUPERODC() {
	}
}
