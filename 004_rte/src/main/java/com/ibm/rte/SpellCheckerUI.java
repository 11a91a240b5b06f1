package com.ibm.rte;

/**	SpellCheckerUI that has methods a spell checker could call on it to display results or suggestions.
 */
public interface SpellCheckerUI
{
	/** Open the GUI. */
	public int open(SpellCheckerListener spellChecker);
	
	/** Close the GUI. */
	public void stopUI();
	
	/** Set the word in the UI. */
	public void setWord (String word);
	
	/** Set the replacement suggestions in the UI. */
	public void setSuggestions (String [] suggestions);
}
