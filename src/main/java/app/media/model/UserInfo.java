/*
 * Holds a user's id, name and avatar string. The constructor sets them, and they can be changed
 * through the setters or the public fields.
 */
package app.media.model;

public class UserInfo {


    public String id;
    public String name;
    public String avatar;

    public UserInfo(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }
}
