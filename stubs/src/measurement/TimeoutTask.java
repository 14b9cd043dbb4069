// Compile-only stand-in for a Firebase Analytics measurement internal.
package measurement;

public class TimeoutTask implements Runnable {
    public void run() {}
}
