// Compile-only stand-in for a Firebase common (LibraryVersionComponent) internal.
package versions;

public class LibraryVersions {
    public interface Extractor {}
}
