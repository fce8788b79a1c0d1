/*
 * Wraps one logged-in web session, held as a cookie, a user agent and several request tokens, and
 * uses it to fetch pages and ajax endpoints, pull media links and tokens out of the returned HTML
 * and script text, post a privacy change and poll a chat endpoint. Request methods can lay the
 * caller's fields over a shared default map built by the long constructor, then send them through
 * one static OkHttp client with the same session headers. The JSON helpers drop a fixed
 * nine-character prefix before parsing, and postForm and postPayload return only the inner payload
 * object. Most scraping helpers catch their own failures and return partial, empty or null results
 * instead of throwing. The long constructor, or manual filling of the fields, must come before any
 * request or token setter, since it creates the default map those methods read and write.
 */
package app.facebook.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import app.callback.Progress;
import app.media.model.DownloadLinks;
import app.media.model.ItemGroup;
import app.media.model.MediaMetadata;
import app.media.model.PageTokens;
import app.media.model.UserInfo;
import app.media.model.VideoDetails;
import app.media.model.VideoQuality;
import app.media.model.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session state lives in public mutable fields on each instance, while the HTTP client is static,
 * so every instance sends its requests through the same client.
 */
public class FacebookClient {

    public String getDtsg() {
        return dtsg;
    }

    /**
     * Sent as fb_dtsg. setDtsg keeps this field and the default map in step; assigning the public
     * field directly changes only the field, not what requests send.
     */
    public String dtsg;

    public String getRev() {
        return rev;
    }

    /**
     * Sent as __rev; as with dtsg, only setRev also updates the default map.
     */
    public String rev;

    public String getAjaxToken() {
        return ajaxToken;
    }

    /**
     * The constructor never sets this field, so it stays null until setDtsgAg is called, even
     * though the constructor already puts the same token into the default map.
     */
    public String dtsgAg;
    public String userAgent;
    /**
     * Sent as the cookie header on every request, and read once in the constructor for the c_user
     * value that becomes userId.
     */
    public String cookie;
    /**
     * Forms the friends page path and the channel, uid and viewer_uid fields of a chat poll.
     */
    public String userId;
    /**
     * When true, request maps, keys with their values, status codes and parsed bodies are printed
     * to standard output.
     */
    public boolean debug;
    public static final String REFERER_HEADER = "Referer";
    public static final String TITLE_KEY = "title";

    /**
     * Sent as the Origin header by getPage, postForm and postPayload; request URLs themselves are
     * always passed in full by the callers.
     */
    public static String BASE_URL = "https://m.facebook.com";

    /**
     * Shared by all instances. getClient creates it on first use and replaces it whenever it is
     * called with a progress listener.
     */
    public static OkHttpClient httpClient;

    public static final String PRIVACY_UPDATE_URL = "https://www.facebook.com/privacy/selector/update/";
    public static String ALL_PHOTOS_URL = "https://www.facebook.com/ajax/pagelet/generic.php/AllPhotosAppCollectionPagelet?dpr=2";
    public static String PHOTO_VIEWER_URL = "https://www.facebook.com/ajax/pagelet/generic.php/PhotoViewerInitPagelet?dpr=2";
    /**
     * Ajax endpoint that fetchAlbumPhotos queries through getPage; its JSON answer carries the
     * album HTML under payload.
     */
    public static String TIMELINE_ALBUM_URL = "https://www.facebook.com/ajax/pagelet/generic.php/TimelinePhotosAlbumPagelet";

    public static final String ALBUM_SET_URL = "https://m.facebook.com/media/set/?set=%s&s=%s";
    public static final String SENDING_WAVE = "$$SENDING_WAVE$$";
    public static final String SEARCH_URL = "https://m.facebook.com/search/%s/?q=%s&source=filter&isTrending=0&__m_async_page__=&__big_pipe_on__=&fb_dtsg_ag=%s";

    /**
     * In this class it only serializes the nested data map that fetchAlbumPhotos sends.
     */
    public Gson gson;

    /**
     * Sent as clientid in chat polls. No method of this class assigns it, so callers set it before
     * calling pollMessages.
     */
    public String clientId;

    /**
     * Default request fields that mergeParams copies into outgoing requests. The no-argument
     * constructor leaves it null, so the token setters and mergeParams need it filled first.
     */
    public Map<String, Object> params;
    /**
     * Used together with DEFAULT_STICKY_TOKEN whenever pollMessages receives a null or empty
     * sticky value, including on a fullReload retry.
     */
    public static final String DEFAULT_STICKY_POOL = "ratn0c01_chatproxy-regional";
    public static final String DEFAULT_STICKY_TOKEN = "502";

    public enum SourceType {
        ALBUM, GROUP, PAGE, USER, POST
    }

    /**
     * Creates only the Gson instance. params, cookie, user agent and userId stay null, so they
     * must be filled before any request or token setter is used.
     */
    public FacebookClient() {
        gson = new Gson();
    }

