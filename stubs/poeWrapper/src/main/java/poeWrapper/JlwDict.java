/*
 * Stand-in for the spell engine's user dictionary (poeWrapper.JlwDict). The spell checker creates one
 * and calls nothing on it; the words come from the lexicon (JlwLexi).
 */
package poeWrapper;

public class JlwDict {

	public JlwDict() {
	}
}
