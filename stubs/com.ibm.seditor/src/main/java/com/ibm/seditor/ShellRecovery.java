/*
 * Stand-in for the host shell's recovery part: the auto-save and crash listeners a host hands in
 * for each open document. Both save the document to the .sodc backup folder of the workspace.
 */
package com.ibm.seditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;

import com.ibm.superodc.SUPERODC;
import com.ibm.superodc.SuperODCControl;
import com.ibm.superodc.recovery.HandlersRegisterWrapper;
import com.ibm.superodc.recovery.IRichDocumentAutoSaveListener;
import com.ibm.superodc.recovery.IRichDocumentCrashListener;
import com.ibm.superodc.recovery.IRichDocumentCrashManager;
import com.ibm.superodc.recovery.RichDocumentAutoSaverManagerFactory;
import com.ibm.superodc.recovery.RichDocumentCrashManagerFactory;

public class ShellRecovery implements IRichDocumentAutoSaveListener, IRichDocumentCrashListener {

	/** Auto-save delay and period, in seconds. */
	static final long AUTOSAVE_DELAY = 60;
	static final long AUTOSAVE_PERIOD = 60;

	private final SuperODCControl control;

	private ShellRecovery(SuperODCControl control) {
		this.control = control;
	}

	/** At the shell's start: the auto-save timer and the crash signal handlers. */
	public static void start() {
		RichDocumentAutoSaverManagerFactory.getAutoSaverManager(AUTOSAVE_DELAY, AUTOSAVE_PERIOD).start();
		new HandlersRegisterWrapper(RichDocumentCrashManagerFactory.getCrashManager()).registerSignals();
	}

	/** The shell opened a document in control: hand in its auto-save and crash listeners. */
	public static ShellRecovery documentOpened(SuperODCControl control) {
		ShellRecovery r = new ShellRecovery(control);
		IRichDocumentCrashManager crash = RichDocumentCrashManagerFactory.getCrashManager();
		RichDocumentAutoSaverManagerFactory.getAutoSaverManager().addTask(r);
		crash.AddRichDocumentCrashListener(r);
		control.addOSMExceptionListener(crash.getOSMCrashListener());
		return r;
	}

	/** The shell closes the document. */
	public void documentClosed() {
		RichDocumentAutoSaverManagerFactory.getAutoSaverManager().removeTask(this);
		RichDocumentCrashManagerFactory.getCrashManager().DeleteRichDocumentCrashListener(this);
	}

	/** The backup file of the document in control. */
	public static File backupFile(SuperODCControl control) {
		String ext = control.getDocumentType() == SUPERODC.CALC ? ".ods"
				: control.getDocumentType() == SUPERODC.IMPRESS ? ".odp" : ".odt";
		File folder = new File(Platform.getLocation().toFile(), ".sodc" + File.separator + "backup");
		return new File(folder, "document" + System.identityHashCode(control) + ext);
	}

	/** On the auto-save timer's thread: the save runs on the UI thread, as the control wants. */
	public void autoSave() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				backup();
			}
		});
	}

	/** On a crash signal or the office's crash message (already on the UI thread). */
	public void handle(String sig) {
		backup();
	}

	void backup() {
		if (control.isDisposed())
			return;
		File file = backupFile(control);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				control.getRichDocument().save(out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
