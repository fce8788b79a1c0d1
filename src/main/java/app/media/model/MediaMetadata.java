/*
 * Plain holder for a title, a pixel width and height, and a size in bytes; all fields start at
 * null or 0 and are set directly.
 */
package app.media.model;

public class MediaMetadata {

    public String title;

    public int width;
    public int height;
    public long sizeBytes;
}
