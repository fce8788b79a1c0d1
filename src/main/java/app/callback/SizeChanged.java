/*
 * Single-method listener that receives an old and a new int size.
 */
package app.callback;

public interface SizeChanged {
	public abstract void onSizeChanged(int oldSize, int newSize);
}
