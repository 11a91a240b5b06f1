package com.ibm.superodc.preferences.documenteditors;

import com.sun.star.beans.PropertyValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/*
 * Combo-like composite for picking an SODC color.
 */

public final class ColorComposite extends Composite
{
	private CLabel text;
	private ColorPicker cp;
	private Shell popup;
	private Button arrow;
	private boolean hasFocus;
	private MouseAdapter adapter;
	private MouseTrackListener track;
	private MouseMoveListener move;
	// the default color
	private String defaultColorName = null;
	private Long defaultColor = null;
	private boolean isArrowPopup = false;
	private boolean isTextPopup = false;
	private boolean isKeyEvent = false;
	private int index;
	private String name;
	// notified when the selected index changes
	private IndexChangeListener indexChangeListener = null;

	private Image textImage;

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Constructs a new instance of this class given its parent
	 * and a style value describing its behavior and appearance.
	 *
	 * @param parent a widget which will be the parent of the new instance (cannot be null)
	 * @param style the style of widget to construct
	 */
	public ColorComposite(Composite parent, int style) {
		this(parent, style, null);
	}

	/**
	 * Constructs a new instance of this class given its parent
	 * and a style value describing its behavior and appearance.
	 *
	 * @param parent a widget which will be the parent of the new instance (cannot be null)
	 * @param style the style of widget to construct
	 * @param locale not used
	 */
	public ColorComposite(Composite parent, int style, Locale locale) {
		super(parent, checkStyle (style));
		style = checkStyle (style);
		int textStyle = SWT.SINGLE;

		if ((style & SWT.READ_ONLY) != 0){
			textStyle |= SWT.READ_ONLY;
		}
		if ((style & SWT.FLAT) != 0){
			textStyle |= SWT.FLAT;
		}

		// The display is a CLabel rather than a Text, so the user can never type a color name; it
		// only shows the chosen swatch and name.
		text = new CLabel (this, SWT.BORDER | SWT.LEFT);
		
		// The label starts out in the list background color; the focus handlers later switch it
		// between this color and the selection color.
		text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		// initText must run before the picker is built because it renders index 0 into the label
		// and registers disposal of the label image.
		initText();
		
		// The popup is a child shell of the window, not of this composite, so it can float outside
		// the composite's bounds. It starts out hidden, and isDropped reads its visibility.
		popup = new Shell (getShell (), SWT.NO_TRIM);

		int listStyle = SWT.SINGLE;
		if ((style & SWT.FLAT) != 0) listStyle |= SWT.FLAT;
		if ((style & SWT.RIGHT_TO_LEFT) != 0) listStyle |= SWT.RIGHT_TO_LEFT;
		if ((style & SWT.LEFT_TO_RIGHT) != 0) listStyle |= SWT.LEFT_TO_RIGHT;

		// The picker draws its color items into the popup shell and writes the chosen color back
		// into the same label.
		cp = new ColorPicker (popup, text);
		
		int buttonStyle = SWT.ARROW | SWT.DOWN;
		if ((style & SWT.FLAT) != 0) buttonStyle |= SWT.FLAT;
		arrow = new Button (this, buttonStyle);
		

		// A single listener serves every part, and the source widget decides the handler. Events
		// from any widget not matched here are dropped silently.
		Listener listener = new Listener () {
			public void handleEvent (Event event) {
				if (popup == event.widget) {
					popupEvent (event);
					return;
				}
				if (text == event.widget) {
					textEvent (event);
					return;
				}
				if (cp.composite == event.widget){
					colorEvent (event);
					return;
				}
				if (arrow == event.widget){
					arrowEvent (event);
					return;
				}
				if (ColorComposite.this == event.widget){
					comboEvent (event);
					return;
				}
			}
		};
		int[] comboEvents = new int[]{SWT.Dispose, SWT.Move, SWT.Resize, SWT.FocusIn, SWT.FocusOut};
		for (int i = 0; i < comboEvents.length; i++) {
			addListener (comboEvents [i], listener);
		}

		int[] listEvents = new int[]{SWT.Close, SWT.Paint, SWT.Deactivate, SWT.Activate, SWT.FocusIn, SWT.FocusOut, SWT.MouseDown};
		for (int i = 0; i < listEvents.length; i++) {
			popup.addListener (listEvents [i], listener);
		}

		int[] textEvents = new int[]{SWT.KeyDown, SWT.KeyUp, SWT.Modify, SWT.MouseDown, SWT.MouseUp, SWT.Traverse, SWT.FocusIn, SWT.FocusOut};
		for (int i = 0; i < textEvents.length; i++) {
			text.addListener (textEvents [i], listener);
		}
		
		int[] comEvents = new int[]{SWT.MouseUp, SWT.Selection, SWT.Traverse, SWT.KeyDown, SWT.KeyUp, SWT.FocusIn, SWT.FocusOut};
		for (int i = 0; i < comEvents.length; i++) {
			cp.composite.addListener (comEvents [i], listener);
		}
		
		int[] arrEvents = new int[]{SWT.Selection, SWT.FocusIn, SWT.FocusOut, SWT.MouseUp, SWT.MouseDown};
		for (int i = 0; i < arrEvents.length; i++) {
			arrow.addListener (arrEvents [i], listener);
		}
		
		// handle changes of the SODC color table
		SODCColorTable.getColorTable().addColorListener(new SODCColorTable.ColorChangeListener() {
			public void handleEvent(SODCColorTable.ColorEvent event) {
				int eventType = event.getType();
				int index = event.getColorIndex();
				if (defaultColor != null) {
					index++;
				}
				switch (eventType) {
				case 1:
					// insert a color
					if (cp != null) {
						// An insert only appends items for table entries beyond the current item
						// count; it does not use the event index.
						cp.addColor(cp.getComposite());
					}
					break;
				case 2:
					// remove a color
					if (cp != null) {
						cp.removeColor(cp.getComposite(), index);
					}
					break;
				case 3:
					// update a color
					if (cp != null) {
						cp.modifyColor(index);
						// The label is rebuilt only when the changed color is the one being shown.
						if (index == cp.currentSelection) {
							resetClabel(index);
						}
					}
					break;
				}
			}	
		});
	}

	/**
	 * Any style bit outside this mask is dropped before it reaches the superclass.
	 */
	static int checkStyle (int style) {
		return style & (SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT | SWT.READ_ONLY |
				SWT.FLAT | SWT.BORDER);
	}

	/**
	 * Adds a listener for traverse events on the text label.
	 *
	 * @param listener the listener which should be notified
	 */
	public void addTabKeyListener(Listener listener) {
		text.addListener(SWT.Traverse, listener);
	}

