/*
 * Stand-in for the spell engine's text (poeWrapper.JlwText): verify finds the words of the text
 * that are in no open dictionary of the lexicon.
 */
package poeWrapper;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JlwText {

	private static final Pattern WORD = Pattern.compile("\\p{L}+(?:'\\p{L}+)*");

	private final JlwLexi lexi;
	private final String text;

	public JlwText(JlwLexi lexi, String text) {
		this.lexi = lexi;
		this.text = text;
	}

	/** The misspelt words (JlwWord), in text order, each occurrence once. */
	public Vector doSpellVerify() {
		Vector result = new Vector();
		Matcher m = WORD.matcher(text);
		while (m.find()) {
			if (!lexi.contains(m.group())) {
				result.addElement(new JlwWord(lexi, m.group()));
			}
		}
		return result;
	}
}
