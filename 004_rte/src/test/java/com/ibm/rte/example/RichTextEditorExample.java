/*
 * Shows the rich-text editor in a window beneath a row of push buttons, each calling one public
 * method of the editor, so its formatting, table, undo, direction and spell-check calls can be
 * tried by hand. The starting text holds two misspelled words for the spell checker to find, and
 * "Print source" writes the editor's current HTML to standard output. The window runs its own
 * event loop until closed, then frees the display.
 */
package com.ibm.rte.example;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.ibm.rte.RichTextEditorControl;

/** Example: the rich-text editor in a shell, with buttons that call its public methods. */
public class RichTextEditorExample {

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Rich-text editor");
		shell.setLayout(new GridLayout(1, false));
		// The button row is created before the editor, so the one-column grid places it above, and
		// only the editor takes the spare space.
		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayout(new RowLayout());
		final RichTextEditorControl rte = new RichTextEditorControl(shell, SWT.BORDER, false);
		rte.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		shell.setSize(700, 500);
		shell.open();
		rte.setSourceContent("<h2>Rich-text editor</h2><p>Select some text and press a button. "
				+ "This sentense has a mispelled word.</p>");

		button(buttons, "Bold", new Runnable() { public void run() { rte.Bold(); } });
		button(buttons, "Italic", new Runnable() { public void run() { rte.Italic(); } });
		button(buttons, "Heading 1", new Runnable() { public void run() { rte.FormatBlock("Heading 1"); } });
		button(buttons, "List", new Runnable() { public void run() { rte.InsertUnorderedList(); } });
		button(buttons, "Table", new Runnable() { public void run() { rte.InsertTable(2, 3); } });
		button(buttons, "Undo", new Runnable() { public void run() { rte.Undo(); } });
		button(buttons, "Right to left", new Runnable() { public void run() { rte.bidi(); } });
		button(buttons, "Spell check", new Runnable() { public void run() { rte.invokeSpellChecker(); } });
		button(buttons, "Print source", new Runnable() { public void run() { System.out.println(rte.getSourceContent()); } });
		shell.layout();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		display.dispose();
	}

	/**
	 * Adds a push button that runs the action on each selection; the action is final so the
	 * anonymous listener can hold it.
	 */
	private static void button(Composite parent, String text, final Runnable action) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
	}
}