	/**
	 * The arrow shares focus handling with the label. The outer FocusIn event is raised only once,
	 * while hasFocus is false.
	 */
	void arrowEvent (Event event) {
		switch (event.type) {
		case SWT.FocusIn: {
			text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
			text.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
			if (hasFocus) return;
			hasFocus = true;
			Event e = new Event ();
			e.time = event.time;
			notifyListeners (SWT.FocusIn, e);
			break;
		}
		case SWT.FocusOut:
			text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			text.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			// While the list is open, focus is pushed into the picker instead of being released.
			if (isDropped ()){
				cp.composite.setFocus();
				return;
			}
			// The focus check is deferred until the focus move has finished; FocusOut is raised
			// only if focus left the arrow, the picker and the label.
			event.display.asyncExec (new Runnable () {
				public void run () {
					if (isDisposed ()) return;
					Control focusControl = getDisplay ().getFocusControl ();
					if (focusControl == arrow ||
							focusControl == cp.composite ||
							focusControl == text) {
						return;
					}
					hasFocus = false;
					Event e = new Event ();
					notifyListeners (SWT.FocusOut, e);
				}
			});
			break;
		case SWT.MouseUp:
			// when the arrow is clicked, drop down the color list
			if(!isArrowPopup){
				text.forceFocus();
				dropDown(true);
			}else {
				isArrowPopup = false;
			}
			break;
		}
	}

	/**
	 * On dispose the popup shell is destroyed explicitly because it is owned by the window shell,
	 * not by this composite. The fields are then nulled, and the null checks in setBackground,
	 * setEnabled and setForeground depend on this.
	 */
	void comboEvent (Event event) {
		switch (event.type) {
		case SWT.Dispose:
			if (popup != null && ! popup.isDisposed()) {
				popup.dispose();
			}
			popup = null;
			text = null;
			cp = null;
			arrow = null;
			break;
		case SWT.FocusIn:{
			// create the color items just before they are used
			if (itemsPending) {
				cp.initListener();
				this.setItems();
				itemsPending = false;
			}
			text.forceFocus ();
			break;
		}
		case SWT.Move:
			dropDown (false);
			break;
		case SWT.Resize:
			internalLayout ();
			break;
		}
	}

	/**
	 * Computes the preferred size from the text label, the arrow button
	 * and the color list.
	 *
	 * @param wHint the width hint (can be <code>SWT.DEFAULT</code>)
	 * @param hHint the height hint (can be <code>SWT.DEFAULT</code>)
	 * @param changed <code>true</code>if the control's contents have changed, and <code>false</code> otherwise
	 * @return the preferred size
	 */
	public Point computeSize (int wHint, int hHint, boolean changed) {
		// The width has to fit both label plus arrow and the list plus 2 pixels for the popup
		// border; any hint larger than that wins.
		checkWidget ();
		int width = 0, height = 0;
		Point textSize = text.computeSize (wHint, SWT.DEFAULT, changed);
		Point arrowSize = arrow.computeSize (SWT.DEFAULT, SWT.DEFAULT, changed);
		Point listSize = cp.composite.computeSize (wHint, SWT.DEFAULT, changed);
		int borderWidth = getBorderWidth ();
		height = Math.max (hHint, Math.max (textSize.y, arrowSize.y) + 2 * borderWidth);
		width = Math.max (wHint, Math.max (textSize.x + arrowSize.x + 2 * borderWidth, listSize.x + 2));
		return new Point (width, height);
	}

	/**
	 * This does nothing when the popup is already in the requested state. Closing it goes through
	 * hideColorList, which also restores a selection that was previewed but not committed.
	 */
	void dropDown (boolean drop) {
		if (drop == isDropped ()) return;
		if (!drop) {
			cp.hideColorList();
			forceFocus();
			return;
		}
		// create the color items just before they are used
		if (itemsPending) {
			cp.initListener();
			this.setItems();
			itemsPending = false;
		}
		
		Display display = getDisplay ();
		Rectangle listRect = cp.composite.getBounds();
		// The combo bounds are mapped to display coordinates so the popup shell can be placed on
		// screen.
		Rectangle comboRect = display.map (getParent (), null, getBounds ());
		Point comboSize = getSize ();
		Rectangle displayRect = getMonitor ().getClientArea ();
		// The popup is at least as wide as the combo. The extra 2 pixels leave room for the
		// 1-pixel black frame that popupEvent paints.
		int width = Math.max (comboSize.x, listRect.width + 2);
		int height = listRect.height + 2;
		
		int x = comboRect.x;
		int y = comboRect.y + comboSize.y;
		// open above the combo if there is no room below it
		if (y + height > displayRect.y + displayRect.height) {
			y = comboRect.y - height;
		}
		
		popup.setBounds (x - 3, y, width + 1, height + 1);
		
		popup.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		
		popup.setVisible (true);
		popup.setActive();
	}

	/**
	 * Returns no children, so the internal controls are not exposed.
	 */
	public Control[] getChildren () {
		checkWidget();
		return new Control [0];
	}

