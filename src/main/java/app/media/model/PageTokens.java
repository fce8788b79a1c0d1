/*
 * Plain mutable holder for the results of FacebookClient's token lookups. The tests show
 * getFriendsTokens leaving clientRevision null, while getVideoTokens fills it with a number kept
 * as a string.
 */
package app.media.model;

/**
 * The three tokens a Facebook page carries for loading its collections; any of them may be null.
 */
public class PageTokens {

    public String collectionToken;
    public String pageletToken;
    public String clientRevision;

    public PageTokens(String collectionToken, String pageletToken, String clientRevision) {
        this.collectionToken = collectionToken;
        this.pageletToken = pageletToken;
        this.clientRevision = clientRevision;
    }
}
