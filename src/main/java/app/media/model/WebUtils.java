/*
 * Static helpers for fetching and scraping web pages: random and time-based ids, query-string
 * parsing, regex extraction of capture group 1, and text or image-URL extraction from jsoup
 * elements. They also build OkHttp cookies and request bodies. The regex helpers share one rule:
 * the pattern's first capture group is what gets returned or collected, and firstMatch feeds
 * collectUrlMappings, extractImageUrl and extractHref. The class-wide SecureRandom drives
 * randomAlphanumeric, and timestampMillis supplies the time part of buildMailId and
 * generateBinaryId. The methods keep no other shared state, so they can be called in any order.
 */
package app.media.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.MimetypesFileTypeMap;

import okhttp3.Cookie;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

import org.json.JSONArray;
import org.json.JSONException;

import app.media.model.ContentEntry.ContentType;

public class WebUtils {

	/**
	 * A 36-character pool of the ten digits followed by the lowercase letters, indexed by
	 * randomAlphanumeric.
	 */
	public static final String ALPHANUMERIC_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

	public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Mobile Safari/537.36";

	public static final String UNDERSCORE = "_";
	public static final String STYLE_ATTR = "style";
	public static SecureRandom RANDOM = new SecureRandom();

	/**
	 * Draws each character independently and uniformly from the pool. A count of 0 gives "", and a
	 * negative count makes the StringBuilder constructor throw.
	 */
	public static String randomAlphanumeric(int count) {
		StringBuilder builder = new StringBuilder(count);

		for (int i = 0; i < count; i++) {
			int chr = RANDOM.nextInt(ALPHANUMERIC_CHARS.length());
			builder.append(ALPHANUMERIC_CHARS.charAt(chr));
		}

		return builder.toString();
	}

	public static String randomHexId() {
		Random rand = new Random();
		// The int literal is promoted to float (2147483648f), so the product is float arithmetic
		// in [0, 2^31). For example, 0.5f gives 1073741824, which returns "0x40000000".
		long r = (long) (rand.nextFloat() * 2147483647);
		return "0x" + Long.toHexString(r);
	}

	public static long timestampMillis() {
		Calendar mCal = Calendar.getInstance();
		return mCal.getTimeInMillis();
	}

	/**
	 * Returns the text after the last dot. "a.tar.gz" gives "gz", while "README" and ".bashrc"
	 * give "" because a dot at index 0 is not counted.
	 */
	public static String fileExtension(String fileName) {
		String extension = "";

		int i = fileName.lastIndexOf('.');

		if (i > 0) {
			extension = fileName.substring(i + 1);
		}

		return extension;
	}

	public static String extractNumericId(String url) {
		if (isEmpty(url)) return null;

		// Looks for three digit runs joined by underscores and ending in "_n". For example,
		// "x/12_345_678_n.jpg" yields "345", the middle run.
		Pattern pattern = Pattern.compile("(\\d+_\\d+_\\d+_n)");
		Matcher matcher = pattern.matcher(url);

		while (matcher.find()) {
			String s = matcher.group(1);
			if (!isEmpty(s)) {
				String[] values = s.split(UNDERSCORE);
				// Returns on the first match; later matches are never examined.
				return values[1];
			}
		}

		return null;
	}

