/*
 * Holds one piece of listed content: text for title, subtitle, caption, description, author and
 * date, plus a link, an id, a thumbnail and a ContentType of person, page, video or photo. The
 * constructor fills seven fields, and description, author and date stay null until their setters
 * are called. Every field is also public, so code can reach the same values either through the
 * getters and setters or directly.
 */
package app.media.model;

public class ContentEntry {

    public String title;
    public String subtitle;
    public String link;
    public String id;
    public String thumbnail;
    public String caption;
    /**
     * One of the four ContentType values; getType returns null if null was passed to the
     * constructor.
     */
    public ContentType type;
    public String description;
    public String author;
    public String date;

    /**
     * Arguments are stored exactly as given, with no null or format checks, so a null or empty
     * link passes through unchanged.
     */
    public ContentEntry(String title, String subtitle, String link, String id, String thumbnail, String caption, ContentType type) {
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
        this.id = id;
        this.thumbnail = thumbnail;
        this.caption = caption;
        this.type = type;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getCaption() {
        return caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ContentType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Declared inside ContentEntry, so other code refers to it as ContentEntry.ContentType.
     */
    public enum ContentType{
        PEOPLE, PAGE, VIDEO, PHOTO
    }
}
