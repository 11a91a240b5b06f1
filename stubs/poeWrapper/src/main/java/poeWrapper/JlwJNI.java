/*
 * Stand-in for the spell engine's native wrapper (poeWrapper.JlwJNI). The engine here is plain Java
 * (see JlwLexi), so there is no native library to load.
 */
package poeWrapper;

public class JlwJNI {

	public JlwJNI() {
	}
}
