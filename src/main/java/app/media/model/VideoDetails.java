/*
 * Describes one video by a standard source string, an HD source string, a title, an id, a duration
 * string and a thumbnail. The four-argument constructor fills the first four, and duration and
 * thumbnail stay null until set.
 */
package app.media.model;

public class VideoDetails {

    public String src;
    public String hd_src;
    public String title;
    public String id;
    public String duration;

    public VideoDetails(String src, String hd_src, String title, String id) {
        this.src = src;
        this.hd_src = hd_src;
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getHdSrc() {
        return hd_src;
    }

    public String getId() {
        return id;
    }

    public String getSrc() {
        return src;
    }

    public String thumbnail;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Title and thumbnail are left out, and the text after the brace opens with a comma. With
     * hd_src "h", src "s", id "1" and no duration, the result is VideoDetailsData{, hd_src='h',
     * src='s', id='1', duration='null'}.
     */
    @Override
    public String toString() {
        return "VideoDetailsData{" +
                ", hd_src='" + hd_src + '\'' +
                ", src='" + src + '\'' +
                ", id='" + id + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHdSrc(String hd_src) {
        this.hd_src = hd_src;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Leaves every field null, for callers that fill values through the setters.
     */
    public VideoDetails() {
    }
}