	/**
	 * Reads only the text between the first and second '?'. For example, "p?a=1&b&c=x%20y" gives
	 * {a=1, b="", c="x y"}, and input with no '?' gives an empty map. A repeated key keeps its
	 * last value.
	 */
	public static Map<String, String> parseQueryParams(String data) {
		try {
			Map<String, String> queryPairs = new HashMap<String, String>();
			String[] pairs = data.split("\\?");

			if (pairs.length > 1) {
				pairs = pairs[1].split("&");

				for (String pair : pairs) {
					// Text after a second '=' in one pair is dropped, because only keyValue[1] is
					// used.
					String[] keyValue = pair.split("=");
					String key = URLDecoder.decode(keyValue[0], "UTF-8");
					String value = "";

					if (keyValue.length > 1) {
						value = URLDecoder.decode(keyValue[1], "UTF-8");
					}

					queryPairs.put(key, value);
				}
			}

			return queryPairs;

		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this exception is not
			// expected.
			throw new AssertionError(e);
		}
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static void printLongText(String body) {
		int CHUNK_LENGTH = 2000;
		if (body.length() > CHUNK_LENGTH) {
			System.out.println("sb.length = " + body.length());
			// Prints 2000-character slices. A 4500-character body gives chunkCount 2 and slices
			// [0,2000), [2000,4000) and [4000,4500).
			int chunkCount = body.length() / CHUNK_LENGTH;     // integer division
			for (int i = 0; i <= chunkCount; i++) {
				int max = CHUNK_LENGTH * (i + 1);
				if (max >= body.length()) {
					System.out.println(body.substring(CHUNK_LENGTH * i));
				} else {
					System.out.println(body.substring(CHUNK_LENGTH * i, max));
				}
			}

		} else {
			System.out.println(body);
		}
	}

	public static String unescapeUrl(String url) {
		if (url == null) {
			return null;
		}
		// Turns CSS-style hex escapes (a backslash, two hex digits and a space), "&amp;" and
		// escaped slashes back into plain URL characters, applying the replacements in this order.
		return url.replace("\\3d ", "=").replace("\\3a ", ":").replace("\\26 ", "&").replace("&amp;", "&").replace("\\/", "/");

	}

	// Builds a fixed sample cookie; the split parts of the input are not used.
	public static Cookie buildCookie(String str) {
		String[] s = str.split(";");
		for (String item : s) {
		}
		Cookie c = new Cookie.Builder().domain("site.example").path("/").name("cookie-name").value("cookie-value").httpOnly().secure().build();
		return c;
	}

	public static String buildMailId(String id) {
		Random rand = new Random();
		float num = 4294967296f;

		long r = (long) (rand.nextFloat() * num);
		return String.format("<%s:%s-%s@mail.example>", String.valueOf(timestampMillis()), String.valueOf(r), id);

	}

	// Concatenates the binary timestamp with 22 random bits and returns the result as a decimal string.
	public static String generateBinaryId() {
		long now = timestampMillis();
		System.out.println("now: " + now);
		long value = (long) (new Random().nextFloat() * 4294967296f);
		System.out.println("value: " + value);
		System.out.println("bin value: " + Long.toBinaryString(value));
		// Zero-padding then keeping the last 22 characters forces the random part to exactly 22
		// binary digits. Bits of value above the 22nd are dropped, and small values keep their
		// leading zeros.
		String string = "0000000000000000000000" + Long.toBinaryString(value);
		System.out.println("string: " + string);
		String string22 = string.substring(string.length() - 22);
		System.out.println("string22: " + string22);
		String msgs = Long.toBinaryString(now) + string22;
		String binRet = Long.toBinaryString(now);
		System.out.println("bin ret: " + binRet);
		System.out.println("msgs: " + msgs);
		// Parsing the joined digits equals now shifted left by 22 bits, plus the low 22 bits of
		// value. It fits a signed long only while the millisecond count needs 41 bits or fewer (63
		// digits in total).
		String s = String.valueOf(Long.parseLong(msgs, 2));
		System.out.println("result: " + s);
		return s;
	}

	/**
	 * The regex must contain at least one capture group, or group(1) throws. The method returns ""
	 * when nothing matches, and null if group 1 did not take part in the first match.
	 */
	public static String firstMatch(String html, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(html);

		while (matcher.find()) {
			return matcher.group(1);
		}

		return "";
	}

	public static String extractText(Element doc) {
		final StringBuilder sb = StringUtil.borrowBuilder();

		// The traversal is depth-first and only head visits append, so text nodes come out in
		// document order, each followed by a newline. Element boundaries add no separators of
		// their own.
		NodeTraversor.traverse(new NodeVisitor() {
			@Override
			public void head(Node node, int depth) {
				if (node instanceof TextNode) {
					TextNode textNode = (TextNode) node;
					sb.append(textNode.text() + "\n");
				}
			}

			@Override
			public void tail(Node node, int depth) {
			}
		}, doc);

		// Turns the pooled builder into a String and hands the builder back to jsoup's pool, so sb
		// must not be used after this.
		return StringUtil.releaseBuilder(sb);
	}

	public static String mimeType(File file) {
		String mimeType = new MimetypesFileTypeMap().getContentType(file);
		// Any name ending in "png", in any case, is reported as image/png whatever the type map
		// returned.
		if (file.getName().toLowerCase().endsWith("png")) {
			return "image/png";
		}
		System.out.println("Mime Type of " + file.getName() + " is " + mimeType);
		return mimeType;
	}

	/**
	 * The body streams the given InputStream once and closes it after writing, so writing the same
	 * body a second time finds the stream already consumed.
	 */
	public static RequestBody toRequestBody(final MediaType contentType, final InputStream inputStream) {
		return new RequestBody() {
			@Override
			public MediaType contentType() {
				return contentType;
			}

			@Override
			public long contentLength() {
				// The length reported is what available() says can be read without blocking, or 0
				// if that call fails.
				try {
					return inputStream.available();
				} catch (IOException e) {
					return 0;
				}
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				Source source = null;
				try {
					source = Okio.source(inputStream);
					sink.writeAll(source);
				} finally {
					source.close();
				}
			}
		};
	}

	/**
	 * Returns capture group 1 of every match, in the order found, and prints each one. The regex
	 * needs a capture group.
	 */
	public static ArrayList<String> findAllMatches(String html, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(html);

		ArrayList<String> result = new ArrayList<>();

		while (matcher.find()) {
			String group = matcher.group(1);
			result.add(group);
			System.out.println(group);
		}

		return result;
	}

	/**
	 * Returns the first capture group 1 that contains keyword, or "" when none does. A group that
	 * did not take part in a match would be null here.
	 */
	public static String findMatchContaining(String html, String regex, String keyword) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(html);

		while (matcher.find()) {
			String s = matcher.group(1);
			if (s.contains(keyword)) {
				return s;
			}
		}

		return "";
	}

