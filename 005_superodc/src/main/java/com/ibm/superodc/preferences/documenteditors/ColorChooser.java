/*
 * Draws the entries of the shared SODCColorTable as a grid of square swatches on a canvas inside a
 * scrolled composite, and lets the user pick one by mouse click or arrow keys. calculateRects lays
 * out one rectangle per table entry, eight per row, and the paint listener, mouse handlers and
 * selection methods all index into that array, which reflects the table count only as of the last
 * redraw or reset call. Selection methods set redrawType and ask for repaints of just the affected
 * squares, and the paint listener reads that mode and sets it back to 0. Arrow-key moves and mouse
 * clicks are reported to an optional IndexChangeListener, while setSelection and modifyColor are
 * not.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * A custom color chooser.
 * 
 */
public class ColorChooser {
	private Canvas colorCanvas;

	ScrolledComposite scrolledComposite;

	private SODCColorTable colorTable = SODCColorTable.getColorTable();

	Color background;

	private int canvasWidth;

	private int canvasHeight;

	//0-REDRAW ALL
	//1-CHANGE THE COLOR OF SELECTED ITEM
	//2-INDEX CHANGED BY OTHERS
	private int redrawType = 0;

	/** Numbers of items per line */
	private int itemColumn = 8;

	/** The interval between two items */
	private int itemGap = 3;

	/** Numbers of the rows in the chooser */
	private int itemRow;

	/** Numbers of the items in the chooser */
	private int totalItem;

	/** The width of this item */
	private int itemWidth;

	/** The height of this item */
	private int itemHeight;

	/**
	 * Indict whether this control get focus
	 */
	private boolean focusGain = false;

	/** The index change listener */
	private IndexChangeListener indexChangeListener = null;

	/** The selected index */
	private int currentSelection = 0;

	/** The old index */
	private int oldSelection = currentSelection;

