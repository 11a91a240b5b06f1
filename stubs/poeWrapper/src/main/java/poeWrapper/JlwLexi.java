/*
 * Stand-in for the spell engine's lexicon (poeWrapper.JlwLexi): the words of the open .dic
 * dictionaries. A .dic file is a word list, one word a line, read in the given code page and found
 * through the directories of the DICTPATH environment variable (or as given, when absolute).
 */
package poeWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JlwLexi {

	private final Set words = new HashSet();
	private final List list = new ArrayList();

	public JlwLexi() {
	}

	/** Opens the dictionary; false when it is not found or cannot be read. */
	public boolean open(String path, short codePage) {
		File file = find(path);
		if (file == null) {
			return false;
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset(codePage)))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String w = line.trim();
				if (w.length() > 0 && words.add(w)) {
					list.add(w);
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Closes every open dictionary. */
	public void closeAll() {
		words.clear();
		list.clear();
	}

	private static File find(String path) {
		File f = new File(path);
		if (f.isAbsolute()) {
			return f.isFile() ? f : null;
		}
		String dirs = System.getenv("DICTPATH");
		if (dirs != null) {
			String[] d = dirs.split(File.pathSeparator);
			for (int i = 0; i < d.length; i++) {
				File c = new File(d[i], path);
				if (c.isFile()) {
					return c;
				}
			}
		}
		return null;
	}

	private static Charset charset(short codePage) {
		String[] names = { "Cp" + codePage, "IBM" + codePage, "windows-" + codePage };
		for (int i = 0; i < names.length; i++) {
			if (Charset.isSupported(names[i])) {
				return Charset.forName(names[i]);
			}
		}
		return Charset.forName("ISO-8859-1");
	}

	/** Whether the word is in a dictionary, as written or with its first letter in lower case. */
	boolean contains(String word) {
		return words.contains(word) || words.contains(word.toLowerCase())
				|| words.contains(Character.toLowerCase(word.charAt(0)) + word.substring(1));
	}

	List words() {
		return list;
	}
}
