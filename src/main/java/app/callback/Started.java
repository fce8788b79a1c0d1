/*
 * Single-method listener interface: a no-argument callback with no result.
 */
package app.callback;

public interface Started {
	public abstract void onStarted();
}
