// Compile-only stand-in for a Firebase Analytics measurement internal.
package measurement;

public class MeasurementService {
    public Config config;
    public Prefs prefs() { return null; }

    public static class Config {
        public boolean isEnabled(String key, Object flag) { return false; }
    }

    public static class Prefs {
        public Flag timeoutPending;
    }

    public static class Flag {
        public void set(boolean value) {}
    }
}
