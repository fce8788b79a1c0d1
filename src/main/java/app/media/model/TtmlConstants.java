/*
 * Names TTML elements, attributes and style values as string constants, so code can compare
 * against fixed spellings. NO_TIME, -1, marks a time that is absent.
 */
package app.media.model;

public class TtmlConstants {

    /**
     * Attribute names here carry no namespace prefix, unlike the SMPTE names below, which keep
     * theirs.
     */
    public final static String TEXT_DECORATION = "textDecoration";
    public static final String TEXT_ALIGN = "textAlign";
    /**
     * Decoration values are single words with the negative forms joined, such as "nounderline"
     * rather than "no underline".
     */
    public static final String LINE_THROUGH = "linethrough";
    public static final String NO_LINE_THROUGH = "nolinethrough";
    public static final String UNDERLINE = "underline";
    public static final String NO_UNDERLINE = "nounderline";

    public static final String ITALIC = "italic";
    public static final String BOLD = "bold";
    public static final String LEFT = "left";
    public static final String CENTER = "center";
    public static final String RIGHT = "right";
    public static final String START = "start";
    public static final String END = "end";

    public static String IMAGE = "image";
    /**
     * A long, so it fits any field that holds a timestamp; under this name, -1 marks the absence
     * of one.
     */
    public static final long NO_TIME = -1;
    public static final String TT_TAG = "tt";
    public static final String HEAD_TAG = "head";
    public static final String BODY_TAG = "body";
    public static final String DIV_TAG = "div";
    public static final String P_TAG = "p";
    public static final String SPAN_TAG = "span";
    public static final String BR_TAG = "br";
    public static final String STYLE_TAG = "style";
    public static final String STYLING_TAG = "styling";
    public static final String LAYOUT_TAG = "layout";
    public static final String REGION_TAG = "region";
    public static final String METADATA_TAG = "metadata";
    /**
     * The smpte: prefix is part of the string, so these match only a qualified name written with
     * exactly that prefix.
     */
    public static final String SMPTE_IMAGE = "smpte:image";
    public static final String SMPTE_DATA = "smpte:data";
    public static final String SMPTE_INFORMATION = "smpte:information";

    public static final String EMPTY = "";
    public static final String ID_ATTR = "id";
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String EXTENT = "extent";
    /**
     * Font and color names follow the TTML style attribute spelling, in camel case.
     */
    public static final String FONT_STYLE = "fontStyle";
    public static final String FONT_SIZE = "fontSize";
    public static final String FONT_FAMILY = "fontFamily";
    public static final String FONT_WEIGHT = "fontWeight";
    public static final String COLOR = "color";
    public static final String ORIGIN = "origin";
}
