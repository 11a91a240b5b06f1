/*
 * Stand-in for the IE-based DOM browser (org.eclipse.swt.browser.DOMBrowser) that the rich-text
 * editor was written for and that existed only on Windows. It is SWT's own Browser (WebKitGTK
 * here) with the members the editor calls; the DOM objects it hands out are the page's own nodes,
 * reached through dombrowser.js in the page.
 *
 * WebKit2 runs the page in another process: while a BrowserFunction call from the page is being
 * answered, Browser.evaluate cannot run. A DOM event therefore reaches its Java listener through a
 * timer, and the page's handler keeps asking (__jpoll) for the scripts the listener sends until it
 * is done; the listener then sees the live event and can cancel it.
 */
package org.eclipse.swt.browser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.browser.ie.dom.JNode;
import org.eclipse.swt.browser.ie.dom.events.JEvent;
import org.eclipse.swt.browser.ie.dom.html.JHTMLDocument;
import org.eclipse.swt.browser.ie.dom.html.JHTMLWindow;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.webkit.WebKitGTK;
import org.eclipse.swt.internal.win32.MSG;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.html.HTMLDocument;

public class DOMBrowser extends Browser {

	private static String script;

	private final SecuritySettings securitySettings = new SecuritySettings(this);
	private final List progressListeners = new ArrayList();
	private final Map nodes = new HashMap();
	private final Map listeners = new HashMap();
	private boolean installed;
	private TranslateAcceleratorListener acceleratorListener;
	private EventListener keyHook;

	// state of the event being handed to Java (see the file comment)
	private boolean inEvent;
	private boolean listenerDone;
	private int eventFlags;
	private String pendingScript;
	private Object[] pendingResult;

	public DOMBrowser(Composite parent, int style) {
		super(parent, style);
		addProgressListener(new ProgressAdapter() {
			public void completed(ProgressEvent event) {
				installed = false;
				nodes.clear();
			}
		});
		addLocationListener(new LocationAdapter() {
			public void changed(LocationEvent event) {
				installed = false;
			}
		});
		// the editor's Copy, Cut and Paste go through document.execCommand
		setWebKitSetting("javascript-can-access-clipboard", true);
		new BrowserFunction(this, "__jevent") {
			public Object function(Object[] args) {
				return startEvent(((Number) args[0]).intValue(), (Object[]) args[1]);
			}
		};
		new BrowserFunction(this, "__jpoll") {
			public Object function(Object[] args) {
				if (args.length > 0 && args[0] != null) {
					pendingResult = (Object[]) args[0];
				}
				if (pendingScript != null) {
					String s = pendingScript;
					pendingScript = null;
					return s;
				}
				if (listenerDone) {
					inEvent = false;
					return "done:" + eventFlags;
				}
				return "wait";
			}
		};
	}

	protected void checkSubclass() {
	}

	/** Sets a WebKitSettings property of this browser's web view. */
	void setWebKitSetting(String name, boolean value) {
		long settings = WebKitGTK.webkit_web_view_get_settings(((WebKit) webBrowser).webView);
		OS.g_object_set(settings, (name + "\0").getBytes(StandardCharsets.US_ASCII), value ? 1 : 0, 0);
	}

	public void addProgressListener(ProgressListener listener) {
		super.addProgressListener(listener);
		progressListeners.add(listener);
	}

	public void removeProgressListener(ProgressListener listener) {
		super.removeProgressListener(listener);
		progressListeners.remove(listener);
	}

	/** Tells the progress listeners that the document has been rewritten (as IE does on close). */
	public void fireCompleted() {
		ProgressEvent event = new ProgressEvent(this);
		event.display = getDisplay();
		event.widget = this;
		Object[] list = progressListeners.toArray();
		for (int i = 0; i < list.length; i++) {
			((ProgressListener) list[i]).completed(event);
		}
	}

	public SecuritySettings getSecuritySettings() {
		return securitySettings;
	}

	public HTMLDocument getDocument() {
		return (JHTMLDocument) wrap(run("return J.out(document);"));
	}

	public JHTMLWindow getHTMLWindow() {
		return new JHTMLWindow(this);
	}

	/**
	 * IE's ExecWB. Its commands here are print preview and page setup, dialogs WebKit has no
	 * counterpart of: the call does nothing.
	 */
	public void execWB(int cmd, int option, Object in, Object out) {
	}

