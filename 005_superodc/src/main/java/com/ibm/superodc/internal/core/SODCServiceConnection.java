/*
 * Keeps one process-wide connection to an office process and hands out its remote service factory.
 * The first getServiceFactory or addTerminatedListener call runs connect, which builds a pipe URL
 * and tries to connect. If nothing answers, connect calls killSvc, launches the office with an
 * accept argument and retries every half second for up to a minute. It then bridges the
 * connection, fetches the remote service manager and its default context, and starts a daemon
 * thread that beats the office heartbeat. Bridge disposal clears the cached factory and work
 * frame, so the next request reconnects.
 */
package com.ibm.superodc.internal.core;

import com.ibm.superodc.SuperODCPlugin;
import com.ibm.superodc.internal.core.postcfg.PostInstCfg;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.bridge.BridgeExistsException;
import com.sun.star.bridge.XBridge;
import com.sun.star.bridge.XBridgeFactory;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.connection.NoConnectException;
import com.sun.star.connection.XConnection;
import com.sun.star.connection.XConnector;
import com.sun.star.frame.XFrame;
import com.sun.star.heartbeat.XHeartbeat;
import com.sun.star.lang.DisposedException;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XEventListener;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lib.uno.helper.UnoUrl;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import java.io.IOException;
import java.net.MalformedURLException;

public class SODCServiceConnection {
	private static final String OFFICE_ID_SUFFIX = "_Office"; //$NON-NLS-1$

	private static class EditorService {
		/**
		 * Returns the pipe name from the stored URL once one has been parsed. Otherwise it builds
		 * a name from the decimal hash of the user name plus the suffix, so a hash of -12345 gives
		 * "-12345_Office".
		 */
		static String getIdentifier() {
			return null == mPipe ? String.valueOf(System.getProperty(
					"user.name").hashCode()).replace(' ', '_')
					+ OFFICE_ID_SUFFIX : mPipe;
		}

		/**
		 * Throws at once if the post-install configuration recorded an error. Otherwise it
		 * launches the office executable from the application path, hidden and without a menu, and
		 * does not wait for the process.
		 */
		static void startupService() throws IOException {
			String args[] = null;

			if (!mConfiguration.getLastErrMessage().equals(""))
				throw new IOException(mConfiguration.getLastErrMessage());

			args = new String[4];
			args[0] = PostInstCfg.getApplicationPath()
					+ mConfiguration.getPathSeparator()
					+ mConfiguration.getExecFileName();

			args[1] = "-invisible";
			args[2] = "-hidemenu";

			// mConnType comes from setUnoUrl, which connect calls before this runs.
			if (mConnType.equals("pipe"))
				args[3] = "-accept=pipe,name=" + getIdentifier()
						+ ";" + mProtocol + ";" + mInitialObject;
			else if (mConnType.equals("socket"))
				args[3] = "-accept=socket,port=" + mPort + ";urp";
			else
				throw new IOException("not connection specified");

			Runtime.getRuntime().exec(args);
		}

		/**
		 * Seconds that connect keeps retrying after the launch.
		 */
		static int getStartupTime() {
			return 60;
		}
	};

	/**
	 * Stays null until connect succeeds, and is null again after the bridge is disposed.
	 */
	private static XMultiServiceFactory mServiceFactory = null;

	/**
	 * Set by connect before it returns a factory, so it is present whenever mServiceFactory is
	 * non-null.
	 */
	private static XBridge mBridge = null;

	/**
	 * Left null when parsing fails, which makes the later parse in connect throw, so connect
	 * returns null.
	 */
	private static transient String mURL;

	private static transient String mConnType;

	private static transient String mPipe;

	private static transient String mPort;

	private static transient String mProtocol;

	private static transient String mInitialObject;

	/**
	 * Supplies the application path, the executable name and any startup error message.
	 */
	private static transient PostInstCfg mConfiguration = new PostInstCfg();

	/**
	 * Cached by getWorkFrame and cleared when the bridge is disposed.
	 */
	private static XFrame xFrame = null;

	/**
	 * Connects first if needed, so the listener is attached to the current bridge and fires when
	 * that bridge is disposed. Does nothing if no connection can be made.
	 */
	static synchronized void addTerminatedListener(XEventListener listener) {
		if (mServiceFactory == null)
			mServiceFactory = connect();
		if (mServiceFactory == null)
			return;

		XComponent xComponent;
		xComponent = (XComponent) UnoRuntime.queryInterface(
				XComponent.class, mBridge);

		xComponent.addEventListener(listener);
	}

	/**
	 * Does nothing while no factory is cached, for example after the bridge was disposed.
	 */
	static void removeTerminatedListener(XEventListener listener) {

		if (mServiceFactory == null)
			return;

		XComponent xComponent;
		xComponent = (XComponent) UnoRuntime.queryInterface(
				XComponent.class, mBridge);

		xComponent.removeEventListener(listener);
	}

