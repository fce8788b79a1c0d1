/*
 * Checks two static helpers of DownloadLinks on literal input. buildQuery form-encodes both names
 * and values, and joins the pairs with "&" in argument order. extractColumn reads one column from
 * a row of parsed td cells and returns an empty string when the row is too short for it.
 */
package app.media.model;

import static org.junit.Assert.assertEquals;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.junit.Test;

public class DownloadLinksTest {

    @Test
    public void buildQueryEncodesNamesAndValues() throws Exception {
        // The "&" inside the name "a&b" is escaped, so it cannot split the pair. The space becomes
        // "+", and the non-ASCII value is sent as its UTF-8 percent escapes.
        assertEquals("video=https%3A%2F%2Fwww.facebook.com%2F1+2&a%26b=%C3%A9",
                DownloadLinks.buildQuery(new DownloadLinks.QueryParam("video", "https://www.facebook.com/1 2"),
                        new DownloadLinks.QueryParam("a&b", "é")));
    }

    @Test
    public void extractColumnReadsTextAndLinkAndEmptyForShortRow() {
        // Resolution and size come from trimmed cell text, while the download column yields the
        // anchor's href rather than its text "Get".
        Elements cells = Jsoup.parse("<table><tr><td> HD </td><td>1.5 MB</td><td><a href='http://h/f.mp4'>Get</a></td></tr></table>").select("td");
        assertEquals("HD", DownloadLinks.extractColumn(cells, DownloadLinks.LinkColumn.RESOLUTION));
        assertEquals("1.5 MB", DownloadLinks.extractColumn(cells, DownloadLinks.LinkColumn.SIZE));
        assertEquals("http://h/f.mp4", DownloadLinks.extractColumn(cells, DownloadLinks.LinkColumn.DOWNLOAD));
        // A one-cell row has no size or download cell, so both lookups fall back to "" instead of
        // failing on the index.
        Elements shortRow = Jsoup.parse("<table><tr><td>sd</td></tr></table>").select("td");
        assertEquals("", DownloadLinks.extractColumn(shortRow, DownloadLinks.LinkColumn.SIZE));
        assertEquals("", DownloadLinks.extractColumn(shortRow, DownloadLinks.LinkColumn.DOWNLOAD));
    }
}
