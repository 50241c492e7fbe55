package at.solvonex.mobile.csslib.helper;

import android.net.Uri;

import at.solvonex.mobile.csslib.log.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class UriHelper {

    /**
     * Any exception while parsing either string is logged and reported as a mismatch instead of
     * being thrown.
     */
    public static boolean equalsHost(String uri1, String uri2) {
        try {
            return equalsHost(Uri.parse(uri1), Uri.parse(uri2));
        } catch (Exception e) {
            Log.w(UriHelper.class, "Could not parse url", e);
            return false;
        }
    }

    public static boolean equalsHost(Uri uri1, Uri uri2) {
        String host1 = getHostWithoutWWW(uri1);
        String host2 = getHostWithoutWWW(uri2);
        // Two missing hosts do not count as equal.
        return host1 != null && host2 != null && host1.equals(host2);
    }

    public static String getHostWithoutWWW(Uri uri) {
        return uri != null && uri.getHost() != null ? uri.getHost().replaceAll("^www\\.", "") : null;
    }

    public static Set<String> getQueryParameterNames(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }

        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }

        // Keeps the first-seen order and drops repeated names.
        Set<String> names = new LinkedHashSet<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            // An '=' found after the current '&' belongs to a later parameter, so the name runs to
            // the end; in "b&c=3" the first name is "b".
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(Uri.decode(name));

            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableSet(names);
    }

}
