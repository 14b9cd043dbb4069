// Compile-only stand-in for an ExoPlayer internal.
package ads;

import org.xmlpull.v1.XmlPullParser;

public final class XmlHelper {
    /**
     * Always false, unlike ExoPlayer's name check.
     */
    public static boolean isStartTag(XmlPullParser parser, String name) { return false; }
    public static String attributeValue(XmlPullParser parser, String name) { return null; }
    public static boolean isEndTag(XmlPullParser parser, String name) { return false; }
}