    /**
     * Returns the shared client, building it with 20-second connect, write and read timeouts when
     * none exists yet. A non-null progress always builds a new client whose network interceptor
     * wraps each response body in ProgressResponseBody, so reading the body reports to the
     * listener. That client replaces the shared one, so later getClient(null) calls keep reporting
     * to the same listener.
     */
    public static OkHttpClient getClient(Progress progress) {
        if (httpClient == null || progress!=null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS);
            if(progress!=null) {
                final Progress progressListener = progress;
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The body is swapped after proceed returns, so the wrapper sits around
                        // the network response that the caller later reads.
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder().body(
                                new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                    }
                });
            }
            httpClient = builder.build();
        }

        return httpClient;
    }

    /**
     * Stores the token under both dtsg_ag and fb_dtsg_ag. mergeParams removes dtsg_ag for
     * desktop-host URLs, so desktop requests carry only fb_dtsg_ag.
     */
    public void setDtsgAg(String dtsgAg) {
        this.dtsgAg = dtsgAg;
        params.put("dtsg_ag",dtsgAg);
        params.put("fb_dtsg_ag",dtsgAg);
    }

    public void setDtsg(String dtsg) {
        this.dtsg = dtsg;
        params.put("fb_dtsg", dtsg);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Unlike the other token setters, this one leaves params alone; fetchAlbumPhotos reads the
     * field directly when it sends __ajax__.
     */
    public void setAjaxToken(String ajaxToken) {
        this.ajaxToken = ajaxToken;
    }

    public String ajaxToken;

    public void setRev(String rev) {
        this.rev = rev;
        params.put("__rev", rev);
    }

    /**
     * Asks the download service, through DownloadLinks, for a page about the desktop-host path
     * given by url, then reads each data row of the downloadSection tables into a VideoQuality. A
     * page without that section makes selectFirst give null, and the following select throws. That
     * failure, like any other, is printed and becomes null, which getVideoLinks turns into an
     * IOException.
     */
    private ArrayList<VideoQuality> requestLink(String url){
        try {
            String page = DownloadLinks.fetchPage(DownloadLinks.serviceUrl + DownloadLinks.buildQuery(new DownloadLinks.QueryParam("video", "https://www.facebook.com/" + url)), "");

            Element document = Jsoup.parse(page);
            Element div = document.selectFirst("div.downloadSection");

            // extracting quality equivalent links
            ArrayList<VideoQuality> linkList = new ArrayList<>();

            Elements links = div.select("table").select("tr");
            // the first row is the table header
            for (int i = 1; i < links.size(); i++) {
                Element row = links.get(i);
                Elements cells = row.select("td");

                // The resolution text is what getVideoLinks matches against, and the download
                // label is what it hands back as the link.
                String resolution = DownloadLinks.extractColumn(cells, DownloadLinks.LinkColumn.RESOLUTION);
                String fileSize = DownloadLinks.extractColumn(cells, DownloadLinks.LinkColumn.SIZE);
                String label = DownloadLinks.extractColumn(cells, DownloadLinks.LinkColumn.DOWNLOAD);
                linkList.add(new VideoQuality(resolution, fileSize, label));
            }
            return linkList;
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The manifest can arrive with quotes as backslash escapes or as &quot; entities, so both
     * markers are tried. Cutting the text at the hd marker makes the first BaseURL match the hd
     * one rather than an earlier quality.
     */
    public String parseHdUrl(String response) {
        // Null or empty input, and input that has neither form of the hd marker, both give null.
        if (!AppUtils.isNullOrEmpty(response)) {
            if (response.contains("FBQualityClass=\\\\\"hd\\\\\"")) {
                // Example: if an sd BaseURL appears before the hd marker and an hd BaseURL after
                // it, the cut starts at the marker, so the lazy group captures the hd address and
                // not the sd one.
                String hdSection = response.substring(response.indexOf("FBQualityClass=\\\\\"hd\\\\\""));
                // The lazy group stops at the first end marker, an escaped less-than sequence
                // written with a doubled backslash, so exactly one URL is captured.
                String hdUrl = AppUtils.firstMatch(hdSection, Pattern.quote("BaseURL>") + "(.*?)" + Pattern.quote("\\\\u003C"));
                hdUrl = AppUtils.unescapeUrl(hdUrl);
                return hdUrl;
            } else if (response.contains("FBQualityClass=\\\\&quot;hd")) {
                String hdSection = response.substring(response.indexOf("FBQualityClass=\\\\&quot;hd"));
                // In the entity form the tag close is written as &gt;, so the start marker changes
                // to match while the end marker stays the same.
                String hdUrl = AppUtils.firstMatch(hdSection, Pattern.quote("BaseURL&gt;") + "(.*?)" + Pattern.quote("\\\\u003C"));
                hdUrl = AppUtils.unescapeUrl(hdUrl);
                return hdUrl;
            }
        }
        return null;
    }

    /**
     * Uses the same cut-then-match approach as parseHdUrl, starting at the first audio mimeType so
     * the first BaseURL after it is taken. Only the backslash-escaped quote form is recognised,
     * and the capture is returned without the unescaping that parseHdUrl applies. Errors are
     * printed and give null.
     */
    public String parseAudioUrl(String response) {
        if (!AppUtils.isNullOrEmpty(response)) {
            try {
                if (response.contains("mimeType=\\\\\"audio")) {
                    String audioSection = response.substring(response.indexOf("mimeType=\\\\\"audio"));
                    String audioUrl = AppUtils.firstMatch(audioSection, Pattern.quote("BaseURL>") + "(.*?)" + Pattern.quote("\\\\u003C"));

                    return audioUrl;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fetches the mobile-host page at followup and checks the code blocks inside hidden elements,
     * whose content is an HTML comment. The first block mentioning desc attachment is parsed again
     * as HTML, and the href of its link containing scontent is returned. Returns null when no
     * block matches; Jsoup's attr gives an empty string when a block matches but holds no such
     * link.
     */
    public String getAttachmentUrl(String followup) throws IOException, JSONException {
        String result=null;
        String response = getPage("https://m.facebook.com/" + followup,null,false);
        Element doc = Jsoup.parse(response);
        Elements codes = doc.select("div.hidden_elem code");
        for(Node code: codes){
            if(code.toString().contains("desc attachment")){
                // Assumes the first child of the matching code element is a Comment node; any
                // other node type throws ClassCastException to the caller.
                Element codeDoc = Jsoup.parse(((Comment) code.childNodes().get(0)).getData());
                result = codeDoc.select("div.desc.attachment a[href*=scontent]").attr("href");
                break;
            }
        }

        return result;
    }

    /**
     * Gets the quality rows from requestLink and scans them in list order for the first row whose
     * resolution contains sd, the first whose lowercased resolution contains hd, and the first
     * whose lowercased resolution contains audio. The returned object is a new VideoDetails built
     * from those three labels, each an empty string when nothing matched, plus the id. Example:
     * resolutions 360p sd, 720p HD and audio only give the sd, hd and audio labels of rows one,
     * two and three.
     */
    public VideoDetails getVideoLinks(String id) throws IOException, JSONException {
        VideoDetails videoDetails = new VideoDetails();
        String videoUrl = "";
        ArrayList<VideoQuality> videoQualityList = requestLink(id);
        // requestLink gives null when the download page could not be fetched or read.
        if (videoQualityList == null) {
            throw new IOException("No download page for video " + id);
        }
        for (int i = 0;i<videoQualityList.size();i++)
        {

            // This check is case-sensitive, while the hd and audio checks below lowercase the
            // resolution first.
            if(videoQualityList.get(i).getResolution().contains("sd")){
                videoDetails.setSrc(videoQualityList.get(i).getLabel());
                videoUrl = videoQualityList.get(i).getLabel();
                videoDetails.setDuration(videoQualityList.get(i).getFileSize());
                break;
            }
        }

        String videoUrlHd = "";
        for (int i = 0;i<videoQualityList.size();i++)
        {

            if(videoQualityList.get(i).getResolution().toLowerCase().contains("hd")) {
                videoDetails.setHdSrc(videoQualityList.get(i).getLabel());
                videoUrlHd = videoQualityList.get(i).getLabel();
                videoDetails.setDuration(videoQualityList.get(i).getFileSize());
                break;
            }
        }

        //audio
        String videoUrlAudio = "";
        for (int i = 0;i<videoQualityList.size();i++)
        {

            if(videoQualityList.get(i).getResolution().toLowerCase().contains("audio")) {
                videoDetails.setTitle(videoQualityList.get(i).getLabel());
                videoUrlAudio = videoQualityList.get(i).getLabel();
                videoDetails.setDuration(videoQualityList.get(i).getFileSize());
                break;
            }
        }
        videoDetails = new VideoDetails(videoUrl, videoUrlHd, videoUrlAudio, id);

        return videoDetails;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Prints each request's URL, connection and headers, then the response URL, elapsed time and
     * headers. It only runs on a client whose builder has it added.
     */
    public static class LoggingInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            System.out.println(String.format("OkHttp: Sending request %s on %s%n%s",request.url(), chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            // Dividing by 1e6 turns nanoseconds into milliseconds; for example, 15,300,000 ns
            // prints as 15.3ms.
            long t2 = System.nanoTime();
            System.out.println(String.format("OkHttp: Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            return response;
        }
    }

    /**
     * Sends a GET with the fields as query parameters plus the session headers and returns the
     * body text. With customPayload false, the merged map replaces the caller's map. With true,
     * the caller's map is sent as is, so it must be non-null; mergeParams still runs, but only for
     * the debug print. Each value goes out through toString, so a null value throws.
     */
    public String getPage(String url, Map<String, Object> params, boolean customPayload) throws IOException {
        Map<String, Object> mergedParams = mergeParams(params, url);

        if(debug) {
            System.out.println(mergedParams);
        }

        if(!customPayload){
            params = mergedParams;
        }

        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        for ( String key : params.keySet() ) {
            if(debug) {
                System.out.print(key + "\t");
                System.out.println(params.get(key).toString());
            }
            // addQueryParameter percent-encodes keys and values, so callers pass raw text such as
            // serialized JSON.
            httpBuilder.addQueryParameter(key, params.get(key).toString());
        }

        // All four request methods use this header shape; only Origin and the authority header
        // differ, with getJson naming the chat edge host and postForm the mobile host.
        Response response = FacebookClient.getClient(null).newCall(new Request.Builder()
                .header("User-Agent",userAgent)
                .addHeader("cookie",this.cookie)
                .addHeader(REFERER_HEADER,"https://m.facebook.com/")
                .addHeader("Origin", FacebookClient.BASE_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .addHeader("sec-fetch-site", "same-origin")
                .addHeader("sec-fetch-mode", "cors")
                .url(httpBuilder.build().toString())
                .build()
        ).execute();
        if(debug) {
            System.out.println(response.code());
            System.out.println(response.toString());
        }

        // Reading the body as a string also consumes it. The status code is not examined, so an
        // error page comes back as ordinary text.
        return response.body().string();
    }

    /**
     * A GET like getPage that parses the body as JSON, where withDefaults picks merged or raw
     * fields. pollMessages passes false, so chat polls send only their own fields and none of the
     * session tokens. A body shorter than nine characters throws StringIndexOutOfBoundsException
     * before parsing.
     */
    public JSONObject getJson(String url, Map<String, Object> postParams, boolean withDefaults) throws IOException, JSONException {
        if(debug) {
            System.out.println("_get4edges: " + url);
        }

        Map<String, Object> params;
        if(withDefaults){
            params = mergeParams(postParams,url);
        }else {
            params = postParams;
        }

        if(debug) {
            System.out.println(params);
        }

        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        for ( String key : params.keySet() ) {
            if(debug) {
                System.out.print(key + "\t");
                System.out.println(params.get(key).toString());
            }
            httpBuilder.addQueryParameter(key, params.get(key).toString());
        }

        Response response = FacebookClient.getClient(null).newCall(new Request.Builder()
                .header("User-Agent",userAgent)
                .addHeader("cookie",this.cookie)
                .addHeader(REFERER_HEADER,"https://m.facebook.com/")
                .addHeader("Origin", "https://m.facebook.com")
                .addHeader("authority", "3-edge-chat.facebook.com")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .addHeader("sec-fetch-site", "same-origin")
                .addHeader("sec-fetch-mode", "cors")
                .url(httpBuilder.build().toString())
                .build()
        ).execute();
        if(debug) {
            System.out.println(response.code());
            System.out.println(response.toString());
        }

        // skip the 9-character anti-JSON-hijacking prefix
        JSONObject result = new JSONObject(response.body().string().substring(9));
        if(debug) {
            System.out.println(result.toString());
        }

        return result;
    }

    /**
     * Sends the fields as a url-encoded form body in a POST instead of the query string, and
     * returns the payload object of the JSON answer; a missing payload key throws JSONException.
     * It prints the URL, the flag and the whole response body even when debug is off.
     */
    public JSONObject postForm(String url, Map<String, Object> postParams, boolean customPayload) throws IOException, JSONException {
        System.out.println("_post: " + url);
        System.out.println("useCustomePayload: " + customPayload);

        Map<String, Object> params;
        if(customPayload){
            params = postParams;
        }else {
            params = mergeParams(postParams,url);
        }

        if(debug) {
            System.out.println(params);
        }

        FormBody.Builder httpBuilder = new FormBody.Builder();
        for ( String key : params.keySet() ) {
            if(debug) {
                System.out.println(key + "\t" +  params.get(key).toString());
            }
            httpBuilder.add(key, params.get(key).toString());
        }

        Response response = FacebookClient.getClient(null).newCall(new Request.Builder()
                .header("User-Agent",userAgent)
                .addHeader("cookie",this.cookie)
                .addHeader(REFERER_HEADER,"https://m.facebook.com/")
                .addHeader("Origin", BASE_URL)
                .addHeader("authority", "m.facebook.com")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .addHeader("sec-fetch-site", "same-origin")
                .addHeader("sec-fetch-mode", "cors")
                .url(url)
                .post(httpBuilder.build())
                .build()
        ).execute();
        if(debug) {
            System.out.println(response.code());
            System.out.println(response.toString());
        }

        String resp = response.body().string();
        System.out.println("response body: " + resp);
        // Applies the same nine-character cut as getJson, so shorter bodies throw here as well.
        JSONObject result = new JSONObject(resp.substring(9));
        if(debug) {
            System.out.println(result.toString());
        }

        return result.getJSONObject("payload");
    }

    /**
     * Sends a GET with the fields in the query string, as getPage does, and returns the payload
     * object of the JSON answer. It is the only one of the four request methods that skips null
     * values instead of failing on them.
     */
    public JSONObject postPayload(String url, Map<String, Object> postParams, boolean customPayload) throws IOException, JSONException {
        Map<String, Object> params;
        if(customPayload){
            params = postParams;
        }else {
            params = mergeParams(postParams,url);
        }

        if(debug) {
            System.out.println(params);
        }

        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();

        if(debug) {
            for ( String key : params.keySet() ) {
                System.out.println(key + "\t" + params.get(key));
            }
        }

        for ( String key : params.keySet() ) {
            if(params.get(key)!=null) {
                httpBuilder.addQueryParameter(key, params.get(key).toString());
            }
        }

        Response response = FacebookClient.getClient(null).newCall(new Request.Builder()
                .header("User-Agent",userAgent)
                .addHeader("cookie",this.cookie)
                .addHeader(REFERER_HEADER,"https://m.facebook.com/")
                .addHeader("Origin", BASE_URL)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "keep-alive")
                .addHeader("sec-fetch-site", "same-origin")
                .addHeader("sec-fetch-mode", "cors")
                .url(httpBuilder.build().toString())
                .build()
        ).execute();
        if(debug) {
            System.out.println(response.code());
            System.out.println(response.toString());
        }

        JSONObject result = new JSONObject(response.body().string().substring(9));
        if(debug) {
            System.out.println(result.toString());
        }

        return result.getJSONObject("payload");
    }

    /**
     * Posts the privacy selector form through postForm with merged defaults and prints either the
     * payload or the stack trace; nothing is returned. ent_id is sent under both ent_id and
     * privacy_fbid, while the privacy_fbid argument is sent as post_param.
     */
    public void updatePrivacy(String ent_id, String privacy_fbid){
        Map<String, Object> _data = new HashMap<String, Object>();
        _data.put("post_param",privacy_fbid);
        _data.put("privacy_fbid",ent_id);
        _data.put("render_location_enum","stream");
        _data.put("is_saved_on_select","true");
        _data.put("ent_id",ent_id);
        _data.put("should_return_tooltip","false");
        _data.put("prefix_tooltip_with_app_privacy","false");
        _data.put("replace_on_select","false");
        _data.put("dpr","2");
        try {
            String response = postForm(PRIVACY_UPDATE_URL,_data,false).toString();
            System.out.println(response);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrapes the desktop friends page of userId for a collection token and a pagelet token; the
     * third PageTokens value is always null here. It first searches a window starting 150
     * characters before friends_all, then falls back to the whole page. The pagelet token is the
     * first pagelet_token value on the page. A failed fetch gives three nulls.
     */
    public PageTokens getFriendsTokens() {

        try {
            String response = getPage("https://www.facebook.com/" + userId + "/friends", null,false);
            if (debug) {
                System.out.println(response);
            }

            String collectionToken=null;
            String pageletToken;

            try{
                // If friends_all is missing or lies in the first 150 characters, the start index
                // is negative and substring throws. The catch then returns at once with only a
                // pagelet token.
                String tempListPanel = response.substring(response.indexOf("friends_all")-150);
                // Tries the collection id suffix first, and takes the first token value in the
                // window only when that comes back empty.
                collectionToken = AppUtils.firstMatch(tempListPanel, Pattern.quote("pagelet_timeline_app_collection_") + "(.*?)" + Pattern.quote("\""));
                if(AppUtils.isNullOrEmpty(collectionToken)){
                    collectionToken = AppUtils.firstMatch(tempListPanel, Pattern.quote("token:\"") + "(.*?)" +Pattern.quote("\""));
                }
                if(debug) {
                    System.out.println("collectionToken: " + collectionToken);
                }

            } catch(Exception ex){
                try {
                    ex.printStackTrace();
                    pageletToken = AppUtils.firstMatch(response, Pattern.quote("pagelet_token:\"") + "(.*?)" + Pattern.quote("\""));
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    return new PageTokens(collectionToken, null, null);
                }

                return new PageTokens(collectionToken, pageletToken,null);
            }


            if(AppUtils.isNullOrEmpty(collectionToken)){
                try {
                    // The pattern consumes the closing :2 along with the quote, so it is appended
                    // again. Example: token:"123:456:2" captures 123:456, which becomes 123:456:2.
                    collectionToken = AppUtils.firstMatch(response, Pattern.quote("token:\"") + "(.*?)" + Pattern.quote(":2\""));
                    collectionToken+=":2";
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pageletToken = AppUtils.firstMatch(response, Pattern.quote("pagelet_token:\"") + "(.*?)" + Pattern.quote("\""));

                    return new PageTokens(collectionToken, pageletToken,null);
                }
            }

            pageletToken = AppUtils.firstMatch(response, Pattern.quote("pagelet_token:\"") + "(.*?)" + Pattern.quote("\""));
            if(debug) {
                System.out.println("pageletToken: " + pageletToken);
            }

            return new PageTokens(collectionToken, pageletToken,null);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return new PageTokens(null,null,null);
    }


    /**
     * Walks the desktop photos page of followup line by line and keeps the first value found for
     * each of three tokens. The collection suffix ends at a quote followed by a space. The pagelet
     * token is taken only from a line that also names the photos tab. client_revision runs up to
     * the next comma. An exception on any line returns the tokens found so far, and a failed fetch
     * gives three nulls.
     */
    private PageTokens getCollectionTokens(String followup) {

        try {
            String response = getPage("https://www.facebook.com/" + followup + "/photos", null,false);
            String[] lines = response.split("\n");
            String collectionToken=null;
            String pageletToken=null;
            String cliRevision=null;

            for (String line:lines) {

                try {
                    //detect collection token
                    if (AppUtils.isNullOrEmpty(collectionToken)) {
                        if (line.contains("pagelet_timeline_app_collection_")) {
                            collectionToken = AppUtils.firstMatch(line, Pattern.quote("pagelet_timeline_app_collection_") + "(.*?)" + Pattern.quote("\" "));
                            if (debug) {
                                System.out.println("collectionToken: " + collectionToken);
                            }
                        }
                    }

                    //detect pagelet token
                    if (AppUtils.isNullOrEmpty(pageletToken)) {
                        if (line.contains("pagelet_token") && line.contains("tab_key:\"photos\"")) {
                            pageletToken = AppUtils.firstMatch(line, Pattern.quote("pagelet_token:\"") + "(.*?)" + Pattern.quote("\""));
                            if (debug) {
                                System.out.println("pageletToken: " + pageletToken);
                            }
                        }
                    }


                    if (AppUtils.isNullOrEmpty(cliRevision)) {
                        if (line.contains("client_revision")) {
                            // Example: a line containing "client_revision":1234, yields 1234.
                            cliRevision = AppUtils.firstMatch(line, Pattern.quote("\"client_revision\":") + "(.*?)" + Pattern.quote(","));
                            if (debug) {
                                System.out.println("client_revision: " + cliRevision);
                            }
                        }
                    }
                }catch (Exception ex2){
                    ex2.printStackTrace();
                    return new PageTokens(collectionToken, pageletToken, cliRevision);
                }
            }


            return new PageTokens(collectionToken, pageletToken,cliRevision);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return new PageTokens(null,null,null);
    }

    /**
     * Parses the desktop videos page of followup and scans its script elements. Scripts that also
     * contain __html supply the pagelet token. Scripts naming VideosByUserAppCollectionPagelet
     * supply the collection token. Any script containing a token for followup updates the
     * fallback, so the latest scanned one wins. Scanning stops once the pagelet and collection
     * tokens are both set, and the fallback stands in for an empty collection token.
     * client_revision is read from the whole page.
     */
    public PageTokens getVideoTokens(String followup) {

        try {
            String response = getPage("https://www.facebook.com/" + followup + "/videos", null,false);

            String collectionToken=null;
            String pageletToken=null;
            String fallbackToken=null;
            String cliRevision;

            Element pageDoc = Jsoup.parse(response);
            Elements categories = pageDoc.select("#pagelet_timeline_medley_videos a._3c_[aria-controls^=pagelet_timeline_app]");
            Elements scripts = pageDoc.select("script");

            for(Node script: scripts){
                try {
                    if(script.toString().contains("pagelet_token") && script.toString().contains("__html")){
                        pageletToken = AppUtils.firstMatch(script.toString(),Pattern.quote("pagelet_token:\"")+"(.*?)"+Pattern.quote("\""));
                    }
                    if(script.toString().contains("token:\""+followup) && script.toString().contains("VideosByUserAppCollectionPagelet")){
                        String tempToken = script.toString();
                        tempToken = tempToken.substring(tempToken.indexOf("VideosByUserAppCollectionPagelet"));
                        tempToken = tempToken.substring(0,250);
                        int newTokenIdx = tempToken.indexOf("token:\""+followup);
                        // The 250-character window after the pagelet name keeps the search near
                        // it, and +7 skips token:" so the value starts with followup and ends at
                        // the next quote. Example: followup 42 and token:"42:7" give 42:7. Fewer
                        // than 250 characters after the name makes substring throw, and the catch
                        // returns the tokens gathered so far.
                        collectionToken =tempToken.substring(newTokenIdx+7,tempToken.indexOf("\"",newTokenIdx+("token:\""+followup).length()));
                    }
                    if(script.toString().contains("token:\""+followup)){
                        String tempToken = script.toString();
                        int tokenIdx = tempToken.indexOf("token:\""+followup);
                        fallbackToken =tempToken.substring(tokenIdx+7,tempToken.indexOf("\"",tokenIdx+("token:\""+followup).length()));
                    }

                    if(!AppUtils.isNullOrEmpty(pageletToken) && !AppUtils.isNullOrEmpty(collectionToken)){
                        break;
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    return new PageTokens(collectionToken, pageletToken, null);
                }

            }
            try {
                cliRevision = AppUtils.firstMatch(response, Pattern.quote("\"client_revision\":") + "(.*?)" + Pattern.quote(","));
            } catch (Exception ex) {
                ex.printStackTrace();
                return new PageTokens(collectionToken, pageletToken, null);
            }
            // An empty collection token is replaced by the fallback only here, after
            // client_revision was found; the earlier early returns keep it as it was.
            collectionToken = AppUtils.isNullOrEmpty(collectionToken) ? fallbackToken : collectionToken;
            return new PageTokens(collectionToken, pageletToken,cliRevision);

        }catch (Exception ex){
            try {
                ex.printStackTrace();
                return new PageTokens(null,null,null);
            }catch (Exception ex1){
                ex1.printStackTrace();
            }
        }

        return new PageTokens(null,null,null);
    }

    /**
     * Polls the chat pull endpoint without default fields and turns a msg answer into one
     * MediaMetadata per buddy id. title holds the id, sizeBytes the lat value, height vc and width
     * p, each when present. A fullReload answer retries once with the default sticky values, and
     * an lb answer retries once with the sticky and pool it names; retry blocks any second retry.
     * Other answers, and a reload or lb after a retry, give null. An exception returns the list
     * collected before the failure.
     */
    public List<MediaMetadata> pollMessages(boolean retry, String sticky_token, String sticky_pool, int msgs_recv) {

        Map<String, Object> pullData = new HashMap();
        ArrayList<MediaMetadata> toReturn = new ArrayList<>();
        pullData.put("channel","p_" + userId);
        pullData.put("clientid",clientId);
        pullData.put("uid",userId);
        pullData.put("msgs_recv",msgs_recv);
        pullData.put("viewer_uid",userId);
        // msgs_recv passes through unchanged, also into retries.
        pullData.put("sticky_token",AppUtils.isNullOrEmpty(sticky_token) ? DEFAULT_STICKY_TOKEN : sticky_token);
        pullData.put("sticky_pool",AppUtils.isNullOrEmpty(sticky_pool) ? DEFAULT_STICKY_POOL : sticky_pool);
        pullData.put("state","active");
        try {

            JSONObject jsonResult = getJson("https://3-edge-chat.facebook.com/pull",pullData,false);
            String t = jsonResult.getString("t");
            if("msg".equals(t)) {
                // Only the second element of the ms array is read, and it must hold a buddyList
                // object; anything else throws and ends in the catch.
                JSONObject buddyListRes = jsonResult.getJSONArray("ms").getJSONObject(1).getJSONObject("buddyList");
                Iterator<String> keys = buddyListRes.keys();
                while(keys.hasNext()) {
                    String buddyId = keys.next();
                    JSONObject buddyDetails = buddyListRes.getJSONObject(buddyId);
                    MediaMetadata mediaMetadata = new MediaMetadata();
                    mediaMetadata.title = buddyId;
                    if(buddyDetails!=null && buddyDetails.has("lat")){
                        mediaMetadata.sizeBytes = buddyDetails.getLong("lat");
                    }
                    if(buddyDetails!=null && buddyDetails.has("vc")){
                        mediaMetadata.height = buddyDetails.getInt("vc");
                    }
                    if(buddyDetails!=null && buddyDetails.has("p")){
                        mediaMetadata.width = buddyDetails.getInt("p");
                    }
                    toReturn.add(mediaMetadata);
                }
                return toReturn;
            }
            else if("fullReload".equals(t)) {
                if(!retry)
                    return pollMessages(true,null,null,msgs_recv);
            }
            else if("lb".equals(t)) {
                if(!retry) {
                    JSONObject lbInfo = jsonResult.getJSONObject("lb_info");
                    return pollMessages(true,lbInfo.getString("sticky"),lbInfo.getString("pool"),msgs_recv);
                }
            }

            return null;

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return toReturn;
    }

    /**
     * Fills the session fields and builds the default request map: fb_dtsg, the second token under
     * fb_dtsg_ag and dtsg_ag, __rev, fixed seq, req_counter, __a and __pc values, and __user taken
     * from the cookie. Example: for the cookie a=1; c_user=123; xs=9, the start lands just after
     * c_user= and the end at the following semicolon, giving userId 123.
     */
    public FacebookClient(String useragent, String mycookie, String fb_dtsg, String fb_dtsg_ag, String rev, String ajaxToken, boolean debugOn) {

        this.userAgent = useragent;
        this.cookie = mycookie;
        this.debug = debugOn;
        this.gson = new Gson();
        this.params = new HashMap<>();

        this.rev = rev;
        this.dtsg = fb_dtsg;
        this.ajaxToken = ajaxToken;
        Map<String, Object> _data = new HashMap<String, Object>();
        _data.put("fb_dtsg", fb_dtsg);
        _data.put("fb_dtsg_ag", fb_dtsg_ag);
        _data.put("dtsg_ag", fb_dtsg_ag);
        _data.put("__rev", rev);
        _data.put("seq", "0");
        _data.put("req_counter", 1);
        _data.put("__a", 1);
        int startIndex = mycookie.indexOf("c_user=") + "c_user=".length();
        int lastIndex = mycookie.indexOf(";", startIndex);
        if (lastIndex < 0) {
            // c_user is the last cookie entry
            lastIndex = mycookie.length();
        }
        this.userId = mycookie.substring(startIndex, lastIndex);
        _data.put("__user", this.userId);
        _data.put("__pc", "PHASED:DEFAULT");
        this.params = _data;
    }

    public String getDtsgAg(){
        return dtsgAg;
    }

    /**
     * Builds a new map and leaves params unchanged. Defaults go in first and the caller's fields
     * second, so a caller key replaces a default of the same name, and a null map adds nothing.
     * For desktop-host URLs, dtsg_ag is removed while fb_dtsg_ag stays. Example: defaults fb_dtsg,
     * fb_dtsg_ag, dtsg_ag and __a=1, merged with __a=2 for a desktop URL, give fb_dtsg, fb_dtsg_ag
     * and __a=2.
     */
    public Map<String, Object> mergeParams(Map<String, Object> postParams, String url){
        Map<String, Object> data = new HashMap<>();
        data.putAll(params);
        if(postParams != null) data.putAll(postParams);

        if(url.startsWith("https://www.facebook.com") && data.containsKey("dtsg_ag")) data.remove("dtsg_ag");

        return data;
    }

    private String emptyValue() {
        return "";
    }

    /**
     * Requests one page of album photos from the timeline album pagelet. The data field is a JSON
     * string holding last_fbid as end_cursor, fetch_size 32 and set, and __ajax__ carries
     * ajaxToken. In the payload HTML, links inside data-fbid blocks whose href contains both photo
     * and fbid each become a UserInfo of the fbid query value and the extracted image URL. Any
     * failure is printed, and the photos collected so far are returned.
     */
    public ItemGroup fetchAlbumPhotos(String albumId, long end_cursor){
        ArrayList<UserInfo> toReturn = new ArrayList<>();
        try {

            Map<String, Object> pullData = new HashMap();
            Map<String, Object> subData = new HashMap();
            subData.put("last_fbid", end_cursor);
            subData.put("fetch_size", 32);
            subData.put("set", albumId);
            pullData.put("data", gson.toJson(subData));
            // The prefix is added after data has been serialized, so the request carries the id as
            // given while the returned ItemGroup carries the prefixed form. Example: 123 is sent
            // as 123 and returned as a.123; an id that already starts with a is left alone.
            if(!WebUtils.isEmpty(albumId) && !albumId.startsWith("a")){
                albumId = "a." + albumId;
            }
            pullData.put("__ajax__", ajaxToken);

            try {

                // getPage merges the defaults, so this query also carries the session tokens. The
                // nine-character cut matches the one in getJson.
                String responseString = getPage(TIMELINE_ALBUM_URL, pullData,false).substring(9);
                System.out.println("payload: " + responseString);
                JSONObject response = new JSONObject(responseString);

                String html = response.getString("payload");
                System.out.println("html: " + html);
                Element doc = Jsoup.parse(html);
                Elements photos = doc.select("div[data-fbid] a[href*=photo][href*=fbid]");
                if (photos != null && photos.size() > 0) {
                    for (Element anchorPhoto : photos) {
                        String url = anchorPhoto.attr("href");
                        String fbid = WebUtils.parseQueryParams(url).get("fbid");
                        String customUrl = WebUtils.extractImageUrl(anchorPhoto);
                        if (!WebUtils.isEmpty(customUrl)) {
                            customUrl = WebUtils.unescapeUrl(customUrl);
                        }
                        if (debug) {
                            System.out.println("photoId: " + fbid);
                            System.out.println("thumbnail: " + customUrl);
                        }

                        toReturn.add(new UserInfo(fbid,customUrl,null));
                    }
                } else {
                    System.out.println("no photo found");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return new ItemGroup(toReturn,albumId);
    }


    /**
     * Loads the mobile full-size view for fbid and takes the target of its document.location.href
     * script, unescaping it and turning escaped slashes into plain ones. If no URL is found,
     * getAttachmentUrl is tried with the fbid. If anything in that first step throws, including
     * that fallback, the catch tries getAttachmentUrl once more, and only a failure there reaches
     * the caller.
     */
    public String getFullSizeUrl(String fbid) throws IOException, JSONException {
        String photoUrl = null;
        try {

            String response = getPage("https://m.facebook.com/photo/view_full_size/?fbid=" + fbid, null, false);

            photoUrl =  AppUtils.firstMatch(response,Pattern.quote("document.location.href=\"")+"(.*?)"+Pattern.quote("\""));
            if(!AppUtils.isNullOrEmpty(photoUrl)) {
                photoUrl = AppUtils.unescapeUrl(photoUrl).replace("\\/", "/");
                if(debug) {
                    System.out.println(photoUrl);
                }
            }
            if(AppUtils.isNullOrEmpty(photoUrl)) {
                photoUrl = getAttachmentUrl(fbid);
            }

        }catch (Exception ex){
            ex.printStackTrace();
            //parse full size url as last resort
            photoUrl = getAttachmentUrl(fbid);
        }

        return photoUrl;
    }

    public List<UserInfo> fetchPhotos(String id, String token) {
        return null;
    }
}
