/*
 * Parses the java.version system property once, in the static initializer, into
 * JAVA_MAJOR_VERSION: "1.8.0_292" gives 8 and "11.0.2" gives 11, and the result is 6 when nothing
 * parses.
 */
package com.ixvonix.lib;

public final class JavaVersion {
  public static final int JAVA_MAJOR_VERSION;

  static {
    int version = -1;
    String versionStr = System.getProperty("java.version");
    try {
      String[] parts = versionStr.split("[._]");
      int firstVer = Integer.parseInt(parts[0]); // major
      if (firstVer == 1 && parts.length > 1) {
        version = Integer.parseInt(parts[1]); // minor
      } else {
        version = firstVer;
      }
    } catch (NumberFormatException e) {}

    // Fallback for strings such as "17-ea", whose leading digits give 17; an empty run of digits
    // throws, and the exception is ignored.
    if (version == -1) {
      try {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < versionStr.length(); i++) {
          char c = versionStr.charAt(i);
          if (Character.isDigit(c)) {
            sb.append(c);
          } else {
            break;
          }
        }
        version = Integer.parseInt(sb.toString());
      } catch (NumberFormatException e) {
      }
    }
    // default to Java 6
    JAVA_MAJOR_VERSION = (version == -1) ? 6 : version;
  }
}
