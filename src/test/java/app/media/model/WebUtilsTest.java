/*
 * Runs WebUtils' string and HTML helpers on small literal inputs, with no Android runtime. Each
 * assertion records an edge case the parsing code must keep: repeated keys, keys without values,
 * short or dotless file names, URLs without an id, escaped CSS and unknown extensions. The last
 * test fixes how VideoQuality orders entries by size, and by resolution when sizes are empty.
 */
package app.media.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.jsoup.Jsoup;
import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WebUtilsTest {

    @Test
    public void parseQueryParamsReadsTheFirstQueryOnly() {
        // Only the text between the first "?" and the next "?" is parsed, so "z=9" is ignored. A
        // repeated key keeps the last value (a → "2"), both %20 and + decode to spaces, and a bare
        // key maps to "".
        Map<String, String> params = WebUtils.parseQueryParams("https://x/p?a=1&b=%20c+d&flag&a=2?z=9");
        assertEquals("2", params.get("a"));
        assertEquals(" c d", params.get("b"));
        assertEquals("", params.get("flag"));
        assertEquals(3, params.size());
        assertTrue(WebUtils.parseQueryParams("https://x/p").isEmpty());
    }

    @Test
    public void fileExtensionAndNumericId() {
        // Only the text after the last dot counts. A name whose only dot is at the front (".rc")
        // or has no dot gives "".
        assertEquals("gz", WebUtils.fileExtension("a.tar.gz"));
        assertEquals("", WebUtils.fileExtension(".rc"));
        assertEquals("", WebUtils.fileExtension("name"));
        // From "12_345_67_n.jpg" the second underscore-separated number, 345, is taken, and the
        // "1_2" in the query is not used. A name with only two numbers, or a null URL, gives null.
        assertEquals("345", WebUtils.extractNumericId("https://x/12_345_67_n.jpg?x=1_2"));
        assertNull(WebUtils.extractNumericId("https://x/12_345.jpg"));
        assertNull(WebUtils.extractNumericId(null));
    }

    @Test
    public void collectUrlMappingsStoresFirstIdAndUrlUnderEveryKey() {
        HashMap<String, String> urls = new HashMap<>();
        HashMap<String, String> ids = new HashMap<>();
        // The text holds two result ids and a "uri" in page form, the element ids u_0_a1 and
        // u_1_b, and an escaped target id with a "url" in video form.
        String html = "\"result_id\":99, \"uri\":\"https://p/1\" \"result_id\":98, id=u_0_a1 id=u_1_b \\\"action_intent_target_id\\\":\\\"77\\\" \"url\":\"https://v/1\"";
        WebUtils.collectUrlMappings(html, urls, ids, ContentEntry.ContentType.PAGE);
        // With PAGE the first result id (99, not 98) and the uri are stored under both element
        // ids, which is why the url map has two entries.
        assertEquals(2, urls.size());
        assertEquals("https://p/1", urls.get("u_0_a1"));
        assertEquals("99", ids.get("u_1_b"));
        // A second pass with VIDEO reads the escaped target id and the "url" field instead, and
        // overwrites the values under the same keys.
        WebUtils.collectUrlMappings(html, urls, ids, ContentEntry.ContentType.VIDEO);
        assertEquals("https://v/1", urls.get("u_0_a1"));
        assertEquals("77", ids.get("u_1_b"));
    }

    @Test
    public void extractTextAndImageUrl() {
        // Every text run gets its own trailing newline, even the inline b inside the paragraph.
        assertEquals("a\nb\nc\n", WebUtils.extractText(Jsoup.parse("<p>a<b>b</b></p><div>c</div>")));
        // The CSS hex escape, together with its trailing space, is turned into "=", so the query
        // reads x=1.
        assertEquals("https://s/a.jpg?x=1", WebUtils.extractImageUrl(Jsoup.parse("<img class='img' style=\"background:url('https://s/a.jpg?x\\3d 1')\">")));
        // The first element with a url in its style wins. An element with no style at all (next
        // line) gives "".
        assertEquals("https://s/b.jpg", WebUtils.extractImageUrl(Jsoup.parse("<i class='img' style=\"background:url('https://s/b.jpg')\"></i><i class='img' style='color:red'></i>")));
        assertEquals("", WebUtils.extractImageUrl(Jsoup.parse("<i class='img'></i>")));
    }

    @Test
    public void mimeTypeWithPngOverride() {
        // The lookup ignores case, anything ending in "png" counts as PNG even without a dot
        // ("xpng"), and unknown extensions fall back to application/octet-stream.
        assertEquals("image/jpeg", WebUtils.mimeType(new File("a.jpg")));
        assertEquals("image/png", WebUtils.mimeType(new File("A.PNG")));
        assertEquals("image/png", WebUtils.mimeType(new File("xpng")));
        assertEquals("application/octet-stream", WebUtils.mimeType(new File("a.zzz")));
    }

    @Test
    public void generateBinaryIdIsTimestampThen22RandomBits() {
        long before = System.currentTimeMillis();
        long id = Long.parseLong(WebUtils.generateBinaryId());
        long after = System.currentTimeMillis();
        // Shifting right by 22 bits must recover the current time in milliseconds, so the low 22
        // bits hold the random part.
        assertTrue((id >>> 22) >= before && (id >>> 22) <= after);
    }

    @Test
    public void videoQualityOrdering() {
        VideoQuality big = new VideoQuality("", "1.5 MB", "");
        VideoQuality small = new VideoQuality("", "900 KB", "");
        // A larger size sorts first, and units are compared by value: 1.5 MB comes before 900 KB,
        // and 1.2 GB before 900 MB.
        assertTrue(big.compareTo(small) < 0);
        assertTrue(small.compareTo(big) > 0);
        assertTrue(new VideoQuality("", "1.2 GB", "").compareTo(new VideoQuality("", "900 MB", "")) < 0);
        VideoQuality hd = new VideoQuality("1280x720", "", "");
        VideoQuality sd = new VideoQuality("640x360", "", "");
        // When sizes are empty, resolution decides, and here the larger one compares greater. "hd"
        // ties with 1280x720, and the unparsable "axb" ties with 640x360.
        assertTrue(hd.compareTo(sd) > 0);
        assertEquals(0, hd.compareTo(new VideoQuality("hd", "", "")));
        assertEquals(0, new VideoQuality("axb", "", "").compareTo(sd));
    }
}
