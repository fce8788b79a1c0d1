/*
 * Holds a user's id, name, avatar and bio, set once by the constructor and otherwise read or
 * written as public fields.
 */
package app.media.model;

public class UserProfile {


    public String id;
    public String name;
    public String avatar;
    public String bio;


    public UserProfile(String id, String name, String avatar, String bio) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.bio = bio;
    }
}
