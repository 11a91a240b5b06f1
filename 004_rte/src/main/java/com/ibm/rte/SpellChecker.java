package com.ibm.rte;

import java.io.IOException;
import java.text.Collator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.browser.ie.dom.html.JHTMLBodyElement;
import org.eclipse.swt.browser.ie.dom.html.JHTMLDocument;
import org.eclipse.swt.browser.ie.dom.html.JHTMLSelection;
import org.eclipse.swt.browser.ie.dom.html.JHTMLTxtRange;
import org.w3c.dom.Node;

import poeWrapper.JlwDict;
import poeWrapper.JlwJNI;
import poeWrapper.JlwLexi;
import poeWrapper.JlwText;
import poeWrapper.JlwWord;

/**
 * Main logic of spell checker
 *
 */
public class SpellChecker implements SpellCheckerListener {
	
	// Main spell checker UI
	private SpellCheckerUI spellCheckerDlg;

	/**
	 * Walks the misspellings of an HTML document one at a time, selecting each in the document and
	 * applying the dialog's choices.
	 */
	private JHTMLDocument htmlDoc; // HTML Document

	private JlwJNI wrapper;

	private JlwLexi aLexi; // JNI Lexicon class

	private JlwDict aDict;

	private JlwText aText; // JNI Text class

	private JlwWord aWord; // Jlm Word class

	/**
	 * Index into misSpellList of the word now shown in the dialog.
	 */
	private int currWord;

	private String strMisSpelledWord;

	private Vector misSpellList;

	/**
	 * Parallel to misSpellList; true marks a repeat of an earlier word, which nextWord skips.
	 */
	private boolean[] misSpellIgnoreList;

	/**
	 * True means the next makeSelection starts its search from the document top rather than just
	 * past the last match.
	 */
	private boolean isFirstSearch;

	private RichTextEditorControl rte;
	
	// Resource Bundle
	private ResourceBundle rcBundle;
	
	/**
	 * Constructor, SpellChecker takes the JHTMLDocument of a RichTextEditor object
	 * and a SpellCheckerUI so that it can be controlled by this SpellChecker
	 *
	 */
	public SpellChecker (SpellCheckerUI dlg, JHTMLDocument htmlDoc
			, RichTextEditorControl rte) throws IOException {

				currWord = 0; isFirstSearch = true;
				this.htmlDoc = htmlDoc;
				this.rte = rte;

		// Support for language spelling sensitivity
		String sDictName = "us.dic";
		// Code page handed to the lexicon: Latin-1, unless the dictionary's language needs another.
		short nCodePage = 819; // English - US code page
		String sLocaleCode = rte.getDictionaryLocaleCode();
		String sLanguage = null;
		String sCountry = null;
		String sVariant = null;
		// Split the locale code into language, country and variant
		if (sLocaleCode == null) {
			Locale defaultLocale = Locale.getDefault();
			sLanguage = defaultLocale.getLanguage();
			sCountry = defaultLocale.getCountry();
			sVariant = defaultLocale.getVariant();
		} else {
			try {
				// Splits language, country and variant, e.g. "pt_BR" gives language "pt" and
				// country "BR", and "no_NO_NY" gives variant "NY".
				int iPos = sLocaleCode.indexOf('_');
				if (iPos > 0)
					sLanguage = sLocaleCode.substring(0, iPos);
				else
					sLanguage = sLocaleCode;
				if (iPos > 0) {
					int iStart = iPos + 1;
					iPos = sLocaleCode.indexOf('_', iPos+1);
					if (iPos > 0) {
						sCountry = sLocaleCode.substring(iStart, iPos);
						if (iPos+1 < sLocaleCode.length())
							sVariant = sLocaleCode.substring(iPos+1);
					} else
						sCountry = sLocaleCode.substring(iStart);
				}
			} catch (IndexOutOfBoundsException e) {}
		}
		// Unlisted languages keep the us.dic default.
		if (sLanguage != null) {
			// Pick the dictionary by language and country code
			if (sLanguage.compareTo("en") == 0) {
				sDictName = "us.dic";
				if (sCountry != null) {
					if (sCountry.compareTo("GB") == 0)
						sDictName = "uk.dic";
					else if (sCountry.compareTo("AU") == 0)
						sDictName = "aus.dic";
				}
			} else if (sLanguage.compareTo("de") == 0) {
				sDictName = "deutsch.dic";
				if (sCountry != null) {
					if (sCountry.compareTo("CH") == 0)
						sDictName = "dschweiz.dic";
				}
			} else if (sLanguage.compareTo("es") == 0) {
				sDictName = "espana.dic";
			} else if (sLanguage.compareTo("fr") == 0) {
				sDictName = "francais.dic";
				if (sCountry != null) {
					if (sCountry.compareTo("CA") == 0)
						sDictName = "canadien.dic";
				}
			} else if (sLanguage.compareTo("it") == 0) {
				sDictName = "italiano.dic";
			} else if (sLanguage.compareTo("pt") == 0) {
				sDictName = "portugal.dic";
				if (sCountry != null) {
					if (sCountry.compareTo("BR") == 0)
						sDictName = "brasil.dic";
				}
			} else if (sLanguage.compareTo("cs") == 0) {
				sDictName = "czech.dic";
				nCodePage = 912; // Latin-2 code page
			} else if (sLanguage.compareTo("da") == 0) {
				sDictName = "dansk.dic";
			} else if (sLanguage.compareTo("nl") == 0) {
				sDictName = "nederlnd.dic";
			} else if (sLanguage.compareTo("no") == 0) {
				sDictName = "norbok.dic";
				if (sCountry != null) {
					// Variant "NY" (no_NO_NY) picks the nynorsk dictionary.
					if ("NY".equals(sVariant))
						sDictName = "nornyn.dic";
				}
			} else if (sLanguage.compareTo("pl") == 0) {
				sDictName = "polska.dic";
				nCodePage = 912; // Latin-2 code page
			} else if (sLanguage.compareTo("ru") == 0) {
				sDictName = "russian.dic";
				nCodePage = 915; // Cyrillic code page
			} else if (sLanguage.compareTo("sv") == 0) {
				sDictName = "svensk.dic";
			} else if (sLanguage.compareTo("tr") == 0) {
				sDictName = "turkiye.dic";
				nCodePage = 920; // Turkish code page
			} else if (sLanguage.compareTo("el") == 0) {// Greek
				sDictName = "hellas.dic";
				nCodePage = 813; // Greek code page
			} else if (sLanguage.compareTo("hu") == 0) {
				sDictName = "magyar.dic";
				nCodePage = 912; // Latin-2 code page
			} else if (sLanguage.compareTo("fi") == 0) {
				sDictName = "suomi.dic";
			}
		}
				
		// Get Resource Bundles for Localization
        rcBundle = ResourceBundle.getBundle("com.ibm.rte.spellcheck");
		
		wrapper = new JlwJNI();
		spellCheckerDlg = dlg;
		aLexi = new JlwLexi();
		aDict = new JlwDict();
		// The dictionary is resolved against the DICTPATH environment variable; a failed open
		// aborts construction.
		if (!aLexi.open(sDictName, nCodePage))
				throw new IOException("Dictionary " + sDictName + " not found in path specified by DICTPATH environment variable");
	}
		
