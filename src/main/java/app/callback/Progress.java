/*
 * Single-method listener that takes two long values and a boolean flag.
 */
package app.callback;

public interface Progress {
	public abstract void onProgress(long currentSize, long calcMax, boolean isFinished);
}
