/*
 * Single-method listener interface: a no-argument callback with no result.
 */
package app.callback;

public interface Finished {
	public abstract void onFinished();
}