	/**
	 * Returns whether the text label is enabled.
	 *
	 * @return the editable state
	 */
	public boolean getEditable () {
		checkWidget ();
		return text.getEnabled();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#getStyle()
	 */
	public int getStyle () {
		int style = super.getStyle ();
		// READ_ONLY is always reported, whatever style was passed.
		return (style & ~SWT.READ_ONLY) | SWT.READ_ONLY;
	}

	/**
	 * Returns a <code>String</code> containing the text in the receiver's text label.
	 *
	 * @return the text in the receiver
	 */
	public String getText () {
		checkWidget ();
		return text.getText();
	}

	/**
	 * Returns the border width of the receiver's text label.
	 *
	 * @return the border width of the text label
	 */
	public int getTextHeight () {
		checkWidget ();
		return text.getBorderWidth();
	}

	/**
	 * Returns the alignment of the receiver's text label.
	 *
	 * @return the alignment of the text label
	 *
	 * @see #setTextLimit
	 */
	public int getTextLimit () {
		checkWidget ();
		return text.getAlignment();
	}

	boolean isDropped () {
		return popup.getVisible();
	}

	/**
	 * Returns <code>true</code> if the receiver or one of its parts has
	 * the focus, and <code>false</code> otherwise.
	 *
	 * @return the receiver's focus state
	 */
	public boolean isFocusControl () {
		checkWidget ();
		// Focus in any internal part counts as focus on the combo.
		if (text.isFocusControl() || arrow.isFocusControl() || popup.isFocusControl()) return true;
		return super.isFocusControl();
	}

	void internalLayout () {
		// A resize closes any open list first, because the popup position would be stale.
		if (isDropped ()) dropDown (false);
		Rectangle rect = getClientArea ();
		int width = rect.width;
		int height = rect.height;
		Point arrowSize = arrow.computeSize (SWT.DEFAULT, height);
		text.setBounds(0, 0, width, height);
		// The arrow overlaps the right end of the full-width label, so it must be above it in
		// z-order to receive clicks.
		arrow.moveAbove (text);
		arrow.setBounds (width - arrowSize.x - 1, 1, arrowSize.x, arrowSize.y - 2);
		Point composite = this.getSize();
		// The list size is derived from the combo size: 20 pixels wider and 100 pixels taller. For
		// example, a combo of 120x22 gives a 140x122 list.
		cp.composite.setBounds(1, 1, composite.x + 20, composite.y + 100);
	}

	void colorEvent (Event event) {
	}

	void popupEvent (Event event) {
		switch (event.type) {
		case SWT.Paint:
			// draw black rectangle around the color list
			Rectangle listRect = cp.composite.getBounds();
			Color black = getDisplay ().getSystemColor (SWT.COLOR_BLACK);
			event.gc.setForeground (black);
			event.gc.drawRectangle (0, 0, listRect.width + 1, listRect.height + 1);
			break;
		case SWT.Close:
			// Closing the popup shell only hides it, so it can be shown again.
			event.doit = false;
			dropDown (false);
			break;
		// Remembers whether the click that deactivated the popup landed on the arrow or the label,
		// so the MouseUp of that same click does not reopen it. Closing by key skips this check
		// once.
		case SWT.Deactivate:
			isArrowPopup = false;
			isTextPopup = false;
			if (!isKeyEvent) {
				if (Display.getDefault().getCursorControl() == arrow) isArrowPopup = true;
				if (Display.getDefault().getCursorControl() == text) isTextPopup = true;
			}else {
				isKeyEvent = false;
			}
			dropDown (false);
			break;
		case SWT.Activate:{
			// Activation highlights the pending selection and scrolls it to the top.
			cp.setSelColorTop();
			// focus the color picker when it pops up
			cp.composite.setFocus();
			break;
		}
		}
	}

	public void redraw () {
		super.redraw ();
		arrow.redraw ();
		text.redraw ();
		if (popup.isVisible ()){
			cp.composite.redraw();
		}
	}

	public void redraw (int x, int y, int width, int height, boolean all) {
		// The all flag is ignored, and children are always redrawn.
		super.redraw (x, y, width, height, true);
	}

	/**
	 * Sets the background color of the receiver, its text label,
	 * its color list and its arrow button.
	 *
	 * @param color the new color (or null)
	 */	
	public void setBackground (Color color) {
		super.setBackground (color);
		if(text != null) 
			text.setBackground (color);
		if(cp != null )
			cp.composite.setBackground (color);
		if(arrow != null)
			arrow.setBackground (color);
	}
	
	/**
	 * The editable state cannot be changed; this only checks the widget.
	 *
	 * @param editable ignored
	 */
	public void setEditable (boolean editable) {
		checkWidget ();
	}

	/**
	 * Disabling or enabling the combo always hides an open list.
	 */
	public void setEnabled (boolean enabled) {
		super.setEnabled (enabled);
		if (popup != null){
			popup.setVisible (false);
		}
		if (text != null) text.setEnabled (enabled);
		if (arrow != null) arrow.setEnabled (enabled);
	}

	/**
	 * Sets the focus to the receiver's text label.
	 *
	 * @return <code>true</code> if the control got focus, and <code>false</code> if it was unable to.
	 */
	public boolean setFocus () {
		checkWidget ();
		return text.setFocus();
	}

	public void setFont (Font font) {
		super.setFont (font);
		text.setFont (font);
		internalLayout ();
	}

	public void setForeground (Color color) {
		super.setForeground (color);
		if(text != null) 
			text.setForeground (color);
	}

	/**
	 * Moves the receiver's text label to the location given by the argument.
	 *
	 * @param selection the new location of the text label
	 *
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the selection is null</li>
	 * </ul>
	 */
	public void setSelection (Point selection) {
		checkWidget ();
		if (selection == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
		text.setLocation(selection.x, selection.y);
	}

	/**
	 * Sets the contents of the receiver's text label to the
	 * given string.
	 *
	 * @param string the new text
	 *
	 * @exception IllegalArgumentException <ul>
	 *    <li>ERROR_NULL_ARGUMENT - if the string is null</li>
	 * </ul>
	 */
	public void setText (String string) {
		checkWidget ();
		if (string == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
		text.setText(string);
	}

	/**
	 * The text limit cannot be changed; this only checks the widget.
	 *
	 * @param limit ignored
	 *
	 * @see #getTextLimit
	 */
	public void setTextLimit (int limit) {
		checkWidget ();
	}

	/**
	 * Sets the tool tip text of the receiver, its arrow button and its text label.
	 *
	 * @param toolTip the new tool tip text (or null)
	 */
	public void setToolTipText (String toolTip) {
		checkWidget ();
		
		super.setToolTipText (toolTip);
		arrow.setToolTipText (toolTip);
		text.setToolTipText (toolTip);

	}

	/**
	 * Marks the receiver as visible if the argument is <code>true</code>,
	 * and marks it invisible otherwise; hiding it also hides the color list.
	 *
	 * @param visible the new visibility state
	 */
	public void setVisible (boolean visible) {
		super.setVisible (visible);
		if (!visible) popup.setVisible (false);
	}

	void textEvent (Event event) {
		switch (event.type) {
		case SWT.FocusIn:
			text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION)); 
			text.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
			if (hasFocus) return;
			hasFocus = true;
			Event focusInEvent = new Event ();
			focusInEvent.time = event.time;
			notifyListeners (SWT.FocusIn, focusInEvent);
			break;
		case SWT.FocusOut:
			text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			text.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			if(isDropped()){
				cp.composite.setFocus();
				return;
			}
			event.display.asyncExec (new Runnable () {
				public void run () {
					if (isDisposed ()) return;
					Control focusControl = getDisplay ().getFocusControl ();
					if (focusControl == arrow ||
							focusControl == cp.composite ||
							focusControl == text) {
						return;
					}
					hasFocus = false;
					Event e = new Event ();
					notifyListeners (SWT.FocusOut, e);
				}
			});
			break;
		// ESC and CR close the list. CR also raises DefaultSelection, and a listener of that event
		// may dispose this combo, which the check below guards against.
		case SWT.KeyDown:
			if (event.character == SWT.ESC){
				isKeyEvent = true;
				cp.hideColorList();
			}
			if (event.character == SWT.CR) {
				isKeyEvent = true;
				cp.hideColorList();
				Event e = new Event ();
				e.time = event.time;
				e.stateMask = event.stateMask;
				notifyListeners (SWT.DefaultSelection, e);
			}
			if (this.isDisposed()) break;
			// Alt+Up or Alt+Down toggles the list. The plain Up key calls selectDown, which moves
			// to the previous item, and Down calls selectUp, which moves to the next one.
			if (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.ARROW_UP) {
				if ((event.stateMask & SWT.ALT) != 0) {
					boolean dropped = isDropped ();
					// set focus here to drop down the color list
					if (dropped == false)	 {
						setFocus ();
					}
					dropDown (!dropped);
					break;
				}
				if (event.keyCode == SWT.ARROW_UP) {
					cp.selectDown();
				}else {
					cp.selectUp();
				}
				if (this.isDisposed ()) break;
			}

			Event e = new Event ();
			e.time = event.time;
			e.character = event.character;
			e.keyCode = event.keyCode;
			e.stateMask = event.stateMask;
			notifyListeners (SWT.KeyDown, e);
			break;
		case SWT.KeyUp:
			Event e2 = new Event ();
			e2.time = event.time;
			e2.character = event.character;
			e2.keyCode = event.keyCode;
			e2.stateMask = event.stateMask;
			notifyListeners (SWT.KeyUp, e2);
			break;
		case SWT.MouseUp:
			// Only the primary button opens the list.
			if (event.button != 1) return;
			// set focus here to drop down the color list
			if (isDropped () == false)	 {
				setFocus ();
			}
			// If this click just closed the popup, it only clears the marker instead of reopening
			// the list.
			if (!isTextPopup) dropDown(true);
			else isTextPopup = false;
			break;
		case SWT.Modify:{
			Event modifyEvent = new Event ();
			modifyEvent.time = event.time;
			notifyListeners (SWT.Modify, modifyEvent);
			break;
		} 
		case SWT.Traverse:
			switch (event.detail) {
			case SWT.TRAVERSE_RETURN:
			case SWT.TRAVERSE_ARROW_PREVIOUS:
			case SWT.TRAVERSE_ARROW_NEXT:
				// Return and arrow traversal are cancelled, so those keys reach the KeyDown
				// handling instead of moving focus.
				event.doit = false;
				break;
			}
			Event traverseEvent = new Event ();
			traverseEvent.time = event.time;
			traverseEvent.detail = event.detail;
			traverseEvent.doit = event.doit;
			traverseEvent.keyCode = event.keyCode;
			notifyListeners (SWT.Traverse, traverseEvent);
			// Outer listeners may veto or allow the traversal, and their decision is copied back
			// to the original event.
			event.doit = traverseEvent.doit;
			break;
		}
	}

	/**
	 * @return CLabel the text label of the combo
	 */
	public CLabel getCLabel(){
		return text;
	}

	/**
	 * @return Composite the popup composite
	 */
	public Composite getPopupShell(){
		return popup;
	}

	/**
	 * @return ColorPicker the cp
	 */
	public ColorPicker getColorPicker(){
		return cp;
	}

	/**
	 * @return List the List of CLabels in ColorPicker
	 */
	public List getLabelList(){
		return cp.getLabelList();
	}

	/**
	 * add the MouseListener to the ColorPicker
	 * @param adapter MouseAdapter
	 */
	public void addMouseListener(MouseAdapter adapter){
		// Only items that already exist get the adapter. Items created later by initColorCombo use
		// the picker's own adapter instead.
		this.adapter = adapter;
		int count = cp.getLabelList().size();
		for (int i = 0; i < count; i++) {	
			cp.getLabels(i).addMouseListener(adapter);
		}
	}

	/**
	 *remove the MouseListener from the ColorPicker
	 * @param listener MouseListener
	 */
	public void removeMouseListener(MouseListener listener){
		int count = cp.getLabelList().size();
		for (int i = 0; i < count; i++) {	
			cp.getLabels(i).removeMouseListener(listener);
		}
	}

	/**
	 *return the item at the specified index of cp
	 * @param index int the index 
	 * @return CLabel
	 */
	public CLabel getItem(int index){
		return cp.getLabels(index);
	}

	/**
	 * return the count of the Labels in cp
	 * @return int  
	 */
	public int getItemCount(){
		return cp.getLabelList().size();
	}

	/**
	 * Return the item list of the cp
	 * @return List
	 */
	public List getItems(){
		return cp.getLabelList();
	}

	/**
	 * Redraws the text label and the color picker shell instead of toggling redraw.
	 */
	public void setRedraw(boolean redraw){
		if (redraw) {
			text.redraw();
			cp.getShell().redraw();
		}
	}

	/**
	 * set index in the cp
	 * @param index int 
	 */
	public void setSelection(int index){
		// Callers pass table indexes, which are shifted past the default item when one is present.
		int i = index;
		if (this.defaultColor != null) {
			i = index + 1;
		}
		cp.setSelection(i);

	}

	/**
	 * return the index in the cp
	 * @return int
	 */
	public int getSelectionIndex(){
		// The index is found by matching the label text, so duplicate names resolve to the first
		// match. When nothing matches, 0 is returned.
		int count = cp.getLabelList().size();
		int index = 0;
		for (int i = 0; i < count; i++) {
			if (text.getText().equals(cp.getLabels(i).getText())) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * dispose all the items in cp composite
	 */
	public void disposeColorPicker(){
		int count = cp.getLabelList().size();
		for (int i = 0; i < count; i++) {
			// Each item's image is disposed before its label, because the label does not own its
			// image.
			cp.getLabels(i).getImage().dispose();
			cp.getLabels(i).dispose();
		}
	}

	/**
	 * add the MouseTrackListener to the ColorPicker
	 */
	public void addMouseTrackListener(MouseTrackListener listener){
		int count = cp.getLabelList().size();
		for (int i = 0; i < count; i++) {	
			cp.getLabels(i).addMouseTrackListener(listener);
		}
	}

	/**
	 *remove the MouseTrackListener from the ColorPicker
	 */
	public void removeMouseTrackListener(MouseTrackListener listener){
		int count = cp.getLabelList().size();
		for (int i = 0; i < count; i++) {	
			cp.getLabels(i).removeMouseTrackListener(listener);
		}
	}

	/**
	 * add the MouseMoveListener to the ColorPicker
	 */
	public void addMouseMoveListener(MouseMoveListener listener){
		int count = cp.getLabelList().size();
		for (int i = 0; i < count; i++) {	
			cp.getLabels(i).addMouseMoveListener(listener);
		}
	}

	/**
	 *remove the MouseMoveListener from the ColorPicker
	 */
	public void removeMouseMoveListener(MouseMoveListener listener){
		int count = cp.getLabelList().size();
		for (int i = 0; i < count; i++) {	
			cp.getLabels(i).removeMouseMoveListener(listener);
		}
	}

	/**
	 * set the String and Image in the Item
	 * @param index     int  the index of the item in cp
	 * @param text      String the String of the item
	 * @param color     Color the color of the item's image
	 */
	public void setItem(int index,String text,Color color) {
		cp.getLabels(index).setText(text);
		// The previous item image is disposed before a new 30x10 swatch replaces it.
		cp.getLabels(index).getImage().dispose();
		Image image = new Image(null,30,10);
		GC gc = new GC(image);
		gc.setBackground(color);
		gc.fillRectangle(0,0,30,10);
		gc.dispose();
		cp.getLabels(index).setImage(image);
	}

	/**
	 * set the String and Image in the Item from the color table
	 * @param index     int  the index of the item in cp
	 */
	public void setItem(int index) {
		cp.getLabels(index).setText(SODCColorTable.getColorTable().getNameByIndex(index));
		cp.getLabels(index).getImage().dispose();
		Image image = new Image(null,30,10);
		GC gc = new GC(image);
		gc.setBackground(SODCColorTable.getColorTable().getColorByIndex(index));
		gc.fillRectangle(0,0,30,10);
		gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		gc.drawRectangle(0, 0, 29, 9);
		gc.dispose();
		cp.getLabels(index).setImage(image);
	}

	/**
	 * to create the color list
	 */
	public void setItems(){
		cp.initColorCombo(cp.getComposite());
	}

	/**
	 * Initialize the text label.
	 */
	public void initText() {
		resetClabel(0);
		text.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (textImage != null) {
					textImage.dispose();
					textImage = null;
				}
			}
		});
	}
	