	/**
	 * Stores the given UNO URL and its connection parts.
	 */
	private static void setUnoUrl(String url) throws MalformedURLException {
		mURL = null;
		try {
			UnoUrl unoUrl = UnoUrl.parseUnoUrl(url);
			mConnType = unoUrl.getConnection();

			// A parameter that is absent from the URL leaves its field null.
			mPipe = unoUrl.getConnectionParameters().get("pipe");
			mPort = unoUrl.getConnectionParameters().get("port");

			mProtocol = unoUrl.getProtocol();
			mInitialObject = unoUrl.getRootOid();
		} catch (com.sun.star.lang.IllegalArgumentException e) {
			throw new MalformedURLException("Invalid UNO connection URL.");
		}

		mURL = url;
	}

	public static synchronized XMultiServiceFactory getServiceFactory() {
		if (mServiceFactory == null)
			mServiceFactory = connect();

		return mServiceFactory;
	}

	/**
	 * Parse a given URL in the "uno" or "uno:socket" syntax.
	 * 
	 * @param url
	 *            the URL
	 * @return an array with three elements, the first is the connection string,
	 *         the second is the protocol string, the third is the object name;
	 *         if the parsing is unsuccessful, <code>null</code> is returned;
	 *         note that the object name may be empty, in which case the URL
	 *         represents just a connection description
	 */
	private static String[] parseUnoUrl(String url) {
		// For example, "uno:pipe,name=x;urp;StarOffice.ServiceManager" gives "pipe,name=x", "urp"
		// and "StarOffice.ServiceManager".
		String[] ret = new String[3];
		if (!url.startsWith("uno:")) {
			return null;
		}
		int i = url.indexOf(';');
		if (i == -1) {
			return null;
		}
		// Index 4 skips the "uno:" prefix.
		ret[0] = url.substring(4, i);
		int j = url.indexOf(';', i + 1);
		if (j == -1) {
			return null;
		}
		ret[1] = url.substring(i + 1, j);
		ret[2] = url.substring(j + 1);
		return ret;
	}

