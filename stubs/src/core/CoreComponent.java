// Compile-only stand-in for a Firebase internal.
package core;

public class CoreComponent {}