	/**
	 * Start the spell checking
	 */
	public void start() {

			JHTMLBodyElement body = (JHTMLBodyElement) htmlDoc.getBody();

			String strTextToCheck = getDocContent(body);

			aText = new JlwText(aLexi, strTextToCheck);

			// The text is gathered from body text nodes only, joined with spaces so words in
			// adjacent nodes don't merge.
			misSpellList = aText.doSpellVerify();

			misSpellIgnoreList = new boolean[misSpellList.size()];

			Collator localCollator = Collator.getInstance();

			for (int i = 0; i < misSpellList.size(); i++)
				misSpellIgnoreList[i] = false;

			for (int i = 0; i < misSpellList.size(); i++) {

			JlwWord jlwWord = (JlwWord) misSpellList.elementAt(i);
				
			// Mark later duplicates of this misspelled word so they are skipped
			for (int j = i + 1; j < misSpellList.size(); j++) {
				// Uses the default-locale Collator, so words that collate as equal count as
				// duplicates. This is quadratic in the number of misspellings.
				if (localCollator.compare(jlwWord.asString(),
				((JlwWord) misSpellList.elementAt(j)).asString()) == 0)
				misSpellIgnoreList[j] = true;
			}
		}

		if (misSpellList.size() == 0) {
			// Localization
			MessageDialog.openInformation(null, rcBundle.getString("SpellChecker"),
					rcBundle.getString("Message1"));
				}
		else
		spellCheckerDlg.open(this);
	}

	private String getDocContent (Node parent) {

		String retVal = "";

		// Recurses through every non-text child, so attribute-free elements add only separator
		// spaces.
		if (parent.getChildNodes() != null) {
			for (int i=0; i < parent.getChildNodes().getLength(); i++) {
				if (parent.getChildNodes().item(i) != null) {
					if (parent.getChildNodes().item(i).getNodeType() == Node.TEXT_NODE) {
						retVal += (" " + parent.getChildNodes().item(i).getNodeValue());
					}
					else {
						retVal += (" " + getDocContent(parent.getChildNodes().item(i)));
					}
				}
			}
		}

		else {
			// reach the end of a leaf
			// return there
			return retVal;
		}

		return retVal;
			}