	// a flag indicate whether the color picker has been initialized 
	private boolean itemsPending = true;
	
	/**
	 * reset the color items
	 */
	public void reset(){
		resetColorComposite();
		resetClabel(-1);
	}
	
	/**
	 * reset the colorComposite's color items
	 */
	public void resetColorComposite() {
		if (!itemsPending) {
			this.cp.disposeColorPicker();
			this.cp.initListener();
			this.setItems();
		}
	}
	
	/**
	 * set the index change listener
	 * @param listener
	 */
	public void setIndexChangeListener(IndexChangeListener listener) {
		this.indexChangeListener = listener;
	}
	
	/**
	 * set the text of the clabel
	 */
	public void resetClabel(int index){
		if (index == -1) {
			// An index of -1 clears the label, meaning no selection.
			text.setText("");
			text.setImage(null);
			return;
		}
		Image image = null;
		Color color = null;
		String strColorName = null;
		// With a default color, index 0 is the default and index n maps to table entry n-1.
		if (defaultColor != null) {
			if (index == 0) {
				color = SODCColorTable.getColorTable().longToColor(defaultColor);
				strColorName = defaultColorName;
			}else {				
				color = SODCColorTable.getColorTable().getColorByIndex(index - 1);
				strColorName = SODCColorTable.getColorTable().getNameByIndex(index - 1);
			}
		} else {
			color = SODCColorTable.getColorTable().getColorByIndex(index);
			strColorName = SODCColorTable.getColorTable().getNameByIndex(index);
		}
		if (color != null) {
			if (textImage != null) {
				textImage.dispose();
				textImage = null;
			}
			textImage = new Image(null,30,10);
			GC gc = new GC(textImage);
			gc.setBackground(color);   
			gc.fillRectangle(0,0,30,10);
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(0, 0, 29, 9);
			gc.dispose();
			text.setImage(textImage);
			// The color from the table is disposed here, after drawing, so this method owns the
			// Color it gets back.
			color.dispose();
			image = null;
			color = null;			
		}else {
			text.setImage(null);	
		}	
		// If the name lookup returns null, it reaches setText as null.
		text.setText(strColorName);
		text.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
	}
	
