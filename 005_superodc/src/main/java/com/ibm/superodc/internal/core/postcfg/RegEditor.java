package com.ibm.superodc.internal.core.postcfg;

/**
 * Writes and deletes values in the Windows registry through the system's reg.exe. Used on
 * Windows only.
 */
class RegEditor {

	/**
	 * Maps a predefined root key handle (0x80000000 + n) to the name reg.exe takes, prefixed with
	 * "\\machine\" when a machine name is given.
	 */
	private static String keyPath(String machine, int root, String key) {
		// Index 4 has no name, so root 0x80000004 is rejected.
		String[] roots = { "HKCR", "HKCU", "HKLM", "HKU", null, "HKCC" };
		// Example: 0x80000002 - 0x80000000 = 2, which gives "HKLM". Any root outside 0x80000000 to
		// 0x80000005 lands outside 0 to 5, even when the int subtraction wraps, and is rejected.
		int index = root - 0x80000000;
		if (index < 0 || index >= roots.length || roots[index] == null)
			throw new IllegalArgumentException("Unknown registry root " + root);
		// Example: machine "pc1" with HKCU and key "Software\A" gives "\\pc1\HKCU\Software\A".
		String prefix = machine == null || machine.length() == 0 ? "" : "\\\\" + machine + "\\";
		return prefix + roots[index] + "\\" + key;
	}

	private static boolean run(String[] cmd) {
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			// Output is never read. Only the exit code decides the result.
			p.getInputStream().close();
			p.getErrorStream().close();
			return p.waitFor() == 0;
		} catch (Exception e) {
			// A failure to start the process, or an interrupt while waiting, is reported as false.
			return false;
		}
	}

	/**
	 * Sets the string value name under key (created if missing). Returns true on success.
	 */
	static boolean regDBSetKeyValueEx(String machine, int root, String key, String name, String value) {
		// Each argument is passed separately with no shell parsing. /f overwrites an existing
		// value without a prompt.
		return run(new String[] { "reg", "add", keyPath(machine, root, key), "/v", name, "/t", "REG_SZ", "/d", value, "/f" });
	}

	/**
	 * Deletes the value name under key. Returns true on success.
	 */
	static boolean regDeleteValue(String machine, int root, String key, String name) {
		return run(new String[] { "reg", "delete", keyPath(machine, root, key), "/v", name, "/f" });
	}
}
