/*
 * Holds one page of VideoDetails together with a title and next and previous cursor strings; the
 * constructor sets all four, and setters can replace them.
 */
package app.media.model;

import java.util.List;

public class VideoResult {

    /**
     * Held by reference, so later changes to the passed list show in getVideos.
     */
    public List<VideoDetails> videos;
    /**
     * Stored as given; a null cursor stays null, and no end-of-list marker is defined here.
     */
    public String nextCursor;
    public String previousCursor;

    public void setPreviousCursor(String previousCursor) {
        this.previousCursor = previousCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public String title;

    public VideoResult(List<VideoDetails> videos, String nextCursor, String previousCursor, String title) {
        this.videos = videos;
        this.nextCursor = nextCursor;
        this.previousCursor = previousCursor;
        this.title = title;
    }



    public String getNextCursor() {
        return nextCursor;
    }

    public void setVideos(List<VideoDetails> videos) {
        this.videos = videos;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviousCursor() {
        return previousCursor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoDetails> getVideos() {
        return videos;
    }
}