	/**
	 * Key presses in the page reach the listener as the MSG of a WM_KEYDOWN or WM_KEYUP before the
	 * page handles them; true cancels the key.
	 */
	public void setTranslateAcceleratorListener(TranslateAcceleratorListener listener) {
		acceleratorListener = listener;
		if (keyHook == null) {
			keyHook = new EventListener() {
				public void handleEvent(org.w3c.dom.events.Event evt) {
					JEvent e = (JEvent) evt;
					MSG msg = new MSG();
					msg.message = "keydown".equals(e.getType()) ? org.eclipse.swt.internal.win32.OS.WM_KEYDOWN
							: org.eclipse.swt.internal.win32.OS.WM_KEYUP;
					msg.wParam = e.getKeyCode();
					org.eclipse.swt.internal.win32.OS.setKeyState(org.eclipse.swt.internal.win32.OS.VK_CONTROL, e.getCtrlKey());
					if (acceleratorListener != null && acceleratorListener.translateAccelerator(msg)) {
						// consumed: neither the page's handlers nor the browser see the key
						e.preventDefault();
						e.stopPropagation();
					}
				}
			};
		}
		int id = findListenerId(keyHook);
		String lid = String.valueOf(id >= 0 ? id : listenerId(keyHook));
		run("window.addEventListener('keydown', J.handler(" + lid + "), true);"
				+ "window.addEventListener('keyup', J.handler(" + lid + "), true);");
	}

	// ------------------------------------------------------------------
	// Plumbing for the DOM objects of org.eclipse.swt.browser.ie.dom
	// ------------------------------------------------------------------

	/** Runs a script in the page (J is the page-side helper) and answers its value. */
	public Object run(String body) {
		checkWidget();
		if (inEvent) {
			return runInEvent(body);
		}
		StringBuffer s = new StringBuffer();
		if (!installed) {
			s.append(script()).append('\n');
		}
		s.append("var J=window.__jdom;try{").append(body).append("}catch(x){return ['\\u0002',String(x)];}");
		Object result = evaluate(s.toString());
		installed = true;
		return check(result);
	}

	private Object runInEvent(String body) {
		pendingResult = null;
		pendingScript = "var J=window.__jdom;" + body;
		Display display = getDisplay();
		long end = System.currentTimeMillis() + 10000;
		while (pendingResult == null && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		Object[] r = pendingResult;
		pendingResult = null;
		if (r == null) {
			throw new IllegalStateException("The page did not answer");
		}
		if ("err".equals(r[0])) {
			throw new RuntimeException(String.valueOf(r[1]));
		}
		return r[1];
	}

	private static Object check(Object result) {
		if (result instanceof Object[] && ((Object[]) result).length == 2 && "\u0002".equals(((Object[]) result)[0])) {
			throw new RuntimeException(String.valueOf(((Object[]) result)[1]));
		}
		return result;
	}

	private static synchronized String script() {
		if (script == null) {
			try (InputStream in = DOMBrowser.class.getResourceAsStream("dombrowser.js")) {
				script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new IllegalStateException("dombrowser.js is missing", e);
			}
		}
		return script;
	}

	/** The Java object for a node handle answered by the page (one object per node). */
	public Object wrap(Object ref) {
		if (!(ref instanceof Object[])) {
			return ref;
		}
		Object[] r = (Object[]) ref;
		Integer id = Integer.valueOf(((Number) r[1]).intValue());
		Object o = nodes.get(id);
		if (o == null) {
			int type = ((Number) r[2]).intValue();
			o = type == -1 ? new JHTMLWindow(this) : JNode.create(this, id.intValue(), type, (String) r[3]);
			nodes.put(id, o);
		}
		return o;
	}

	/** A handle for a listener registration; the page calls back with it. */
	public int listenerId(EventListener listener) {
		Integer id = Integer.valueOf(listeners.size());
		listeners.put(id, listener);
		return id.intValue();
	}

	/** The handle the listener was last registered with, or -1. */
	public int findListenerId(EventListener listener) {
		int found = -1;
		for (Iterator it = listeners.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue() == listener) {
				found = Math.max(found, ((Integer) e.getKey()).intValue());
			}
		}
		return found;
	}

	private Object startEvent(int lid, Object[] snapshot) {
		final EventListener listener = (EventListener) listeners.get(Integer.valueOf(lid));
		final JEvent event = new JEvent(this, snapshot);
		inEvent = true;
		listenerDone = false;
		eventFlags = 0;
		// the timer runs once this call has returned, inside whichever loop is waiting on the page
		getDisplay().timerExec(0, new Runnable() {
			public void run() {
				try {
					if (listener != null) {
						listener.handleEvent(event);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				} finally {
					eventFlags = event.getFlags();
					listenerDone = true;
				}
			}
		});
		return "wait";
	}

	/** Quotes a Java value as a JavaScript literal; DOM objects become the page's own. */
	public static String literal(Object o) {
		if (o == null) {
			return "null";
		}
		if (o instanceof JNode) {
			return "J.n[" + ((JNode) o).getHandle() + "]";
		}
		if (o instanceof Number || o instanceof Boolean) {
			return o.toString();
		}
		String s = o.toString();
		StringBuffer b = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				String h = Integer.toHexString(c);
				b.append("\\u").append("0000".substring(h.length())).append(h);
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}
}
