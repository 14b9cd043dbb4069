// Compile-only stand-in for a Firebase In-App Messaging (protos) internal.
package ba;

public class c_2 {
    public boolean G() { return false; }
    public int H() { return 0; }
    public Content K() { return null; }
    public Content F() { return null; }
    public java.util.List<z8.h_2> J() { return null; }

    public static class Content {
        public String E() { return null; }
        public long G() { return 0; }
        public long D() { return 0; }
    }
}
