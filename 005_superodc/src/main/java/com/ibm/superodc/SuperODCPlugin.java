/*
 * Plugin activator that also serves as the workbench early-startup hook. It keeps its own instance
 * and a SuperODCControl in static fields, so other classes reach them through static getters.
 * Callers can schedule a hidden background job that runs SuperODCControl.prepareEnvironment. They
 * can also attach a window listener that calls Util.killSvc on a window close while the
 * needRestartService flag is true. The class also resolves the bundle's menu configuration file to
 * an absolute path and seeds the default preference values, pairing appearance keys with colours
 * by index.
 */
package com.ibm.superodc;

import com.ibm.superodc.internal.core.RemoteOfficeFrame;
import com.ibm.superodc.internal.core.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * @brief 插件入口类
 * 
 */
public class SuperODCPlugin extends AbstractUIPlugin implements IStartup {
    /**
     * Set by the constructor, so getInstance returns null until the platform has created the
     * plugin.
     */
    private static SuperODCPlugin plugin;

    // UI配置文件的相对路径
    private final static String cfgName = "config/SODCUI_SID_Common.TXT";

    public SuperODCPlugin() {
        super();
        plugin = this;
    }

    public static SuperODCPlugin getInstance() {
        return plugin;
    }

    /**
     * 返回UI配置文件的绝对路径名
     * @return 绝对路径
     */
    public static String getMenuConfigFilePath() {
        // Builds the config URL relative to the bundle's root entry and has the platform resolve
        // it, returning the path part of the result. A malformed URL and an I/O failure both fall
        // through to the null return, so callers must check for null. Before the plugin is
        // constructed, plugin is null and the getBundle call throws NullPointerException.
        try {
            return Platform
                    .resolve(new URL(plugin.getBundle().getEntry("/"), cfgName))
                    .getPath();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * 启动后台预加载服务进程
     */
    public void startSodcEditorService() {

        // The anonymous subclass makes run call only prepareEnvironment and then report OK,
        // whatever that call did.
        Job service = new SuperODCJob("Super ODC", "Preoload Job") {
            protected IStatus run(IProgressMonitor monitor) {
                SuperODCControl.prepareEnvironment();
                return Status.OK_STATUS;
            }
        };
        // A system job is kept out of the progress views. schedule returns at once and the work
        // runs later on a job thread, so this method never waits for the preparation to finish.
        service.setSystem(true);
        service.schedule();
    }

    /**
     * 插件启动函数
     */
	public void earlyStartup() {
		boolean isWindows = RemoteOfficeFrame.isWindowsOS;
	}

    /**
     * 注册窗口关闭监听器
     */
    public void registerCloseListener() {
        // Each call adds another listener. Of its four callbacks, only windowClosed does any work.
        getWorkbench().addWindowListener(new IWindowListener() {
            public void windowActivated(IWorkbenchWindow window) {
            }

            public void windowDeactivated(IWorkbenchWindow window) {
            }

            public void windowClosed(IWorkbenchWindow window) {
                // The flag is read at close time, not at registration. A
                // setNeedRestartService(false) made any time before the close keeps killSvc from
                // running.
                if (isNeedRestartService())
                    Util.killSvc();
            }

            public void windowOpened(IWorkbenchWindow window) {
            }
        });
    }

    // 为true时，窗口关闭会终止服务进程
    private boolean needRestartService = true;

    public boolean isNeedRestartService() {
        return needRestartService;
    }

    /**
     * 设置服务进程需要/不需要重启
     * @param value 值
     */
    public void setNeedRestartService(boolean value) {
        needRestartService = value;
    }

    /**
     * 初始化默认偏好参数
     * @param store 偏好容器的引用
     */
    protected void initializeDefaultPreferences(IPreferenceStore store) {
        // Only defaults are set here. Values already saved in the store take precedence when read.
        store.setDefault(SuperODCPreference.HELP_AGENT_ACTIVATE, true);
        store.setDefault(SuperODCPreference.HELP_AGENT_DURATION, "30");
        store.setDefault(SuperODCPreference.ACCESSIBILITY_SUPPORT_TOOLS, false);
        store.setDefault(SuperODCPreference.ACCESSIBILITY_SELECTION_READONLY, false);
        store.setDefault(SuperODCPreference.ACCESSIBILITY_ANIMATED_GRAPHICS, true);
        store.setDefault(SuperODCPreference.ACCESSIBILITY_ANIMATED_TEXT, true);
        store.setDefault(SuperODCPreference.ACCESSIBILITY_HELPTIPS_DISAPPEAR, true);
        store.setDefault(SuperODCPreference.ACCESIBILITY_HELPTIPS_SECONDS, "4");
        store.setDefault(SuperODCPreference.VIEW_PREVIEW, true);
        store.setDefault(SuperODCPreference.VIEW_DISPLAY, true);
        store.setDefault(SuperODCPreference.VIEW_SINGLE_LINE, false);
        store.setDefault(SuperODCPreference.VIEW_REFRESH3D, false);
        store.setDefault(SuperODCPreference.VIEW_MOUSE_MIDDLEBUTTON, 1);
        store.setDefault(SuperODCPreference.VIEW_MOUSE_POSITION, 2);
        store.setDefault(SuperODCPreference.MEMORY_UNDO_STEPS, "100");
        store.setDefault(SuperODCPreference.MEMORY_TOTAL_CACHESIZE, "20");
        store.setDefault(SuperODCPreference.MEMORY_MAX_OBJ, "5");
        store.setDefault(SuperODCPreference.MEMORY_OBJ_RELEASE, "0:10");
        store.setDefault(SuperODCPreference.MEMORY_MAXOLE_OBJ, "20");
        store.setDefault(SuperODCPreference.PRINT_WARNING_PAPERSIZE, false);
        store.setDefault(SuperODCPreference.PRINT_WARNING_PAPERORIENTATION, false);
        store.setDefault(SuperODCPreference.PRINT_WARNING_TRANSPARENCY, true);
        store.setDefault(SuperODCPreference.PRINT_REDUCEBITMAPS, false);
        store.setDefault(SuperODCPreference.PRINT_REDUCEGRADIENTS, false);
        store.setDefault(SuperODCPreference.PRINT_REDUCETRANSPARENCY, false);
        store.setDefault(SuperODCPreference.PRINT_REDUCEBITMAPINCLUDESTRANSPARENCY, true);
        store.setDefault(SuperODCPreference.PRINT_CONVERTTOGREYSCALES, false);
        store.setDefault(SuperODCPreference.PRINT_REDUCEBITMAPMODE, 1);
        store.setDefault(SuperODCPreference.PRINT_REDUCETRANSPARENCYMODE, 0);
        store.setDefault(SuperODCPreference.PRINT_REDUCEGRADIENTMODE, 0);
        store.setDefault(SuperODCPreference.PRINT_REDUCEGRADIENTSTEPCOUNT, "64");
        store.setDefault(SuperODCPreference.PRINT_REDUCEBITMAPRESOLUTION, 3);
        store.setDefault(SuperODCPreference.SECUTITY_CONFIRMATION, true);
        store.setDefault(SuperODCPreference.SECUTITY_WARNING, false);
        store.setDefault(SuperODCPreference.SECUTITY_OFFICEBASIC, 1);
        store.setDefault(SuperODCPreference.SECUTITY_ADD, false);
        store.setDefault(SuperODCPreference.SECUTITY_DELETE, false);
        store.setDefault(SuperODCPreference.SECUTITY_NEWPATH, "");
        store.setDefault(SuperODCPreference.EXTERNALAPPS_FTP, "");
        store.setDefault(SuperODCPreference.EXTERNALAPPS_HTTPS, "");
        store.setDefault(SuperODCPreference.EXTERNALAPPS_HTTP, "");
        store.setDefault(SuperODCPreference.ENABLE_PRELOAD, 2);
        // Pairs keys and colours by position, so i = 1 gives DocBoundaries the value 0xc0c0c0.
        // defaultColors must be at least as long as APPEARANCE (both hold 33 entries), or the loop
        // throws ArrayIndexOutOfBoundsException. Reordering one array without the other shifts
        // later colours onto the wrong keys.
        for (int i = 0; i < SuperODCPreference.APPEARANCE.length; i++)
            store.setDefault(SuperODCPreference.APPEARANCE[i], SuperODCPreference.defaultColors[i]);
    }

    /**
     * Static and shared by all callers. It stays null until setControl runs, and getControl
     * returns whatever was last set, null included.
     */
    private static SuperODCControl superODCControl; // 控制实例

	public static SuperODCControl getControl() {
		return superODCControl;
	}

	public static void setControl(SuperODCControl control) {
		superODCControl = control;
	}
}