	private static XMultiServiceFactory connect() {
		try {
			String pipe = EditorService.getIdentifier();

			// A parse failure is swallowed here and leaves mURL null.
			setUnoUrl(new StringBuffer("uno:pipe,name=").append(pipe).append(
					";urp;StarOffice.ServiceManager").toString());
		} catch (MalformedURLException e) {
		}

		try {
			XComponentContext localContext = Bootstrap
					.createInitialComponentContext(null);
			Object connectorService = localContext.getServiceManager()
					.createInstanceWithContext(
							"com.sun.star.connection.Connector",
							localContext);
			XConnector xconnector = (XConnector) UnoRuntime.queryInterface(
					XConnector.class, connectorService);
			String urlParts[] = parseUnoUrl(mURL);
			if (null == urlParts)
				throw new com.sun.star.uno.Exception(new StringBuffer(
						"Couldn't parse uno-url ").append(mURL).toString());

			XConnection xconnection = null;

			try {
				// Only the connection description is used here; the protocol and object name are
				// used later by the bridge.
				xconnection = xconnector.connect(urlParts[0]);
			} catch (NoConnectException e) {
				killSvc();

				EditorService.startupService();

				// Sets the deadline: now plus 60 seconds.
				long time = System.currentTimeMillis();
				time += (EditorService.getStartupTime() * 1000);

				while (xconnection == null) {
					try {
						// keep trying until startup times out
						Thread.sleep(500);
						xconnection = xconnector.connect(urlParts[0]);
					} catch (NoConnectException ex) {
						// After the deadline the NoConnectException reaches the outer catch, and
						// connect returns null. An interrupted sleep ends the same way.
						if (System.currentTimeMillis() > time) {
							// startup timeout reached, rethrow the exception
							throw ex;
						}
					}
				}
			}

			// Register the close listener
			SuperODCPlugin.getInstance().registerCloseListener();

			XBridgeFactory xbridgefactory;
			Object bridgeFactoryService = localContext.getServiceManager()
					.createInstanceWithContext(
							"com.sun.star.bridge.BridgeFactory",
							localContext);
			xbridgefactory = (XBridgeFactory) UnoRuntime.queryInterface(
					XBridgeFactory.class, bridgeFactoryService);

			try {
				// If a bridge with this name already exists, that bridge is reused.
				mBridge = xbridgefactory.createBridge("SODC_Bridge", urlParts[1],
						xconnection, null);
			} catch (BridgeExistsException bridgeexistsexception) {
				mBridge = xbridgefactory.getBridge("SODC_Bridge");
			}

			XComponent xComponent;
			xComponent = (XComponent) UnoRuntime.queryInterface(
					XComponent.class, mBridge);
			// Bridge disposal clears the cached factory and work frame, so the next
			// getServiceFactory reconnects.
			xComponent.addEventListener(new XEventListener() {
				public void disposing(EventObject eventobject) {
					mServiceFactory = null;
					xFrame = null;
				}
			});

			// The third URL part names the remote object to fetch.
			Object remoteServiceManager = mBridge.getInstance(urlParts[2]);
			if (null == remoteServiceManager) {
				return null;
			}

			XMultiComponentFactory xmulticomponentfactory;
			xmulticomponentfactory = (XMultiComponentFactory) UnoRuntime
					.queryInterface(
							XMultiComponentFactory.class, remoteServiceManager);
			XPropertySet xPropertySet;
			xPropertySet = (XPropertySet) UnoRuntime
					.queryInterface(
							XPropertySet.class, xmulticomponentfactory);
			Object defaultContext = null;
			try {
				// A missing or failing DefaultContext property leaves the value null, and connect
				// returns null.
				defaultContext = xPropertySet.getPropertyValue("DefaultContext");
			} catch (UnknownPropertyException unknownpropertyexception) {
			} catch (WrappedTargetException wrappedtargetexception) {
			}
			if (defaultContext == null) {
				return null;
			}

			XComponentContext remoteContext;
			remoteContext = (XComponentContext) UnoRuntime
					.queryInterface(
							XComponentContext.class, defaultContext);
			Object heartbeatSingleton = remoteContext.getValueByName("/singletons/com.sun.star.heartbeat.theHeartbeat");
			XHeartbeat xHeartbeat = (XHeartbeat) UnoRuntime.queryInterface(
					XHeartbeat.class, heartbeatSingleton);

			// Runs only when the office offers the heartbeat singleton. A live earlier thread is
			// told to stop, without waiting for it, before the new one starts.
			if (xHeartbeat != null) {
				xHeartbeat.setEnableAliveCheck(true);

				if (heartbeatThread != null && heartbeatThread.isAlive()) {
					heartbeatThread.setShouldStop(true);
				}

				heartbeatThread = new HeartbeatThread(xHeartbeat);
				heartbeatThread.start();
			}

			return (XMultiServiceFactory) UnoRuntime
					.queryInterface(
							XMultiServiceFactory.class,
							remoteContext.getServiceManager());
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * Created once per connection and cached. It tries the Frame service first, and Task when that
	 * yields null. On error it prints the trace and returns null, and the next call tries again.
	 */
	public static XFrame getWorkFrame() {
		if (xFrame == null) {
			try {
				Object oFrame = getServiceFactory().createInstance(
						"com.sun.star.frame.Frame");
				if (oFrame == null)
					oFrame = getServiceFactory().createInstance(
							"com.sun.star.frame.Task");

				xFrame = (XFrame) UnoRuntime.queryInterface(
						XFrame.class, oFrame);
				if (xFrame != null) {
					xFrame.initialize(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return xFrame;
	}

	/**
	 * Implemented in native code; connect calls it before launching a new office process.
	 */
	static native void killSvc();

	/**
	 * Daemon thread, so it does not keep the JVM running.
	 */
	private static class HeartbeatThread extends Thread {
		private XHeartbeat hb;

		private boolean shouldStop = false;

		public HeartbeatThread(XHeartbeat b) {
			hb = b;

			setDaemon(true);
		}

		public void run() {
			// Beats every five seconds until told to stop or until the heartbeat is disposed, for
			// example with the bridge. An interrupt only cuts the current sleep short.
			while (!isShouldStop()) {
				try {
					hb.beat();
				} catch (DisposedException ex) {
					break;
				}

				try {
					Thread.sleep(SEND_HEARTBEAT_DELAY);
				} catch (InterruptedException ex2) {
				}
			}
		}

		/**
		 * The accessors are synchronized so the loop sees a flag set from another thread.
		 */
		public synchronized boolean isShouldStop() {
			return shouldStop;
		}

		public synchronized void setShouldStop(boolean shouldStop) {
			this.shouldStop = shouldStop;
		}
	}

	private static final int SEND_HEARTBEAT_DELAY = 5000; // 5 seconds

	private static HeartbeatThread heartbeatThread;

	static void stopHeartbeat() {
		if (heartbeatThread != null && heartbeatThread.isAlive()) {
			// The interrupt wakes the sleep so the loop checks the flag at once. A beat that is in
			// progress must still return before join completes.
			heartbeatThread.setShouldStop(true);

			heartbeatThread.interrupt();

			try {
				heartbeatThread.join();
			} catch (InterruptedException e) {
			}
		}

	}

}
