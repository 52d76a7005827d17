/*
 * Reads system properties without failing under a security manager: a returns the value or null,
 * and b parses a boolean or returns the default.
 */
package kotlinx.coroutines.d;

public final class a_2 {

  static {
    Runtime.getRuntime().availableProcessors();
  }

  public static final String a(String propertyName) {
    try {
      return System.getProperty(propertyName);
    } catch (SecurityException e) {
      return null;
    }
  }

  public static final boolean b(String propertyName, boolean defaultValue) {
    try {
      return Boolean.parseBoolean(System.getProperty(propertyName, Boolean.toString(defaultValue)));
    } catch (SecurityException e) {
      return defaultValue;
    }
  }
}
