/*
 * buildQuery encodes the parameters that go after serviceUrl. fetchPage downloads the resulting
 * page through the shared client from FacebookClient.getClient, and extractColumn reads one cell
 * of a row of the links table, chosen by LinkColumn. The tests show FacebookClient.getVideoLinks
 * sending a video parameter this way, without a cookie, and reading SD, HD and audio links from
 * the rows.
 */
package app.media.model;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import app.facebook.client.FacebookClient;

/**
 * Fetches the link service's page for a video and reads its table of download links.
 */
public class DownloadLinks {

    /**
     * Address of the link service; the video query is appended to it.
     */
    public static String serviceUrl = "https://bitdownloader.com/download?";

    /**
     * The table's columns, in cell order.
     */
    public enum LinkColumn {
        /**
         * Order matters: extractColumn uses each constant's ordinal as the cell index, so
         * RESOLUTION is cell 0 and DOWNLOAD is cell 2.
         */
        RESOLUTION, SIZE, DOWNLOAD
    }

    public static class QueryParam {
        public final String name;
        public final String value;

        public QueryParam(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * GET with the mobile user agent; the cookie header is sent only when cookie is not empty.
     */
    public static String fetchPage(String url, String cookie) throws IOException {
        Request.Builder request = new Request.Builder().url(url).header("User-Agent", WebUtils.USER_AGENT);
        if (!WebUtils.isEmpty(cookie)) {
            request.header("cookie", cookie);
        }
        // execute blocks until the whole body has been read into a string, so this must run off
        // the main thread; a connection failure throws IOException.
        return FacebookClient.getClient(null).newCall(request.build()).execute().body().string();
    }

    /**
     * URL-encoded name=value pairs joined with '&amp;'.
     */
    public static String buildQuery(QueryParam... params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (QueryParam param : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder turns spaces into '+' and escapes reserved characters; e.g. the name q
            // with the value a b&c gives q=a+b%26c.
            query.append(URLEncoder.encode(param.name, "UTF-8")).append('=').append(URLEncoder.encode(param.value, "UTF-8"));
        }
        return query.toString();
    }

    /**
     * The cell's text for RESOLUTION and SIZE, the href of its link for DOWNLOAD; "" when the row
     * has no such cell.
     */
    public static String extractColumn(Elements cells, LinkColumn column) {
        // Guards short rows; e.g. a row of two cells gives "" for DOWNLOAD, whose index is 2.
        if (cells.size() <= column.ordinal()) {
            return "";
        }
        Element cell = cells.get(column.ordinal());
        // attr on the selection returns the href of the first link, or "" when the cell holds no
        // link.
        return column == LinkColumn.DOWNLOAD ? cell.select("a").attr("href") : cell.text();
    }
}
