/*
 * Pairs one page of ContentEntry items with a token string. The list is kept by reference, so
 * changes made to the passed list after construction show up in getItems.
 */
package app.media.model;

import java.util.List;

public class ContentList {

    public List<ContentEntry> items;
    /**
     * Stored as given; a null token is kept as null.
     */
    public String token;

    public ContentList(List<ContentEntry> items, String token) {
        this.items = items;
        this.token = token;
    }

    public void setItems(List<ContentEntry> items) {
        this.items = items;
    }

    public List<ContentEntry> getItems() {
        return items;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