	/**
	 * Update the UI with information of next misspelled word and its suggestions
	 */
	private void setUpUI () {

		// Stops once the dialog has closed, since nextWord may already have closed it. The cast
		// assumes the default dialog.
		if( ((SpellCheckerDefaultDialog) spellCheckerDlg).isDisposed() )
			return;

		strMisSpelledWord = ((JlwWord) misSpellList.elementAt(currWord)).asString();

		aWord = new JlwWord(aLexi, strMisSpelledWord);

		spellCheckerDlg.setWord(strMisSpelledWord);

		// Selecting here also moves the search start past this occurrence for the next call.
		makeSelection(strMisSpelledWord);

		Vector suggestionWords = aWord.doSpellAid();
		int numWords = suggestionWords.size();
		String[] suggestions = new String[numWords];
		for (int j=0; j<numWords; j++)
		suggestions[j] = ((JlwWord) suggestionWords.elementAt(j)).asString();

		spellCheckerDlg.setSuggestions(suggestions);
	}

	/**
	 * Move to the next misspelled word
	 */
	private void nextWord () {

		int i = currWord + 1;
			// Advances past duplicates; when none remain the dialog is told to stop.
			if (i < misSpellList.size()) {

					while ( (i < misSpellList.size()) && misSpellIgnoreList[i] ) i++;

				currWord = i;
				// Each new word is searched from the document top again.
				isFirstSearch = true;
			}

			if (i >= misSpellList.size()) {
				// Localization
				MessageDialog.openInformation(null, rcBundle.getString("SpellChecker"),
					  rcBundle.getString("Message2"));

					spellCheckerDlg.stopUI();
			}
	}

	/**
	 * Make a selection in HTML document
	 *
	 */
	private boolean makeSelection (String selText) {

		JHTMLSelection.CreateRangeResult rangeResult = htmlDoc.getSelection().createRange();
		if (!rangeResult.isTxtRange()) return false;

		JHTMLTxtRange selObj = rangeResult.getTxtRange();

		if (isFirstSearch) {
			// Moving the start back by "textedit" jumps to the beginning of the edit area.
			selObj.moveStart("textedit", -1);
			isFirstSearch = false;
		}
		else
			selObj.moveStart("character", 1);

		// Flags 6 combine whole-word and case-sensitive matching in the IE text range API; the
		// count 1 searches forward.
		boolean retVal = selObj.findText(selText, 1, 6);

		if (retVal)
			selObj.select();

		return retVal;
	}

	/**
	 * Make a replace in the html document
	 *
	 */
	private void replace (String newWord) {

	JHTMLSelection.CreateRangeResult rangeResult = htmlDoc.getSelection().createRange();
			if (!rangeResult.isTxtRange())
		return;

		JHTMLTxtRange selObj = rangeResult.getTxtRange();

		// Inserts the word as HTML over the current selection, so markup in toWord is not escaped.
		selObj.pasteHTML(newWord);
	}

	// SpellCheck listener methods
	/**
	 * Start the spell checking
	 * Called from SpellCheckerDialog
	 */
	public void startSpellChecker () {
		setUpUI();
	}
	
	/**
	 * Ignore the current word
	 * @param word The word in the spell checker text box
	 */
	public void ignore (String word) {

		// Skips only this occurrence: the same word is selected again if it appears later, and the
		// dialog moves on only when no further match exists.
		if (makeSelection(strMisSpelledWord) == false) {
			nextWord();
			setUpUI();
		}
	}

	/**
	 * Ignore all occurrences of this word
	 * @param word The word in the spell checker text box
	 */
	public void ignoreAll (String word) {

		// Occurrences of a word share one entry, so advancing the list skips them all.
		nextWord();
		setUpUI();
	}

	/**
	 * Change the misspelled word to word
	 */
	public void changeTo (String word, String toWord) {

		replace(toWord);

		if (makeSelection(strMisSpelledWord) == false) {
			nextWord();
			setUpUI();
		}
	}

	/**
	 * Change all misspelled words to the word in the spell checker text box
	 * @param toWord The word in the spell checker text box
	 */
	public void changeToAll (String word, String toWord) {

		replace(toWord);

		// Each replace leaves the range after the inserted text, so the loop ends once no
		// occurrence remains.
		while(makeSelection(strMisSpelledWord)) {
			replace(toWord);
		}

		nextWord();
		setUpUI();
	}

	/**
	 * Stop spell checker
	 *
	 */
	public void stop () {

		// Releases the dictionaries opened in the constructor; called when the dialog closes.
		aLexi.closeAll();
	}
}
