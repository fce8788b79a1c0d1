/*
 * Each test queues canned answers on a MockWebServer, calls FacebookClient, and then checks both
 * what the client parsed and the request it sent. Before each test the shared static httpClient is
 * replaced by one whose interceptor rewrites the scheme, host and port to the local server, and
 * afterwards it is reset to null. The server serves answers in the order they were queued, one per
 * request, so a test must queue exactly as many answers as the requests its calls make and take
 * the requests back in that same order.
 */
package app.facebook.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.Progress;
import app.media.model.ItemGroup;
import app.media.model.MediaMetadata;
import app.media.model.PageTokens;
import app.media.model.VideoDetails;
import app.media.model.WebUtils;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * FacebookClient against a local server: httpClient sends every request there, and keeps the
 * host it was meant for in X-Original-Host.
 */
public class FacebookClientTest {

    /**
     * Put in front of every JSON answer; the tests expect the client's JSON readers to skip it
     * before parsing.
     */
    public static final String PREFIX = "for (;;);";

    /**
     * As a JUnit rule, the server is started before each test and shut down after it.
     */
    @Rule
    public MockWebServer server = new MockWebServer();
    public FacebookClient client;

    @Before
    public void redirectToServer() {
        // retryOnConnectionFailure(false) makes a broken connection reach the client as an error
        // instead of being retried, which the truncated answer in the full-size test depends on.
        FacebookClient.httpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false).addInterceptor(chain -> {
            Request request = chain.request();
            // The path and query are kept and only the scheme, host and port change, so an https
            // request for any host becomes plain http to the local port.
            HttpUrl local = request.url().newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(request.newBuilder().url(local).header("X-Original-Host", request.url().host()).build());
        }).build();
        // As the assertions use them: user agent agent, a cookie whose c_user gives the user id
        // 123, fb_dtsg DTSG, dtsg_ag DTSGAG and __ajax__ AJAX.
        client = new FacebookClient("agent", "xs=abc; c_user=123; fr=x", "DTSG", "DTSGAG", "REV", "AJAX", false);
    }

    @After
    public void forgetClient() {
        // The field is static, so clearing it stops the redirecting client, which is bound to a
        // server that has now stopped, from being reused outside this test.
        FacebookClient.httpClient = null;
    }

    public void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    @Test
    public void getVideoLinksPicksSdHdAndAudioRows() throws Exception {
        // The header row of th cells yields no link. With both an SD row and a later sd row, the
        // expected src is the sd row's link, HD 720p counts as HD, and the Audio row's link is
        // expected in the title.
        answer("<div class='downloadSection'><table><tr><th>q</th><th>size</th><th>link</th></tr>"
                + "<tr><td>SD</td><td>1 MB</td><td><a href='http://v/upper-sd'>x</a></td></tr>"
                + "<tr><td>HD 720p</td><td>5 MB</td><td><a href='http://v/hd'>x</a></td></tr>"
                + "<tr><td>sd</td><td>2 MB</td><td><a href='http://v/sd'>x</a></td></tr>"
                + "<tr><td>Audio</td><td>1 KB</td><td><a href='http://v/audio'>x</a></td></tr></table></div>");
        VideoDetails details = client.getVideoLinks("42");
        assertEquals("http://v/sd", details.getSrc());
        assertEquals("http://v/hd", details.getHdSrc());
        assertEquals("http://v/audio", details.getTitle());
        assertEquals("42", details.getId());
        // Only one request is made: the page of the link service.
        RecordedRequest request = server.takeRequest();
        assertEquals("bitdownloader.com", request.getHeader("X-Original-Host"));
        // The video parameter carries the video's page address, built from the id.
        assertEquals("https://www.facebook.com/42", request.getRequestUrl().queryParameter("video"));
        assertEquals(WebUtils.USER_AGENT, request.getHeader("User-Agent"));
        // No cookie header, so the session cookie is not sent to the link service.
        assertNull(request.getHeader("cookie"));
    }

    @Test
    public void getVideoLinksWithNoRowsIsEmptyAndWithNoPageFails() throws Exception {
        answer("<div class='downloadSection'><table><tr><th>q</th><th>size</th><th>link</th></tr></table></div>");
        // A table with only a header row gives empty links rather than an exception.
        assertEquals("", client.getVideoLinks("42").getSrc());
        // A page without the download section makes getVideoLinks throw IOException.
        answer("<html>no section</html>");
        try {
            client.getVideoLinks("43");
            // Reached only if the call returns normally; this error is not an IOException, so the
            // catch below lets it through.
            throw new AssertionError("no IOException");
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void parseHdAndAudioUrlInBothQuoteForms() {
        // The HD link is the BaseURL after the hd quality marker; the earlier BaseURL before the
        // marker is ignored. \/ becomes / and the escapes \3d and \26, each with its trailing
        // space, become = and &.
        String escaped = "x BaseURL>http://early\\\\u003C FBQualityClass=\\\\\"hd\\\\\" BaseURL>https:\\/\\/v\\/hd?a\\3d 1\\26 b\\3d 2\\\\u003C";
        assertEquals("https://v/hd?a=1&b=2", client.parseHdUrl(escaped));
        // The HTML-entity form, with &quot; and &gt; in place of escaped quotes and >, gives the
        // same URL, with &amp; turned into &.
        String entities = "FBQualityClass=\\\\&quot;hd\\\\&quot; BaseURL&gt;https://v/hd?a=1&amp;b=2\\\\u003C";
        assertEquals("https://v/hd?a=1&b=2", client.parseHdUrl(entities));
        // Without an hd marker, or with empty input, the result is null.
        assertNull(client.parseHdUrl("FBQualityClass=sd"));
        assertNull(client.parseHdUrl(""));

        // The audio URL is the BaseURL after an audio mimeType, and unlike the HD one it is
        // returned still escaped.
        String audio = "mimeType=\\\\\"audio/mp4\\\\\" BaseURL>https:\\/\\/v\\/a\\\\u003C";
        assertEquals("https:\\/\\/v\\/a", client.parseAudioUrl(audio));
        // The entity form is not recognised for audio, and null input gives null instead of
        // throwing.
        assertNull(client.parseAudioUrl("mimeType=\\\\&quot;audio BaseURL&gt;x\\\\u003C"));
        assertNull(client.parseAudioUrl(null));
    }

    @Test
    public void getFullSizeUrlReadsRedirectAndFallsBackToAttachment() throws Exception {
        // First the client tries the view_full_size page and takes the unescaped target of its
        // script redirect.
        answer("<script>document.location.href=\"https:\\/\\/scontent.x\\/p.jpg?a\\3d 1\";</script>");
        assertEquals("https://scontent.x/p.jpg?a=1", client.getFullSizeUrl("77"));
        RecordedRequest request = server.takeRequest();
        // Only the path up to the first & is compared, because the client appends further query
        // parameters after fbid.
        assertEquals("/photo/view_full_size/?fbid=77", request.getPath().substring(0, request.getPath().indexOf('&')));

        // The body is shorter than its Content-Length and the connection drops, so reading the
        // first answer fails and the client falls back to the photo's own page. There the link is
        // read from the attachment markup inside the HTML comment.
        server.enqueue(new MockResponse().setBody("cut").setHeader("Content-Length", 100).setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
        answer("<div class='hidden_elem'><code><!-- <div class=\"desc attachment\"><a href=\"https://scontent.x/big.jpg\">p</a></div> --></code></div>");
        assertEquals("https://scontent.x/big.jpg", client.getFullSizeUrl("78"));
        // Discards the failed view_full_size request; the second request is the fallback to the
        // photo's page.
        server.takeRequest();
        assertTrue(server.takeRequest().getPath().startsWith("/78?"));

        // A page without a redirect also makes the client fall back to the photo's page.
        answer("<html>no redirect</html>");
        answer("<div class='hidden_elem'><code><!-- <div class=\"desc attachment\"><a href=\"https://scontent.x/big2.jpg\">p</a></div> --></code></div>");
        assertEquals("https://scontent.x/big2.jpg", client.getFullSizeUrl("79"));
        server.takeRequest();
        assertTrue(server.takeRequest().getPath().startsWith("/79?"));
    }

    @Test
    public void fetchAlbumPhotosSendsDataAndParsesPhotos() throws Exception {
        // The payload is HTML inside JSON. Each data-fbid block gives one item, whose id is the
        // fbid in its link, not the data-fbid, and whose name is the url(...) in the style of its
        // img or i element. The set parameter of the first link becomes the cursor.
        answer(PREFIX + new JSONObject().put("payload", "<div data-fbid='1'><a href='https://www.facebook.com/photo.php?fbid=555&amp;set=a.9'>"
                + "<img class='img' style=\"background-image: url('https://scontent.x/t.jpg');\"></a></div>"
                + "<div data-fbid='2'><a href='https://www.facebook.com/photo.php?fbid=556'><i class='img' style=\"url('https://scontent.x/u.jpg')\"></i></a></div>"));
        // 9 is the album's set and 1000 the last fbid; both come back in the request's data JSON.
        ItemGroup group = client.fetchAlbumPhotos("9", 1000L);
        assertEquals("a.9", group.getCursor());
        assertEquals(2, group.getItems().size());
        assertEquals("555", group.getItems().get(0).getId());
        assertEquals("https://scontent.x/t.jpg", group.getItems().get(0).getName());
        assertEquals("556", group.getItems().get(1).getId());
        assertEquals("https://scontent.x/u.jpg", group.getItems().get(1).getName());

        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/ajax/pagelet/generic.php/TimelinePhotosAlbumPagelet", url.encodedPath());
        JSONObject data = new JSONObject(url.queryParameter("data"));
        assertEquals(1000L, data.getLong("last_fbid"));
        // Page size is fixed at 32 whatever the caller asks.
        assertEquals(32, data.getInt("fetch_size"));
        assertEquals("9", data.getString("set"));
        assertEquals("AJAX", url.queryParameter("__ajax__"));
        // This request goes to the www host, so dtsg_ag is left out while fb_dtsg is sent.
        assertNull(url.queryParameter("dtsg_ag"));
        assertEquals("DTSG", url.queryParameter("fb_dtsg"));
    }

    @Test
    public void getFriendsTokensAndGetVideoTokens() throws Exception {
        StringBuilder pad = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            pad.append('x');
        }
        // The collection token is taken from the id of the pagelet_timeline_app_collection div,
        // and the pagelet token from pagelet_token:"...", after 200 filler characters.
        answer(pad + "<div id=\"pagelet_timeline_app_collection_777:2:1\">" + "friends_all" + " pagelet_token:\"PT\"");
        PageTokens friends = client.getFriendsTokens();
        assertEquals("777:2:1", friends.collectionToken);
        assertEquals("PT", friends.pageletToken);
        assertNull(friends.clientRevision);
        // The friends page is the user's own, with 123 taken from c_user.
        assertEquals("/123/friends", server.takeRequest().getRequestUrl().encodedPath());

        // Video tokens come from three scripts: pagelet_token, the token after
        // VideosByUserAppCollectionPagelet, and the numeric client_revision, which is returned as
        // a string.
        answer("<script>x = {pagelet_token:\"VT\", __html: 1}</script>"
                + "<script>VideosByUserAppCollectionPagelet, {token:\"42:5:1\"} " + pad + "</script>"
                + "<script>{\"client_revision\":1234,}</script>");
        PageTokens videos = client.getVideoTokens("42");
        assertEquals("42:5:1", videos.collectionToken);
        assertEquals("VT", videos.pageletToken);
        assertEquals("1234", videos.clientRevision);
        assertEquals("/42/videos", server.takeRequest().getRequestUrl().encodedPath());

        // A page without any of the markers gives null tokens rather than an exception.
        answer("nothing");
        PageTokens none = client.getVideoTokens("42");
        assertNull(none.collectionToken);
        assertNull(none.pageletToken);
    }

    @Test
    public void pollMessagesParsesMsgAndRetriesOnce() throws Exception {
        // Each buddyList entry becomes one MediaMetadata, with the key in title, lat in sizeBytes,
        // vc in height and p in width; the empty entry for 200 still counts, so there are two.
        answer(PREFIX + "{\"t\":\"msg\",\"ms\":[{},{\"buddyList\":{\"100\":{\"lat\":5,\"vc\":2,\"p\":1},\"200\":{}}}]}");
        client.clientId = "cid";
        List<MediaMetadata> buddies = client.pollMessages(false, "S1", "P1", 3);
        assertEquals(2, buddies.size());
        // The order of the two entries is not fixed, so the entry is found by its title.
        MediaMetadata first = "100".equals(buddies.get(0).title) ? buddies.get(0) : buddies.get(1);
        assertEquals(5L, first.sizeBytes);
        assertEquals(2, first.height);
        assertEquals(1, first.width);
        RecordedRequest poll = server.takeRequest();
        // The last argument, 3, becomes the leading number of the host and is also sent as
        // msgs_recv.
        assertEquals("3-edge-chat.facebook.com", poll.getHeader("X-Original-Host"));
        HttpUrl url = poll.getRequestUrl();
        // channel is p_ followed by the c_user id, and fb_dtsg is not sent on this call.
        assertEquals("p_123", url.queryParameter("channel"));
        assertEquals("S1", url.queryParameter("sticky_token"));
        assertEquals("cid", url.queryParameter("clientid"));
        assertEquals("3", url.queryParameter("msgs_recv"));
        assertNull(url.queryParameter("fb_dtsg"));

        // After a fullReload answer the client retries once, with its default sticky token and
        // pool in place of S1 and P1; the second fullReload ends the call with null.
        answer(PREFIX + "{\"t\":\"fullReload\"}");
        answer(PREFIX + "{\"t\":\"fullReload\"}");
        assertNull(client.pollMessages(false, "S1", "P1", 0));
        server.takeRequest();
        url = server.takeRequest().getRequestUrl();
        assertEquals(FacebookClient.DEFAULT_STICKY_TOKEN, url.queryParameter("sticky_token"));
        assertEquals(FacebookClient.DEFAULT_STICKY_POOL, url.queryParameter("sticky_pool"));

        // An lb answer carries new sticky values, and the retry uses S2 and P2 from it; the second
        // lb ends the call with null.
        answer(PREFIX + "{\"t\":\"lb\",\"lb_info\":{\"sticky\":\"S2\",\"pool\":\"P2\"}}");
        answer(PREFIX + "{\"t\":\"lb\",\"lb_info\":{\"sticky\":\"S3\",\"pool\":\"P3\"}}");
        assertNull(client.pollMessages(false, null, null, 0));
        server.takeRequest();
        url = server.takeRequest().getRequestUrl();
        assertEquals("S2", url.queryParameter("sticky_token"));
        assertEquals("P2", url.queryParameter("sticky_pool"));
        // Five requests in all: one for the first call and two for each call that retried, so no
        // call retries more than once.
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void updatePrivacyPostsItsForm() throws Exception {
        answer(PREFIX + "{\"payload\":{}}");
        client.updatePrivacy("ENT", "PRIV");
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/privacy/selector/update/", request.getPath());
        // The form body is read as a query string to get its fields.
        Map<String, String> form = WebUtils.parseQueryParams("?" + request.getBody().readUtf8());
        assertEquals("ENT", form.get("ent_id"));
        assertEquals("PRIV", form.get("post_param"));
        assertEquals("stream", form.get("render_location_enum"));
        assertEquals("DTSG", form.get("fb_dtsg"));
        // The form carries fb_dtsg but not dtsg_ag.
        assertFalse(form.containsKey("dtsg_ag"));
    }

    @Test
    public void requestHelpersSendQueryOrFormAndReadTheAnswer() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("q", "v w");
        // The caller's fb_dtsg is meant to override the client's DTSG, and q's space checks that
        // values are encoded and decoded.
        params.put("fb_dtsg", "MINE");

        answer("page");
        assertEquals("page", client.getPage("https://m.facebook.com/p", params, false));
        RecordedRequest request = server.takeRequest();
        assertEquals("v w", request.getRequestUrl().queryParameter("q"));
        assertEquals("MINE", request.getRequestUrl().queryParameter("fb_dtsg"));
        // On the m. host, dtsg_ag is added next to the caller's parameters.
        assertEquals("DTSGAG", request.getRequestUrl().queryParameter("dtsg_ag"));
        assertEquals("agent", request.getHeader("User-Agent"));
        assertEquals("xs=abc; c_user=123; fr=x", request.getHeader("cookie"));

        answer("page");
        client.getPage("https://m.facebook.com/p", params, true);
        // With the flag true, getPage sends only the caller's two parameters.
        assertEquals(2, server.takeRequest().getRequestUrl().querySize());

        answer(PREFIX + "{\"a\":1}");
        assertEquals(1, client.getJson("https://m.facebook.com/j", params, false).getInt("a"));
        // For getJson the flag works the other way round: false sends only the two parameters, and
        // true adds merged ones such as __user.
        assertEquals(2, server.takeRequest().getRequestUrl().querySize());
        answer(PREFIX + "{\"a\":2}");
        assertEquals(2, client.getJson("https://m.facebook.com/j", params, true).getInt("a"));
        assertEquals("123", server.takeRequest().getRequestUrl().queryParameter("__user"));

        answer(PREFIX + "{\"payload\":{\"b\":3}}");
        // postForm sends the parameters as a POST body and returns the payload object of the
        // answer.
        assertEquals(3, client.postForm("https://m.facebook.com/f", params, true).getInt("b"));
        request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        Map<String, String> form = WebUtils.parseQueryParams("?" + request.getBody().readUtf8());
        // Only the caller's two fields are sent, so the flag true leaves the client's defaults out
        // of the form here too.
        assertEquals(2, form.size());
        assertEquals("v w", form.get("q"));

        // A null value is left out, so the query below still has two entries.
        params.put("skipped", null);
        answer(PREFIX + "{\"payload\":{\"c\":4}}");
        assertEquals(4, client.postPayload("https://m.facebook.com/g", params, true).getInt("c"));
        request = server.takeRequest();
        // postPayload sends a GET request with the parameters in the query and returns the payload
        // object.
        assertEquals("GET", request.getMethod());
        assertEquals(2, request.getRequestUrl().querySize());

        // Without a payload key, the call throws JSONException.
        answer(PREFIX + "{\"other\":{}}");
        try {
            client.postPayload("https://m.facebook.com/g", params, false);
            throw new AssertionError("no payload");
        } catch (org.json.JSONException expected) {
        }
    }

    @Test
    public void mergeParamsRules() {
        Map<String, Object> params = new HashMap<>();
        params.put("fb_dtsg", "MINE");
        // The merged map keeps the caller's fb_dtsg and adds dtsg_ag for the m. host, while
        // client.params still holds DTSG.
        Map<String, Object> merged = client.mergeParams(params, "https://m.facebook.com/x");
        assertEquals("MINE", merged.get("fb_dtsg"));
        assertEquals("DTSGAG", merged.get("dtsg_ag"));
        assertEquals("DTSG", client.params.get("fb_dtsg"));
        // Null params give back the client's own params for an m. URL.
        assertEquals(client.params, client.mergeParams(null, "https://m.facebook.com/x"));
        // URLs on other hosts get no dtsg_ag.
        assertFalse(client.mergeParams(null, "https://www.facebook.com/x").containsKey("dtsg_ag"));
        // __user comes from the value of the c_user cookie, 9 here.
        assertEquals("9", new FacebookClient("a", "c_user=9", "d", "e", "r", "x", false).mergeParams(null, "u").get("__user"));
    }

    @Test
    public void getClientWithProgressReportsTheBodyAsItIsRead() throws Exception {
        // Cleared so that getClient builds a new client carrying this progress listener instead of
        // returning the redirecting one.
        FacebookClient.httpClient = null;
        final List<long[]> reports = new ArrayList<>();
        OkHttpClient progressClient = FacebookClient.getClient(new Progress() {
            @Override
            public void onProgress(long currentSize, long calcMax, boolean isFinished) {
                reports.add(new long[]{currentSize, calcMax, isFinished ? 1 : 0});
            }
        });
        // The client is cached, so a later call, even with null, returns the same instance and the
        // first listener stays attached.
        assertSame(progressClient, FacebookClient.getClient(null));
        answer("0123456789");
        // The request goes to server.url directly, so no redirect is needed.
        try (Response response = progressClient.newCall(new Request.Builder().url(server.url("/file")).build()).execute()) {
            assertEquals("0123456789", response.body().string());
        }
        // The last report has read 10 of 10 bytes and is marked finished; the first one is not
        // finished yet.
        long[] last = reports.get(reports.size() - 1);
        assertEquals(10L, last[0]);
        assertEquals(10L, last[1]);
        assertEquals(1L, last[2]);
        assertEquals(0L, reports.get(0)[2]);
    }
}
