package com.ibm.rte;

/**	SpellChecker that checks the spelling in the document to the library and then will call back methods based
 *  on hypothetical user actions that will tell you what to do.
 */
public interface SpellCheckerListener
{
	/** Start the spellchecker process. */
	void startSpellChecker();
	
	/** User wishes to ignore this occurence of the word. */
	void ignore (String word);
	/** User wishes to ignore every occurence of the word in the document. */
	void ignoreAll (String word);
	/** User wishes to change this occurence of the word to the new word. */
	void changeTo (String word, String newWord);
	/** User wishes to change all the occurences of this word to the new word. */
	void changeToAll (String word, String newWord);
	/** User wishes to stop the spell checking process whether its done or not. */
	void stop ();
}