	/**
	 * set the default color
	 * @param color
	 */
	public void setDefaultColor(long color, String name) {
		this.defaultColor = new Long(color);
		this.defaultColorName = name;
	}
	
	/**
	 * set to the default color.
	 */
	public void setToDefaultColor() {
		// This requires setDefaultColor to have been called first; it uses defaultColor and
		// defaultColorName. The -1 passed below becomes -2 in selectionChanged when a default is
		// set.
		text.setText(this.defaultColorName);
		Image image = new Image(null,30,10);
		GC gc = new GC(image);
		gc.setBackground(SODCColorTable.getColorTable().longToColor(defaultColor));   
		gc.fillRectangle(0,0,30,10);
		gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		gc.drawRectangle(0, 0, 29, 9);
		gc.dispose();
		text.setImage(image);
		this.cp.selectionChanged(-1);
		image = null;
	}

	/**
	 * Builds and drives the scrollable list of color items inside the popup shell. Item indexes
	 * include the default color at 0 when one is set.
	 */
	class ColorPicker {

		private CLabel text;
		private Composite content;
		private List labels = null;	
		private Shell popupShell;	
		private Color[] colors;
		private String[] names;
		private MouseAdapter adapter;
		private MouseMoveListener move;
		private MouseTrackListener track;

		private KeyListener keyListener;
		public ScrolledComposite composite;
		final ColorComposite colorComposite = ColorComposite.this;

		// the images of the color items, disposed together with the picker
		private List colorImageList;

		/**
		 * the current selection of the combo cp.
		 */
		private int currentSelection = 0;

		/**
		 * the temp selection in the combo's cp.
		 */
		int colorSelection = SWT.DEFAULT;

		// the composite height of each color item
		private int itemHeight = 0;

		/**
		 * Constructor
		 * @param parent the popup Shell
		 * @param clabel the text label of the combo
		 */
		public ColorPicker(Shell parent,CLabel clabel){
			this.text = clabel;
			this.popupShell = parent;
			
			popupShell.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			// use the ScrolledComposite to show the color items
			composite = new ScrolledComposite(parent, SWT.V_SCROLL);
			composite.getVerticalBar().setIncrement(10);
			composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			
			content = new Composite(composite, SWT.SINGLE);
			
			content.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			composite.setContent(content);
			GridLayout gridLayout = new GridLayout ();
			gridLayout.numColumns = 1;
			content.setLayout(gridLayout);
			popupShell.addDisposeListener(new DisposeListener() {

				public void widgetDisposed(DisposeEvent e) {
					if (colorImageList == null) {
						return;
					}
					for (Iterator itr = colorImageList.iterator(); itr.hasNext(); ) {
						Image image = (Image) itr.next();
						if (image != null) {
							image.dispose();
							image = null;
						}
					}
				}
			});
		}

