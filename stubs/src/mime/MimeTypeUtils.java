// Compile-only stand-in for an ExoPlayer internal.
package mime;

public final class MimeTypeUtils {
    public static boolean isVideo(String mimeType) { return false; }
    public static boolean isAudio(String mimeType) { return false; }
}
