/*
 * Builds and inspects sign-in URLs. buildAuthUrl appends a timestamp query and an optional
 * fragment holding an encoded id token and state to a fixed base. parseCredential does the
 * reverse: parseQueryParams turns the raw query and fragment into maps, and tokens, state and
 * error are read from them. isAuthUrl and isGoogleSignInUrl both reduce a URL to its lowercased
 * raw path before matching prefixes. sanitizeRedirectPath guards state on both the build and parse
 * sides, and toJsonString is a standalone string escaper. The only shared state is the constant
 * authPaths list.
 */
package unnamed;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class AuthUtils {
   /**
    * Prefixes are lowercase because isGoogleSignInUrl lowercases the path before matching; a path
    * such as "/o/oauth2/v2/auth" matches the first entry.
    */
   public static final List authPaths = Arrays.asList(new String[]{
         "/o/oauth2/", "/signin/oauth", "/v3/signin", "/servicelogin", "/gsi/"});

   /**
    * str is the id token, str2 the state path, j the timestamp and i the flag mask. Tracing
    * buildAuthUrl("abc", "/home", 5, 0): the token is encoded as "abc", the state passes
    * sanitizing and encodes to "%2Fhome", and the result is the base plus
    * "?ts=5#id_token=abc&state=%2Fhome".
    */
   public static String buildAuthUrl(String str, String str2, long j, int i) {
      // Bit 4 of the mask means no timestamp was passed: use the current time
      if ((i & 4) != 0) {
         j = System.currentTimeMillis();
      }

      // The constant contains no '?' or '#', so both cuts leave it unchanged.
      String string = StringsKt.substringBefore(StringsKt.substringBefore("https://www.app.example/auth", '?', "https://www.app.example/auth"), '#', "https://www.app.example/auth");
      ArrayList<String> fragment = new ArrayList<>();
      // A null or blank token adds no id_token pair.
      if (str != null && !StringsKt.isBlank(str)) {
         str = StringsKt.trim((CharSequence) str).toString();
         String token = str;
         try {
            // URLEncoder turns spaces into '+' and reserved characters into %XX; URLDecoder in
            // parseQueryParams reverses this.
            token = URLEncoder.encode(str, "UTF-8");
         } catch (Exception e) {
            // keep the unencoded token
         }
         fragment.add("id_token=" + token);
      }
      // Sanitizing first means a state that is not a single-line path beginning with exactly one
      // '/' is dropped, not encoded.
      str2 = sanitizeRedirectPath(str2);
      if (str2 != null && !StringsKt.isBlank(str2)) {
         // str is reused here to hold the encoded state, falling back to the raw path if encoding
         // throws.
         str = str2;
         try {
            str = URLEncoder.encode(str2, "UTF-8");
         } catch (Exception ignored) {
         }
         fragment.add("state=" + str);
      }
      String string2;
      // '#' is added only when at least one pair exists, so with no token and no state the result
      // ends at "?ts=" plus the timestamp.
      if (!fragment.isEmpty()) {
         string2 = String.join("&", fragment);
         string2 = "#" + string2;
      } else {
         string2 = "";
      }
      return string + "?ts=" + j + string2;
   }

   /**
    * True only when four checks pass in order: Hosts.classify rates the trimmed URL INTERNAL, it
    * parses as a URI, its lowercased raw path starts with "/auth", and parseCredential finds a
    * nonblank id token, access token or error. A state alone is not enough, so ".../auth?state=/x"
    * gives false.
    */
   public static boolean isAuthUrl(String str) {
      String string;
      if (str != null) {
         string = StringsKt.trim((CharSequence) str).toString();
      } else {
         string = null;
      }
      // A null input goes on as "" and is judged by Hosts.classify like any other string.
      if (string == null) {
         string = "";
      }

      Set set = Hosts.ALLOWED;
      if (Hosts.classify((String) string, Hosts.ALLOWED) != LinkMode.INTERNAL) {
         return false;
      }
      URI uri;
      try {
         uri = new URI(string);
      } catch (Exception e) {
         uri = null;
      }

      // A malformed URL makes the URI constructor throw; the catch leaves uri null, giving false.
      if (uri == null) {
         return false;
      }
      String rawPath = uri.getRawPath();
      if (rawPath != null) {
         Locale locale = Locale.US;
         rawPath = rawPath.toLowerCase(locale);
      } else {
         rawPath = null;
      }
      if (rawPath == null) {
         rawPath = "";
      }
      // This is a prefix test on the lowercased path, so "/AUTH/callback" also passes.
      if (!StringsKt.startsWith(rawPath, "/auth", false)) {
         return false;
      }
      GoogleAuthResult authResult = parseCredential((String) string);
      String str2 = authResult.idToken;
      return str2 != null && !StringsKt.isBlank(str2) || ((str2 = authResult.accessToken) != null && !StringsKt.isBlank(str2) || ((str2 = authResult.error) != null && !StringsKt.isBlank(str2)));
   }

   /**
    * Requires the https scheme (any case), the host equal to the one fixed accounts host after
    * lowercasing and normalizeHost, and a lowercased path starting with one of the authPaths
    * entries.
    */
   public static boolean isGoogleSignInUrl(String str) {
      String string = StringsKt.trim((CharSequence) str).toString();
      if (string == null) {
         string = "";
      }

      // An empty string returns false without parsing.
      if (string.length() != 0) {
         URI uri;
         try {
            uri = new URI(string);
         } catch (Exception e) {
            uri = null;
         }

         if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null) {
               Locale locale = Locale.US;
               scheme = scheme.toLowerCase(locale);
               if (scheme.equals("https")) {
                  String host = uri.getHost();
                  if (host != null) {
                     String normalizedHost = StringsKt.trimEnd(host.toLowerCase(locale), new char[]{'.'});
                     if (normalizedHost != null && normalizedHost.equals("accounts.google.com")) {
                        String path = uri.getRawPath();
                        if (path != null) {
                           path = path.toLowerCase(locale);
                        } else {
                           path = null;
                        }
                        if (path == null) {
                           path = "";
                        }

                        List list = authPaths;
                        // The loop returns on the first matching prefix; if none match, control
                        // falls through to false.
                        if (list != null && !list.isEmpty()) {
                           Iterator iterator = list.iterator();
                           while (iterator.hasNext()) {
                              if (StringsKt.startsWith(path, (String) iterator.next(), false)) {
                                 return true;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      return false;
   }

   public static GoogleAuthResult parseCredential(String str) {
      String error = null;
      String string;
      if (str != null) {
         string = StringsKt.trim((CharSequence) str).toString();
      } else {
         string = null;
      }
      if (string == null) {
         string = "";
      }
      if (string.length() == 0) {
         return new GoogleAuthResult(null, null, null, null);
      }

      URI uri;
      try {
         uri = new URI(string);
      } catch (Exception ignored) {
         uri = null;
      }

      if (uri == null) {
         return new GoogleAuthResult(null, null, null, null);
      }

      // Raw query and fragment are used so percent-decoding happens exactly once, in
      // parseQueryParams. With no '?' or '#' the raw part is null and yields an empty map.
      Map query = parseQueryParams(uri.getRawQuery());
      Map fragment = parseQueryParams(uri.getRawFragment());

      // Values in the fragment take precedence over values in the query
      String idToken = (String) fragment.get("id_token");
      if (idToken == null) {
         idToken = (String) query.get("id_token");
         if (idToken == null) {
            // "credential" is consulted only in the query and only when neither id_token source
            // has a value.
            idToken = (String) query.get("credential");
         }
      }
      if (idToken != null) {
         idToken = StringsKt.trim((CharSequence) idToken).toString();
      }
      // A value that trims to empty is treated as absent.
      if (idToken == null || idToken.length() <= 0) {
         idToken = null;
      }

      String accessToken = (String) fragment.get("access_token");
      if (accessToken == null) {
         accessToken = (String) query.get("access_token");
      }
      if (accessToken != null) {
         accessToken = StringsKt.trim((CharSequence) accessToken).toString();
      }
      if (accessToken == null || accessToken.length() <= 0) {
         accessToken = null;
      }

      String state = (String) fragment.get("state");
      if (state == null) {
         state = (String) query.get("state");
      }
      if (state != null) {
         state = StringsKt.trim((CharSequence) state).toString();
      }
      if (state == null || state.length() <= 0) {
         state = null;
      }

      // Error follows the same fragment-then-query and trim rules, collected through the error
      // variable that starts as null.
      String errorValue = (String) fragment.get("error");
      if (errorValue == null) {
         errorValue = (String) query.get("error");
      }
      if (errorValue != null) {
         String trimmed = StringsKt.trim((CharSequence) errorValue).toString();
         if (trimmed != null && trimmed.length() > 0) {
            error = trimmed;
         }
      }
      return new GoogleAuthResult(idToken, accessToken, sanitizeRedirectPath(state), error);
   }

   /**
    * Splits on '&'. Each piece is cut at the first '=' into key and value; a piece
    * with no '=' gets an empty value. Both parts are URL-decoded, falling back to the raw text
    * when decoding throws (for example on a bad %-escape). Keys are trimmed and empty keys are
    * skipped. A repeated key keeps its first position but takes the last value, so "a=1&b&a=3"
    * gives {a=3, b=""}. Null or blank input returns the shared empty map.
    */
   public static Map<String, String> parseQueryParams(String str) {
      if (str != null && !StringsKt.isBlank(str)) {
         Map<String, String> linkedHashMap = new LinkedHashMap<String, String>();
         for (String str2 : (List<String>) StringsKt.split(str, new char[]{'&'}, false, 0)) {
            if (str2.length() != 0) {
               int indexOfChar = str2.indexOf('=');
               String substring;
               String substring2;
               if (indexOfChar >= 0) {
                  substring = str2.substring(0, indexOfChar);
                  substring2 = str2.substring(indexOfChar + 1);
               } else {
                  substring = str2;
                  substring2 = "";
               }
               String key = substring;
               try {
                  key = URLDecoder.decode(substring, "UTF-8");
               } catch (Exception ignored) {
               }
               String trimmedKey = StringsKt.trim((CharSequence) key).toString();
               if (trimmedKey.length() > 0) {
                  String value = substring2;
                  try {
                     value = URLDecoder.decode(substring2, "UTF-8");
                  } catch (Exception ignored) {
                  }
                  linkedHashMap.put(trimmedKey, value);
               }
            }
         }
         return linkedHashMap;
      }
      return MapsKt.emptyMap();
   }

   public static String toJsonString(String str) {
      // The extra 8 is only an initial capacity; the builder grows as escapes lengthen the output.
      StringBuilder sb = new StringBuilder(str.length() + 8);
      sb.append('\"');
      for (int i = 0; i < str.length(); i++) {
         char charAt = str.charAt(i);
         if (charAt == '\t') {
            sb.append("\\t");
         } else if (charAt != '\n') {
            if (charAt != '\r') {
               if (charAt != '\"') {
                  if (charAt != '&') {
                     if (charAt != '<') {
                        if (charAt != '>') {
                           if (charAt != '\\') {
                              if (charAt < ' ') {
                                 Locale locale = Locale.US;
                                 String format = String.format(locale, "\\u%04x", new Object[]{
                                       Integer.valueOf(charAt)});
                                 sb.append(format);
                              } else {
                                 sb.append(charAt);
                              }
                           } else {
                              sb.append("\\\\");
                           }
                        } else {
                           sb.append("\\u003E");
                        }
                     } else {
                        sb.append("\\u003C");
                     }
                  } else {
                     sb.append("\\u0026");
                  }
               } else {
                  sb.append("\\\"");
               }
            } else {
               sb.append("\\r");
            }
         } else {
            sb.append("\\n");
         }
      }
      sb.append('\"');
      String data = sb.toString();
      return data;
   }

   /**
    * Returns the trimmed path or null. " /home " gives "/home", while null, "", "home", "//x", "/\x" and
    * "/a\nb" all give null.
    */
   public static String sanitizeRedirectPath(String path) {
      String string;
      if (path != null) {
         string = StringsKt.trim((CharSequence) path).toString();
      } else {
         string = null;
      }
      if (string == null) {
         string = "";
      }
      // Only single-line, site-relative paths are accepted
      // "/\host" is refused with "//host": browsers read both as a link to another site.
      if (string.length() != 0 && StringsKt.startsWith(string, "/", false) && !StringsKt.startsWith(string, "//", false) && !StringsKt.startsWith(string, "/\\", false)) {
         if (!StringsKt.contains(string, '\n', false) && !StringsKt.contains(string, '\r', false)) {
            return string;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }
}