		/**
		 * add the color items to the given composite
		 * @param composite the Composite in the cp
		 */
		public void initColorCombo(Composite composite){
			List<PropertyValue> list = SODCColorTable.getColorTable().getSODCColorList();
			boolean isHasDefault = defaultColor != null;
			// One extra item is added for the default color when one is set.
			int sodcColorCount = isHasDefault ? list.size() + 1 : list.size();
			labels = new ArrayList();
			PropertyValue[] propertys = (PropertyValue[])list.toArray(new PropertyValue[list.size()]);
			// keyListener is null until initListener runs, so initListener must be called before
			// this, as dropDown and comboEvent do.
			composite.addKeyListener(keyListener);
			colorImageList = new ArrayList();
			for (int i = 0; i < sodcColorCount; i++) {
				CLabel label = new CLabel (composite, SWT.NONE);
				Image image = new Image(label.getDisplay(),30,10);
				GC gc = new GC(image);
				Color color = null;
				if (isHasDefault) {
					if (i == 0) {
						color = SODCColorTable.getColorTable().longToColor(defaultColor);
						gc.setBackground(color);
					}else {
						// The table stores each color as a long in PropertyValue.Value, and its
						// Name is the label text.
						color = SODCColorTable.getColorTable().longToColor(Long.valueOf(propertys[i - 1].Value.toString()));
						gc.setBackground(color);
					}
				} else {
					color = SODCColorTable.getColorTable().longToColor(Long.valueOf(propertys[i].Value.toString()));
					gc.setBackground(color);
				}
				gc.fillRectangle(0,0,30,10);
				// draw a rectangle around the image
				gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				gc.drawRectangle(0, 0, 29, 9);
				
				gc.dispose();

				if (isHasDefault) {
					if (i == 0) {
						label.setText(defaultColorName);
					}else {
						label.setText(propertys[i - 1].Name);
					}
				} else {
					label.setText(propertys[i].Name);
				}
				label.setImage(image);
				// Images are tracked so the picker can dispose them; the labels do not own them.
				colorImageList.add(image);
				image = null;
				if (color != null) {
					color.dispose();
					color = null;
				}
				label.setSize(SWT.DEFAULT,SWT.DEFAULT);
				// Each label keeps its own index as data, which the move listener reads back.
				label.setData(new Integer(i));
				label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				label.addMouseListener(adapter);
				
				label.addMouseMoveListener(move);
				label.addMouseTrackListener(track);
				label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				labels.add(label);	
			}
			// resize all the color items to fit the composite
			Point size = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			content.setSize(size);
			if (sodcColorCount > 0) {
				// This is the average item height. For example, 10 items in a 240-pixel column
				// give 24 pixels.
				itemHeight = size.y / sodcColorCount;
				this.composite.getVerticalBar().setIncrement(itemHeight);
			}
		}

		/**
		 * @param composite the composite of ColorPicker
		 */
		public void addColor(Composite composite) {
			if (labels == null) {
				return;
			}
			List list = SODCColorTable.getColorTable().getSODCColorList();
			PropertyValue[] propertys = (PropertyValue[])list.toArray(new PropertyValue[list.size()]);
			boolean isHasDefault = defaultColor != null;
			int sodcColorCount = isHasDefault ? list.size() + 1 : list.size();
			// Nothing is added when the item count already covers the table plus the default.
			if (labels.size() >= sodcColorCount) {
				return;
			}
			for (int i = labels.size(); i < sodcColorCount; i++) {
				CLabel label = new CLabel (composite, SWT.NONE);
				Image image = new Image(label.getDisplay(),30,10);
				GC gc = new GC(image);
				Color color = null;
				if (isHasDefault) {
					if (i == 0) {
						color = SODCColorTable.getColorTable().longToColor(defaultColor);
						gc.setBackground(color);
					}else {
						color = SODCColorTable.getColorTable().longToColor(Long.valueOf(propertys[i - 1].Value.toString()));
						gc.setBackground(color);
					}
				} else {
					color = SODCColorTable.getColorTable().longToColor(Long.valueOf(propertys[i].Value.toString()));
					gc.setBackground(color);
				}
				gc.fillRectangle(0,0,30,10);
				gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				gc.drawRectangle(0, 0, 29, 9);
				gc.dispose();
				
				if (isHasDefault) {
					if (i == 0) {
						label.setText(defaultColorName);
					}else {
						label.setText(propertys[i - 1].Name);
					}
				} else {
					label.setText(propertys[i].Name);
				}
				
				// set the right color
				label.setImage(image);
				colorImageList.add(image);
				image = null;
				if (color != null) {
					color.dispose();
					color = null;
				}
			
				label.setSize(SWT.DEFAULT,SWT.DEFAULT);
				label.setData(new Integer(i));
				label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				label.addMouseListener(adapter);
				label.addMouseMoveListener(move);
				label.addMouseTrackListener(track);
				label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				labels.add(label);
			}
			
			// resize all the color items
			Point size = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			content.setSize(size);
		}
		
		/**
		 * for the remove color in the color list
		 * @param composite
		 * @param index
		 */
		public void removeColor(Composite composite, int index) {
			if (labels == null) {
				return;
			}
			// Later items are renumbered before the removal so their stored index stays equal to
			// their list position.
			for (int i = index + 1; i < labels.size(); i++) {
				((CLabel)labels.get(i)).setData(new Integer(i - 1));
			}
			CLabel label = ((CLabel)labels.get(index));
			
			label.removeMouseListener(this.adapter);
			label.removeMouseTrackListener(track);
			label.removeMouseMoveListener(move);
			
			label.dispose();
			labels.remove(index);
			label = null;

			content.pack();
			content.setSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			// If the removed item was highlighted, the selection falls back to the default item,
			// or to none when there is no default.
			if (index == colorSelection) {
				if (defaultColor != null) {
					resetClabel(0);
					colorSelection = 0;
					currentSelection = 0;
				} else {
					resetClabel(-1);
					colorSelection = -1;
					currentSelection = -1;
				}
			}
			// An item removed before the selection moves the selection down with its item.
			if (index < colorSelection) colorSelection--;
			if (index < currentSelection) currentSelection--;
		}
		
