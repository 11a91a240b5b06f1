/*
 * Drives the rich-text editor's spell checker through its modal dialogs, then checks what they
 * showed and the edited source. Because invokeSpellChecker() does not return until its dialogs
 * close, answer() must run first, so that a display timer is already queued to read and press each
 * dialog. Entries in seen line up one-to-one with the button names handed to answer().
 */
package com.ibm.rte;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job R8: the spell checker and its default dialog, on the en-US dictionary found through DICTPATH. */
public class SpellCheckerTest {

	private Display display;
	private Shell shell;
	private RichTextEditorControl rte;
	/**
	 * One entry per dialog answered, in order: "word [suggestions]" for the word dialog, "title:
	 * message" for a message box.
	 */
	private final List seen = new ArrayList();

	@Before
	public void open() {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(600, 400);
		shell.open();
		rte = new RichTextEditorControl(shell, 0, false);
		shell.layout();
	}

	@After
	public void close() {
		shell.dispose();
	}

	/**
	 * Depth-first search that tests each control before its children. A button matches only when
	 * its text equals the given text, so null text matches no button. A label needs non-empty
	 * text. Returns null when nothing matches.
	 */
	private static Control find(Composite parent, Class type, String text) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			Control c = children[i];
			boolean named = c instanceof Button ? ((Button) c).getText().equals(text)
					: !(c instanceof Label) || ((Label) c).getText().length() > 0;
			if (type.isInstance(c) && named) {
				return c;
			}
			if (c instanceof Composite) {
				Control f = find((Composite) c, type, text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Each time a dialog is up, records what it shows and presses the next of the buttons. */
	private void answer(final String[] buttons) {
		display.timerExec(300, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = shells.length - 1; i >= 0; i--) {
					Shell s = shells[i];
					if (s == shell || s.isDisposed() || !s.isVisible()) continue;
					// A text field marks the word dialog, whose combo lists the suggestions; any
					// other dialog is read as a message box through its first non-empty label.
					Text word = (Text) find(s, Text.class, null);
					if (word != null) {
						seen.add(word.getText() + " " + Arrays.asList(((Combo) find(s, Combo.class, null)).getItems()));
					} else {
						seen.add(s.getText() + ": " + ((Label) find(s, Label.class, null)).getText());
					}
					Button b = (Button) find(s, Button.class, buttons[seen.size() - 1]);
					// the press may open the next dialog, which waits in its own loop
					if (seen.size() < buttons.length) display.timerExec(300, this);
					// no button: the window's close box
					if (buttons[seen.size() - 1] == null) s.close();
					else b.notifyListeners(SWT.Selection, null);
					return;
				}
				display.timerExec(300, this);
			}
		});
	}

	private String body() {
		// Keeps only what lies between the body tags; (?s) lets the pattern span line breaks, so
		// "<html><body dir=\"ltr\"><p>a</p></body></html>" gives "<p>a</p>".
		return rte.getSourceContent().replaceAll("(?s).*<body[^>]*>|</body>.*", "");
	}

	@Test
	public void r8SpellCheck() {
		rte.setSourceContent("<p>We have a good huose.</p><p>The dgo is over there.</p>");
		// Change takes the first suggestion, as the body check shows: huose becomes house, while
		// the ignored dgo stays.
		answer(new String[] { "Change", "Ignore", "OK" });
		rte.invokeSpellChecker();
		assertTrue((String) seen.get(0), ((String) seen.get(0)).startsWith("huose [house, "));
		assertTrue((String) seen.get(1), ((String) seen.get(1)).matches("dgo \\[.*\\bdog\\b.*"));
		assertEquals("Spell Checker: The spell check is complete.", seen.get(2));
		assertEquals("<p>We have a good house.</p><p>The dgo is over there.</p>", body());

		seen.clear();
		rte.setSourceContent("<p>We have a good house.</p>");
		answer(new String[] { "OK" });
		rte.invokeSpellChecker();
		assertEquals("[Spell Checker: No misspelled words were found.]", seen.toString());

		seen.clear();
		rte.setSourceContent("<p>huose</p>");
		// A null entry shuts the word dialog through its close box, and the dialog must still end
		// up disposed.
		answer(new String[] { null });
		rte.invokeSpellChecker();
		assertTrue(((SpellCheckerDefaultDialog) rte.getSpellCheckerUI()).isDisposed());
	}

	@Test
	public void nynorskDictionaryForNoNoNy() {
		rte.setDictionaryLocaleCode("no_NO_NY");
		try {
			new SpellChecker(null, null, rte);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Dictionary nornyn.dic not found"));
		}
	}
}