	public ColorChooser(Composite parent, int style) {
		// The width is fixed at 150, so each item is (150 - 9*3) / 8 = 15 pixels square under
		// integer division, leaving an 18-pixel pitch between item origins.
		parent.setSize(150, 300);
		canvasWidth = 150;
		itemWidth = (canvasWidth - (itemColumn + 1) * itemGap) / itemColumn;
		itemHeight = itemWidth;

		parent.setLayout(new FillLayout());

		background = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		colorCanvas = new Canvas(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(colorCanvas);
		colorCanvas.setBackground(background);

		//add the listeners 
		this.redraw();
		colorCanvas.addKeyListener(keyListener);
		colorCanvas.addMouseListener(this.mouseListener);
		colorCanvas.addPaintListener(paintListener);
		colorCanvas.addMouseTrackListener(this.mouseTrackListener);
		colorCanvas.addMouseTrackListener(this.mouseTrackListener);
		// The focus flag decides whether the full repaint draws a focus rectangle around the
		// selected swatch, so both focus changes trigger a repaint.
		colorCanvas.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent event) {
				focusGain = true;
				colorCanvas.redraw();
			}

			public void focusLost(FocusEvent event) {
				focusGain = false;
				colorCanvas.redraw();
			}

		});
	}

	/**
	 * @see org.eclipse.swt.widgets.Control#forceFocus()
	 */
	public void forceFocus() {
		colorCanvas.forceFocus();
	}

	/**
	 * Add the tab key listener (To avoid nested tab component)
	 * 
	 * @param listener
	 */
	public void addTabKeyListener(Listener listener) {
		colorCanvas.addListener(SWT.KeyDown, listener);
	}

	/**
	 * This method is called when a color is modified ,so too let
	 * the chooser to know the Modification
	 */
	public void modifyColor(int index) {
		// Only currentSelection is set here and oldSelection is left unchanged, so redrawSelected
		// repaints just the new index with its frame.
		currentSelection = index;
		redrawSelected();
	}

	/**
	 * One rectangle per colour-table entry, where array index i is table index i; built by
	 * calculateRects.
	 */
	private Rectangle[] rects;

	public void reset() {
		this.redraw();
	}

	/**
	 * redraw the color chooser
	 */
	public void redraw() {
		// Mode 0 makes the next paint draw every swatch.
		redrawType = 0;
		this.calculateRects();
		// The canvas is sized to the full grid so the scrolled composite can scroll across rows
		// that do not fit in the parent.
		colorCanvas.setSize(canvasWidth, canvasHeight);
		colorCanvas.redraw();
	}

	public void saveColorTable() {
		if (colorTable != null) {
			colorTable.saveSODCColorTable();
		}
	}

	private void calculateRects() {
		totalItem = colorTable.getSODCColorTableCount();
		// With an empty table, rects and canvasHeight keep whatever values they held before.
		if (totalItem == 0) {
			return;
		}

		rects = new Rectangle[totalItem];

		// The row count is rounded up, e.g. 20 items: 20 / 8 = 2, and 16 is not 20, so 3 rows and
		// a canvas height of 18 * 3 + 3 = 57.
		itemRow = totalItem / itemColumn;
		if (itemRow * itemColumn != totalItem) {
			itemRow++;
		}
		this.canvasHeight = (this.itemHeight + itemGap) * this.itemRow + itemGap;

		int index = 0;
		rowLoop: for (int i = 0; i < itemRow; i++) {
			for (int j = 0; j < itemColumn; j++, index++) {
				if (index >= this.totalItem) {
					break rowLoop;
				}
				// Item 10 sits in row 1, column 2, so x = 3 + 2 * 18 = 39 and y = 3 + 1 * 18 = 21.
				int x = itemGap + j * (this.itemWidth + itemGap);
				int y = itemGap + i * (this.itemHeight + itemGap);
				int width = this.itemWidth;
				int height = this.itemHeight;
				rects[index] = new Rectangle(x, y, width, height);
			}
		}
	}

	/**
	 * Set the selected color index
	 * 
	 */
	public void setSelection(int index) {
		// An index outside 0..totalItem-1 sets the selection to -1 without repainting; a repeat of
		// the current index does nothing.
		if (index < 0 || index > totalItem - 1) {
			currentSelection = -1;
		} else if (currentSelection == index) {
			return;
		} else {
			oldSelection = currentSelection;
			currentSelection = index;
			this.selectionChanged();
		}
	}

	public void changeSelection(int index) {
		this.setSelection(index);
		if (indexChangeListener != null) {
			// The listener gets the requested index, not the value setSelection left in
			// currentSelection.
			indexChangeListener.changeIndex(null, index);
		}
	}

	public void redrawSelected() {
		redrawType = 1;
		// The area grows by 3 pixels on every side so the frame drawn around the swatch is
		// included.
		this.colorCanvas.redraw(rects[currentSelection].x - 3, rects[currentSelection].y - 3, rects[currentSelection].width + 6, rects[currentSelection].height + 6, true);
	}

	public boolean isFocus() {
		return focusGain;
	}

	/**
	 * Once the selection index changed , some repaints are needed 
	 *
	 */
	private void selectionChanged() {
		redrawType = 0;
		// Both the new and old squares are repainted with their 3-pixel margins, so the frame
		// shows on one and is wiped from the other.
		this.colorCanvas.redraw(rects[currentSelection].x - 3, rects[currentSelection].y - 3, rects[currentSelection].width + 6, rects[currentSelection].height + 6, true);
		if (oldSelection <= totalItem - 1 && oldSelection >= 0) {
			this.colorCanvas.redraw(rects[oldSelection].x - 3, rects[oldSelection].y - 3, rects[oldSelection].width + 6, rects[oldSelection].height + 6, true);
		}
		final ScrollBar vBar = scrolledComposite.getVerticalBar();
		// The view scrolls when the top of the selected swatch is above the scrolled position or
		// below the bottom of the visible client area.
		if (rects[currentSelection].y < vBar.getSelection() || rects[currentSelection].y > vBar.getSelection() + this.scrolledComposite.getClientArea().height) {
			vBar.setSelection(rects[currentSelection].y - this.itemGap);
			Event event = new Event();
			event.detail = 0;
			event.widget = vBar;
			// Setting the scroll bar position does not move the content on its own, so a Selection
			// event is sent to let the scrolled composite's listeners scroll to match.
			vBar.notifyListeners(SWT.Selection, event);
			oldSelection = currentSelection;
			// After a scroll the whole canvas is repainted, and oldSelection is brought up to
			// date.
			colorCanvas.redraw();
		}
	}

	/**
	 * @param indexChangeListener The indexChangeListener to set.
	 */
	public void setIndexChangeListener(IndexChangeListener indexChangeListener) {
		this.indexChangeListener = indexChangeListener;
	}

	/**
	 * Get the selected color index
	 */
	public int getSelection() {
		return currentSelection;
	}

	/**
	 * Select the next item
	 *
	 */
	private void nextSelection() {
		// With zero or one items there is nowhere to move; otherwise stepping past the last item
		// wraps to 0.
		if (totalItem <= 1) {
			return;
		}
		oldSelection = currentSelection;
		currentSelection++;
		if (currentSelection == this.totalItem) {
			currentSelection = 0;
		}

		this.selectionChanged();

		if (indexChangeListener != null) {
			indexChangeListener.changeIndex(null, currentSelection);
		}
	}

	/**
	 * 	Select the previous item
	 *
	 */
	private void previousSelection() {
		if (totalItem <= 1) {
			return;
		}
		oldSelection = currentSelection;
		currentSelection--;
		if (currentSelection < 0) {
			// Stepping left from index 0 wraps to the last item.
			currentSelection = this.totalItem - 1;
		}

		this.selectionChanged();

		if (indexChangeListener != null) {
			indexChangeListener.changeIndex(null, currentSelection);
		}
	}

	/**
	 * Select the item that is above the selected one.
	 */
	private void upSelection() {
		// Vertical moves are skipped when the table does not fill one row.
		if (totalItem < itemColumn) {
			return;
		}
		oldSelection = currentSelection;
		currentSelection -= itemColumn;
		//		off the first line ,which means the preivous position should 
		//		go to the end of the list
		if (currentSelection < 0) {
			// Moving up from the first row wraps to the same column of the last row, e.g. 20
			// items: 2 - 8 = -6, plus 3 * 8 gives 18; from 5, -3 + 24 = 21 is past the end, so it
			// drops one row to 13.
			currentSelection += itemRow * itemColumn;
		}
		if (currentSelection >= totalItem) {
			currentSelection -= itemColumn;
		}

		this.selectionChanged();

		if (indexChangeListener != null) {
			indexChangeListener.changeIndex(null, currentSelection);
		}
	}

	/**
	 * Select the item that is below the selected one.
	 *
	 */
	private void downSelection() {
		if (totalItem < itemColumn) {
			return;
		}
		oldSelection = currentSelection;
		currentSelection += itemColumn;
		if (currentSelection >= totalItem) {
			// Moving down past the end goes back to the same column of the first row, e.g. from
			// 13: 21 - 8 * (21 / 8) = 5.
			currentSelection -= itemColumn * (currentSelection / itemColumn);
		}

		this.selectionChanged();

		if (indexChangeListener != null) {
			indexChangeListener.changeIndex(null, currentSelection);
		}
	}

	private KeyListener keyListener = new KeyListener() {
		/**
		 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyPressed(KeyEvent e) {
			if (e.keyCode == SWT.ARROW_RIGHT) {
				nextSelection();
			}

			if (e.keyCode == SWT.ARROW_LEFT) {
				previousSelection();
			}
			if (e.keyCode == SWT.ARROW_UP) {
				upSelection();
			}
			if (e.keyCode == SWT.ARROW_DOWN) {
				downSelection();
			}
		}

		/**
		 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyReleased(KeyEvent event) {

		}

	};

	private PaintListener paintListener = new PaintListener() {

		/**
		 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
		 */
		public void paintControl(PaintEvent e) {
			GC gc = e.gc;
			int selection = getSelection();
			Color c = null;
			Color frameColor = null;
			// Mode 1 repaints only the selected swatch with a fill and a black frame, then returns
			// without touching the others.
			if (redrawType == 1) {
				c = SODCColorTable.getColorTable().getColorByIndex(currentSelection);
				frameColor = new Color(null, 0, 0, 0);
				gc.setBackground(c);
				gc.fillRectangle(rects[currentSelection]);
				gc.setForeground(frameColor);
				gc.drawRectangle(rects[selection].x - 1, rects[selection].y - 1, rects[selection].width + 1, rects[selection].height + 1);
				gc.drawFocus(rects[selection].x - 2, rects[selection].y - 2, rects[selection].width + 4, rects[selection].height + 4);
				gc.drawRectangle(rects[selection].x - 3, rects[selection].y - 3, rects[selection].width + 5, rects[selection].height + 5);

				redrawType = 0;
				if (c != null) {
					// Each Color taken from the table or built here is disposed once the drawing
					// is done.
					c.dispose();
					c = null;
				}
				if (frameColor != null) {
					frameColor.dispose();
					frameColor = null;
				}
				return;
			} else if (redrawType == 2) {
				c = SODCColorTable.getColorTable().getColorByIndex(oldSelection);
				gc.setBackground(c);
				gc.fillRectangle(rects[oldSelection]);
				gc.setForeground(background);
				gc.drawRectangle(rects[oldSelection].x - 1, rects[oldSelection].y - 1, rects[oldSelection].width + 1, rects[oldSelection].height + 1);
				gc.drawRectangle(rects[oldSelection].x - 2, rects[oldSelection].y - 2, rects[oldSelection].width + 3, rects[oldSelection].height + 3);
				gc.drawRectangle(rects[oldSelection].x - 3, rects[oldSelection].y - 3, rects[oldSelection].width + 5, rects[oldSelection].height + 5);

				if (c != null) {
					c.dispose();
					c = null;
				}

				Color modifiedColor = SODCColorTable.getColorTable().getColorByIndex(currentSelection);
				frameColor = new Color(null, 0, 0, 0);
				gc.setBackground(modifiedColor);
				gc.fillRectangle(rects[currentSelection]);
				gc.setForeground(frameColor);
				gc.drawRectangle(rects[selection].x - 1, rects[selection].y - 1, rects[selection].width + 1, rects[selection].height + 1);
				gc.drawFocus(rects[selection].x - 2, rects[selection].y - 2, rects[selection].width + 4, rects[selection].height + 4);
				gc.drawRectangle(rects[selection].x - 3, rects[selection].y - 3, rects[selection].width + 5, rects[selection].height + 5);

				if (modifiedColor != null) {
					modifiedColor.dispose();
					modifiedColor = null;
				}
				if (frameColor != null) {
					frameColor.dispose();
					frameColor = null;
				}
				oldSelection = currentSelection;
				redrawType = 0;
				return;
			}
			// Full repaint: every swatch gets a rounded fill, and only the selected one gets the
			// frame, with the focus outline added just while the canvas holds focus.
			for (int i = 0; i < rects.length; i++) {
				c = SODCColorTable.getColorTable().getColorByIndex(i);
				if (c != null) {
					gc.setBackground(c);
					gc.fillRoundRectangle(rects[i].x, rects[i].y, rects[i].width, rects[i].height, 3, 3);

					frameColor = new Color(null, 0, 0, 0);
					if (i == selection) {
						gc.setForeground(frameColor);
						gc.drawRectangle(rects[i].x - 1, rects[i].y - 1, rects[i].width + 1, rects[i].height + 1);
						if (isFocus()) {
							gc.drawFocus(rects[i].x - 2, rects[i].y - 2, rects[i].width + 4, rects[i].height + 4);
						}
						gc.drawRectangle(rects[i].x - 3, rects[i].y - 3, rects[i].width + 5, rects[i].height + 5);
					}

					if (c != null) {
						c.dispose();
						c = null;
					}
					if (frameColor != null) {
						frameColor.dispose();
						frameColor = null;
					}
				}

			}
			redrawType = 0;
		}

	};

	/** Mouse listener */
	private MouseListener mouseListener = new MouseListener() {
		/**
		 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseDoubleClick(MouseEvent event) {
		}

		/**
		 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseDown(MouseEvent e) {
			int index = getIndexByPoint(new Point(e.x, e.y));
			// Clicks in the gaps between swatches, and on the swatch that is already selected, are
			// ignored.
			if (index == -1 || index == currentSelection) {
				return;
			} else {
				changeSelection(index);
			}
		}

		/**
		 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseUp(MouseEvent e) {
		}
	};

	/**
	 * Get the index by the point
	 * 
	 * @param point
	 * @return the index
	 */
	private int getIndexByPoint(Point point) {
		int index = -1;
		for (int i = 0; i < totalItem; i++) {
			// The comparisons are strict, so a point on a swatch's edge pixels or in a gap returns
			// -1.
			if (point.x > rects[i].x && point.x < rects[i].x + rects[i].width && point.y > rects[i].y && point.y < rects[i].y + rects[i].height) {
				index = i;
			}
		}

		return index;
	}

	private MouseTrackListener mouseTrackListener = new MouseTrackListener() {

		/**
		 * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseEnter(MouseEvent event) {

		}

		/**
		 * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseExit(MouseEvent event) {
		}

		/**
		 * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseHover(MouseEvent e) {
			Canvas canvas = (Canvas) e.getSource();
			int index = getIndexByPoint(new Point(e.x, e.y));
			// The tooltip is left unchanged when the pointer hovers over a gap.
			if (index != -1) {
				canvas.setToolTipText(colorTable.getNameByIndex(index));
			}
		}

	};

}