		/**
		 * modify a color
		 * @param index
		 */
		public void modifyColor(int index) {
			if (labels == null) {
				return;
			}
			CLabel label = ((CLabel)labels.get(index));
			// The old image is disposed at once. The new one is added to colorImageList, which
			// also still holds the disposed image.
			label.setText("");
			label.getImage().dispose();
			Image image = null;
			Color color = null;
			String strColorName = null;
			if (defaultColor != null) {
				if (index == 0) {
					color = SODCColorTable.getColorTable().longToColor(defaultColor);
					strColorName = defaultColorName;
				}else {				
					color = SODCColorTable.getColorTable().getColorByIndex(index - 1);
					strColorName = SODCColorTable.getColorTable().getNameByIndex(index - 1);
				}
			} else {
				color = SODCColorTable.getColorTable().getColorByIndex(index);
				strColorName = SODCColorTable.getColorTable().getNameByIndex(index);
			}
			image = new Image(null,30,10);
			GC gc = new GC(image);
			if (color != null) {
				gc.setBackground(color);
			}
			gc.fillRectangle(0,0,30,10);
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(0, 0, 29, 9);

			gc.dispose();
			gc = null;
			label.setImage(image);
			// keep the image so it is disposed with the picker
			colorImageList.add(image);
			image = null;
			label.setText(strColorName);
			label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			if (color != null) {
				color.dispose();
				color = null;
			}
			content.setSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}
		
