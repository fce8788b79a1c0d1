/*
 * Holds the message, caption and integer type of a share. The app id, public flag and privacy
 * string keep their field initializers unless they are assigned directly, since neither the
 * constructor nor the setters touch them.
 */
package app.media.model;

public class ShareRequest {

    public String appId = "YOUR_APP_ID";
    public String message ;
    public String caption;
    /**
     * Stored as a bare int; nothing here limits its range.
     */
    public int type;



    public boolean isPublic = false;

    public String privacy="everyone";

    public ShareRequest(String message, int type, String caption) {
        this.message = message;
        this.type = type;
        this.caption = caption;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getCaption() {
        return caption;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setType(int type) {
        this.type = type;
    }
}
