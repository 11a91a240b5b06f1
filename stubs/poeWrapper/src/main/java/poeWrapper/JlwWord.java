/*
 * Stand-in for the spell engine's word (poeWrapper.JlwWord): suggestions are the lexicon's words
 * nearest to it (fewest letters inserted, deleted, changed or swapped; at most two), nearest first.
 */
package poeWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class JlwWord {

	private static final int MAX_DISTANCE = 2;
	private static final int MAX_SUGGESTIONS = 10;

	private final JlwLexi lexi;
	private final String word;

	public JlwWord(JlwLexi lexi, String word) {
		this.lexi = lexi;
		this.word = word;
	}

	public String asString() {
		return word;
	}

	/** The suggestions (JlwWord), nearest first, in the word's capitalisation. */
	public Vector doSpellAid() {
		String w = word.toLowerCase();
		List found = new ArrayList();
		List words = lexi.words();
		for (int i = 0; i < words.size(); i++) {
			String c = (String) words.get(i);
			int d = distance(w, c.toLowerCase());
			if (d <= MAX_DISTANCE) {
				found.add(new Object[] { Integer.valueOf(d), c });
			}
		}
		Collections.sort(found, (a, b) -> {
			int c = ((Integer) ((Object[]) a)[0]).compareTo((Integer) ((Object[]) b)[0]);
			return c != 0 ? c : ((String) ((Object[]) a)[1]).compareTo((String) ((Object[]) b)[1]);
		});
		Vector result = new Vector();
		for (int i = 0; i < found.size() && i < MAX_SUGGESTIONS; i++) {
			String s = (String) ((Object[]) found.get(i))[1];
			if (Character.isUpperCase(word.charAt(0))) {
				s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
			}
			result.addElement(new JlwWord(lexi, s));
		}
		return result;
	}

	/** Edit distance with adjacent swaps (optimal string alignment). */
	static int distance(String a, String b) {
		int[][] d = new int[a.length() + 1][b.length() + 1];
		for (int i = 0; i <= a.length(); i++) d[i][0] = i;
		for (int j = 0; j <= b.length(); j++) d[0][j] = j;
		for (int i = 1; i <= a.length(); i++) {
			for (int j = 1; j <= b.length(); j++) {
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
					d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
				}
			}
		}
		return d[a.length()][b.length()];
	}
}
