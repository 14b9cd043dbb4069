// Compile-only stand-in for a Firebase Analytics measurement internal.
package analytics;

public class AnalyticsService {
    public Config config;
    public Logger logger() { return null; }
    public Prefs preferences() { return null; }
    public ScreenTracker screenTracker() { return null; }
    public Events events() { return null; }

    public static class Logger {
        public Log verbose;
    }

    public static class Log {
        public void log(String msg) {}
    }

    public static class Config {
        public boolean isEnabled(String key, Object flag) { return false; }
        public boolean isRestricted() { return false; }
    }

    public static class Prefs {
        public Flag backgroundFlag;
    }

    public static class Flag {
        public void set(boolean value) {}
    }

    public static class ScreenTracker {
        public Object currentScreen(boolean b) { return null; }
    }

    public static class Events {
        public void logEvent(String origin, String name, long timestamp, android.os.Bundle params) {}
    }
}