		private void drawFocusRect(CLabel clabel){
			Rectangle rect=clabel.getBounds();
			// The display coordinates returned here are discarded, so the rectangle is drawn with
			// parent-relative coordinates.
			clabel.toDisplay(rect.x,rect.y);
			GC gc=new GC(Display.getDefault());
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_CYAN));
			gc.drawFocus(rect.x - 2 , rect.y - 2, rect.width + 2, rect.height + 2);
			gc.dispose();
		}

		/**
		 * Set the selected color items in ColorPicker.
		 * @param index   int the index selected 
		 */
		public void setSelection(int index) {
			// Indexes outside 0 to count-1 clear both the selection and the label.
			int colorCount = defaultColor == null ? SODCColorTable.getColorTable().getSODCColorTableCount() : SODCColorTable.getColorTable().getSODCColorTableCount() + 1;
			if (index < 0 || index > colorCount - 1) {
				this.colorSelection = -1;
				this.currentSelection = -1;
				resetClabel(-1);
				return;
			}
			if (labels != null) {
				// The old highlight is cleared only when it points at an existing item.
				if (this.colorSelection >= 0 && this.colorSelection <=  labels.size() - 1) {
					CLabel clabelOld=(CLabel)labels.get(this.colorSelection);
					clabelOld.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
					clabelOld.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
				}
				CLabel clabel=(CLabel)labels.get(index);
				clabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
				clabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
			}
					
			this.colorSelection = index; 
			setSelection(true);
		}
		
		/**
		 * This renders colorSelection into the label. Only when the flag is true does it commit
		 * the value as currentSelection and notify the listener.
		 */
		void setSelection(boolean isSetCurrentSelection) {
			if (textImage != null) {
				textImage.dispose();
				textImage = null;
			}
			textImage = new Image(null,30,10);
			GC gc = new GC(textImage);
			Color color = null;
			String strColorName = null;	
			if (defaultColor != null) {
				if (colorSelection == 0) {
					color = SODCColorTable.getColorTable().longToColor(defaultColor);
					strColorName = defaultColorName;
				}else {				
					color = SODCColorTable.getColorTable().getColorByIndex(colorSelection - 1);
					strColorName = SODCColorTable.getColorTable().getNameByIndex(colorSelection - 1);
				}
			} else {
				color = SODCColorTable.getColorTable().getColorByIndex(colorSelection);
				strColorName = SODCColorTable.getColorTable().getNameByIndex(colorSelection);
			}
			if (color != null){
				gc.setBackground(color);
			}
			gc.fillRectangle(0,0,30,10);
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(0, 0, 29, 9);
			gc.dispose();
			text.setImage(textImage);
			text.setText(strColorName);
			text.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			if (color != null) {
				color.dispose();
				color = null;
			}
			
			if (isSetCurrentSelection) {
				currentSelection = colorSelection;
				selectionChanged(currentSelection);
			}
		}
		
		public Composite getComposite(){
			return content;
		}

		public CLabel getCLabel(){
			return text;
		}

		public Shell getShell(){
			return popupShell;
		}

		/**
		 * Creates the listeners for the color items in the ColorPicker.
		 */ 
		public void initListener(){
			adapter = new ColorItemClickListener(this);
			
			track = new MouseTrackListener()
			{
				  public void mouseEnter(MouseEvent e)
				  {}

				  public void mouseExit(MouseEvent e)
				  {}

				  public void mouseHover(MouseEvent e)
				  {}
			 };
			 move = new MouseMoveListener()
			 {
				 public void mouseMove(MouseEvent e)
				 {
					// Hovering moves the highlight to the item under the mouse, which only
					// previews it; a click or CR commits it.
					if (colorSelection >= 0 && colorSelection < labels.size()) {
						CLabel clabel=(CLabel)labels.get(colorSelection);
						clabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
						clabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
					}
					CLabel l = (CLabel)e.getSource();
					colorSelection = ((Integer)l.getData()).intValue();
					
					l.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
					l.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
				 }
			 };
			 
			 // listen to the up and down keys
			 keyListener = new KeyListener() {
				public void keyPressed(KeyEvent e){
					CLabel sel;
					Rectangle selRect;
					int originY;	// previous scroll origin
					int itemY;	// new scroll origin
					// up
					if (e.keyCode == SWT.ARROW_UP && colorSelection > 0){
						sel = (CLabel)labels.get(colorSelection);
						sel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
						sel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
						sel = (CLabel)labels.get(colorSelection - 1);
						sel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
						sel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
						originY = composite.getOrigin().y;
						itemY = sel.getLocation().y;
						// Scrolls up only when the newly highlighted item is above the visible
						// area.
						if (itemY < originY){
							composite.setOrigin(0, itemY);
						}
						colorSelection -= 1;
						setSelection(false);
						// Arrow keys already notify the listener with the previewed index,
						// although setSelection(false) left currentSelection unchanged.
						selectionChanged(colorSelection);
					}
					// down
					if (e.keyCode == SWT.ARROW_DOWN && colorSelection < labels.size() -1){
						// With no selection (-1) there is no highlight to clear, and Down goes to the
						// first item.
						if (colorSelection >= 0) {
							sel = (CLabel)labels.get(colorSelection);
							sel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
							sel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
						}
						sel = (CLabel)labels.get(colorSelection + 1);
						sel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
						sel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
						originY = composite.getOrigin().y;
						selRect = composite.getClientArea();
						// The 5 pixels keep a small gap below the item when it scrolls into view.
						itemY = sel.getLocation().y + sel.getBounds().height + 5;
						if (itemY > originY + selRect.height){
							composite.setOrigin(0, itemY - selRect.height);
						}
						colorSelection += 1;
						setSelection(false);
						selectionChanged(colorSelection);
					}
					if (e.keyCode == SWT.CR){
						setSelection(true);
						isKeyEvent = true;
						popupShell.setVisible(false);
						ColorComposite.this.forceFocus();
					}
					// escape
					if (e.keyCode == SWT.ESC){
						// With no selection (-1) there is no highlight to clear.
						if (colorSelection >= 0) {
							CLabel clabelOld = (CLabel)labels.get(colorSelection);
							clabelOld.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
						}
						isKeyEvent = true;
						hideColorList();
						ColorComposite.this.forceFocus();
					}
				}
				public void keyReleased(KeyEvent e){
					
				}
			 };
		}

		public CLabel getLabels(int index){
			return (CLabel)labels.get(index);
		}

		public List getLabelList(){
			return labels;
		}

		// dispose the color picker
		public void disposeColorPicker() {
			Image image = null;
			// initListener makes a new key listener and initColorCombo adds it, so the old one goes.
			content.removeKeyListener(keyListener);
			// The labels are disposed first and the tracked images after, so no live label still
			// shows a disposed image.
			for (int i = 0; i < labels.size(); i++) {
				CLabel label = (CLabel)labels.get(i);
				label.removeMouseListener(adapter);
				label.removeMouseTrackListener(track);
				label.removeMouseMoveListener(move);
				label.dispose();
				label = null;
				image = null;
			}
			
			for (Iterator itr = this.colorImageList.iterator(); itr.hasNext(); ) {
				image = (Image) itr.next();
				if (image != null) {
					image.dispose();
					image = null;
				}			
			}
		}
		
		/**
		 * when the selection is changed, inform the index change listener
		 * @param index the index selected on the combo
		 */
		private void selectionChanged(int index) {
			if (defaultColor != null) {
				// The item index is converted back to a table index, so the default item is
				// reported as -1.
				index = index - 1;
			}
			if (indexChangeListener != null) indexChangeListener.changeIndex(ColorComposite.this.name, index);
		}
		
		/**
		 * hide the color list and reset the label in the combo display
		 */
		public void hideColorList() {
			// The popup is always hidden; the remaining steps run only when a previewed item
			// differs from the committed one.
			popup.setVisible(false);
			
			// if colorselection != currentselection(the color be selected),
			// set current selection color as the colorselection
			if (this.labels == null || this.labels.size() == 0) return;
			if (colorSelection == SWT.DEFAULT) return;
			if (currentSelection == colorSelection) return;
			CLabel clabel = (CLabel)this.labels.get(this.colorSelection);
			// restore the unselected label colors
			clabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));				
			clabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			// The preview is discarded and the highlight returns to currentSelection; with no
			// committed selection (-1) the label goes back to empty.
			this.colorSelection = this.currentSelection;
			if (this.colorSelection < 0) {
				resetClabel(-1);
				this.selectionChanged(currentSelection);
				return;
			}
			clabel = (CLabel)this.labels.get(this.colorSelection);
			clabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
			clabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));

			if (textImage != null) {
				textImage.dispose();
				textImage = null;
			}
			textImage = new Image(null,30,10);
			Color colorByIndex = getColorByIndex(this.currentSelection);							
			GC gc = new GC(textImage);
			gc.setBackground(colorByIndex);   
			gc.fillRectangle(0,0,30,10);
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(0, 0, 29, 9);
			gc.dispose();
			text.setImage(textImage);
			text.setText(clabel.getText());
			if (colorByIndex != null) {
				colorByIndex.dispose();
				colorByIndex = null;
			}			
			this.selectionChanged(currentSelection);
		}
		
		/**
		 * Select the next color list item.
		 */
		public void selectUp(){
			CLabel sel;
			
			// Moves to the next item and stops at the last one.
			if (currentSelection >= labels.size() - 1) return;
			sel = (CLabel)labels.get(this.currentSelection);
			sel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			sel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			this.currentSelection++;
			sel = (CLabel)labels.get(this.currentSelection);
			Color colorByIndex = getColorByIndex(this.currentSelection);
			this.selectionChanged(this.currentSelection);
			this.text.setText(sel.getText());
			// The previous label image is not disposed here.
			Image image = new Image(null,30,10);
			GC gc = new GC(image);
			gc.setBackground(colorByIndex);   
			gc.fillRectangle(0,0,30,10);
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(0, 0, 29, 9);
			gc.dispose();
			text.setImage(image);
			text.forceFocus();
			this.colorSelection = this.currentSelection;
			sel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
			sel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
			
			// scroll the selected item into view
			int y = sel.getLocation().y + (itemHeight - sel.getBounds().height) / 2;
			composite.setOrigin(0, y);
		}
		
		/**
		 * Select the previous color list item.
		 */
		public void selectDown(){
			CLabel sel;
			
			// Moves to the previous item and stops at the first one.
			if (this.currentSelection <= 0) return;
			sel = (CLabel)labels.get(this.currentSelection);
			sel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			sel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
			this.currentSelection--;
			sel = (CLabel)labels.get(this.currentSelection);
			Color colorByIndex = getColorByIndex(this.currentSelection);
			this.selectionChanged(this.currentSelection);
			this.text.setText(sel.getText());
			Image image = new Image(null,30,10);
			GC gc = new GC(image);
			gc.setBackground(colorByIndex);   
			gc.fillRectangle(0,0,30,10);
			gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			gc.drawRectangle(0, 0, 29, 9);
			gc.dispose();
			text.setImage(image);
			text.forceFocus();
			this.colorSelection = this.currentSelection;
			sel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
			sel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));

			int y = sel.getLocation().y + (itemHeight - sel.getBounds().height) / 2;
			composite.setOrigin(0, y);
		}
		
		/**
		 * when the color list has popped up, move the current color selection to the top of the popup
		 */
		private void setSelColorTop() {
			if (this.colorSelection >= 0 && this.colorSelection <=  labels.size() - 1) {
				CLabel clabel=(CLabel)labels.get(this.colorSelection);
				
				clabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
				clabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
			    int y = clabel.getLocation().y + (itemHeight - clabel.getBounds().height) / 2;
				composite.setOrigin(0, y);
			}
		}
			
		/**
		 * get the color by index
		 * @param index
		 * @return Color return the color by index
		 */
		private Color getColorByIndex(int index) {
			// The caller owns the returned Color and must dispose it.
			Color color = null;
			if (defaultColor != null) {
				if (index == 0) {
					color = SODCColorTable.getColorTable().longToColor(defaultColor);
				}else {				
					color = SODCColorTable.getColorTable().getColorByIndex(index - 1);
				}
			} else {
				color = SODCColorTable.getColorTable().getColorByIndex(index);
			}
			return color;
		}
	}

}
