/*
 * Holds a request URL, a token and a retry limit, all set by the one constructor.
 */
package app.media.model;

public class RequestConfig {

    public String url;
    /**
     * The initializer of 6 is always replaced, because the sole constructor assigns maxRetries.
     */
    public int maxRetries = 6;
    public String token;

    public RequestConfig(int maxRetries, String url, String token) {
        this.maxRetries = maxRetries;
        this.url = url;
        this.token = token;
    }
}
