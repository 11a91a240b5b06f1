/*
 * Constructing it schedules the plugin's background preload job through the shared plugin
 * instance.
 */
package com.ibm.superodc;

// 构造时启动后台预加载服务
public class SuperODCStartService {
	public SuperODCStartService() {
		SuperODCPlugin.getInstance().startSodcEditorService();
	}

}
