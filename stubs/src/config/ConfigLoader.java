// Compile-only stand-in for a Mobile Ads internal.
package config;

public class ConfigLoader {}
