/*
 * The site's hosts and how a link is handled: pages on ALLOWED hosts stay in the WebView, links to
 * other hosts and app schemes go to other apps, and links that lead nowhere are dropped. Also the
 * start address and the file names of web downloads.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class Hosts {
    public static final String HOME = "https://www.app-site.example/";

    public static final Set<String> ALLOWED = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "app-site.example", "www.app-site.example", "app-home.example", "www.app-home.example",
            "reader-site.example", "www.reader-site.example", "app.example", "www.app.example",
            "audio-data.example")));

    /**
     * INTERNAL for http(s) on a host in hosts, IGNORE for blank, about:, javascript:, data: and
     * blob:, EXTERNAL_APP for anything else.
     */
    public static LinkMode classify(String url, Set<String> hosts) {
        String text = url == null ? "" : url.trim();
        String scheme = text.contains(":") ? text.substring(0, text.indexOf(':')).toLowerCase(Locale.ROOT) : "";
        if (scheme.equals("http") || scheme.equals("https")) {
            String host = Uri.parse(text).getHost();
            return host != null && hosts.contains(host.toLowerCase(Locale.ROOT)) ? LinkMode.INTERNAL : LinkMode.EXTERNAL_APP;
        }
        if (scheme.isEmpty() || Arrays.asList("about", "javascript", "data", "blob").contains(scheme)) {
            return LinkMode.IGNORE;
        }
        return LinkMode.EXTERNAL_APP;
    }

    /** The start address for an intent's data: blank gives HOME, a site path goes under it. */
    public static String normalize(String dataString) {
        String text = dataString == null ? "" : dataString.trim();
        if (text.isEmpty()) {
            return HOME;
        }
        return text.startsWith("/") ? HOME + text.substring(1) : text;
    }

    /** A download's name with path separators and characters that file systems refuse made '_'. */
    public static String sanitizeFileName(String name) {
        String clean = name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
        return clean.isEmpty() ? "download" : clean;
    }
}