	/**
	 * Decodes the stream as UTF-8 in chunks of bufferSize characters, which must be positive. On a
	 * read error the stack trace is printed and the text read so far is returned. The stream is
	 * not closed here.
	 */
	public static String readStream(InputStream input, int bufferSize) {
		char[] buffer = new char[bufferSize];
		StringBuilder output = new StringBuilder();
		try {
			InputStreamReader reader = new InputStreamReader(input, "UTF-8");
			for (int read = reader.read(buffer, 0, buffer.length); read >= 0; read = reader.read(buffer, 0, buffer.length)) {
				output.append(buffer, 0, read);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return output.toString();
	}

	/**
	 * Returns true if str contains any digits-x-digits token such as "320x240". The group is never
	 * empty when found, so the first match decides.
	 */
	public static boolean containsImageSize(String str) {
		Pattern pattern = Pattern.compile("(\\d+x\\d+)");
		Matcher matcher = pattern.matcher(str);

		while (matcher.find()) {
			if (!isEmpty(matcher.group(1))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Writes into the caller's maps in place. Each token in html that matches u_<char>_<1-3 chars>
	 * is mapped to one shared url and one shared id. Both come from the first match in the whole
	 * html, and "" is stored when nothing matched.
	 */
	public static void collectUrlMappings(String html, HashMap<String, String> map, HashMap<String, String> idMap, ContentType type) {
		String idPatStr = Pattern.quote("\"result_id\":") + "(.*?)" + Pattern.quote(",");
		// VIDEO content takes its id from an escaped action_intent_target_id field; other types
		// use the value after "result_id": up to the next comma.
		String id = firstMatch(html, ContentType.VIDEO == type ? (Pattern.quote("\\\"action_intent_target_id\\\":\\\"") + "(.*?)" + Pattern.quote("\\\"")) : idPatStr);

		String urlPatStr = Pattern.quote("\"uri\":\"") + "(.*?)" + Pattern.quote("\"");
		String url = firstMatch(html, ContentType.VIDEO == type ? (Pattern.quote("\"url\":\"") + "(.*?)" + Pattern.quote("\"")) : urlPatStr);

		Matcher matcher = Pattern.compile("u_\\w_\\w{1,3}").matcher(html);

		while (matcher.find()) {
			String key = matcher.group(0);
			if (!isEmpty(key)) {
				map.put(key, url);
				idMap.put(key, id);
			}
		}

	}

	public static String extractImageUrl(Element doc) {
		// attr on a selection returns the attribute of the first matched element that has it. The
		// fallback looks at i.img elements whose style mentions jpg.
		String style = doc.select("img.img").attr(STYLE_ATTR);
		if (isEmpty(style)) {
			style = doc.select("i.img[style*=jpg]").attr(STYLE_ATTR);
		}

		// Pulls the quoted target of a CSS url('...') from the style, then unescapes it. The
		// result is "" when no such url is present.
		String s = firstMatch(style, Pattern.quote("url('") + "(.*?)" + Pattern.quote("'"));

		if (!isEmpty(s)) {
			s = unescapeUrl(s);
			return s;
		}

		return "";
	}

	public static String extractHref(JSONArray arr) throws JSONException {
		// Only arrays with more than two entries whose first entry is the string
		// "InitMMoreItemAutomatic" are searched. The href is found by regex on the array's JSON
		// text, not by walking its structure.
		if (arr.length() > 2 && arr.getString(0).equals("InitMMoreItemAutomatic")) {
			return firstMatch(arr.toString(), Pattern.quote("\"href\":\"") + "(.*?)" + Pattern.quote("\""));
		}

		return "";
	}

	public static String join(List<String> values) {
		StringBuilder builder = new StringBuilder();

		for (String s : values) {
			// The comma test looks at builder length, so leading empty strings add no separator.
			// For example, ["a","b"] gives "a,b", but ["","b"] gives "b". An empty list gives "".
			if (builder.length() > 0) {
				builder.append(",");
			}

			builder.append(s);
		}

		return builder.toString();
	}

	/**
	 * Generates one binary id and prints it; generateBinaryId also prints its intermediate values.
	 */
	public static void main(String[] args) {
		String result = WebUtils.generateBinaryId();
		System.out.println("result: " + result);
	}
}
