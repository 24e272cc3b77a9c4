/*
 * Validates and normalizes URL strings using java.net parsing. isValidUrl trims the input, strips
 * trailing slashes and parses it as a URL. It then also requires toNormalizedUri to succeed on
 * that URL's text. toNormalizedUri rebuilds a URI from the URL's parts, with a non-ASCII host
 * converted to ASCII by IDN. It resolves that URI against an empty reference and returns null on
 * any failure.
 */
package app.dialogs;

import java.net.IDN;

import java.net.URI;
import java.net.URL;

import org.apache.http.client.utils.URIUtils;

public abstract class UrlUtils {
    public static boolean isValidUrl(String url) {
        String trimmed = url.trim();
        boolean valid = trimmed.length() > 0;
        if (valid) {
            String value = trimmed.trim();
            URL parsed;
            if (value.length() > 0) {
                try {
                    parsed = new URL(value.replaceAll("\\/*$", ""));
                } catch(Exception e) {
                    parsed = null;
                }
            } else {
                parsed = null;
            }
            valid = (parsed != null)
                    && (toNormalizedUri(parsed.toString()) != null);
        }
        return valid;
    }

    public static URI toNormalizedUri(String url) {
        try {
            String trimmed = url.trim();

            URL uri;
            if (trimmed.length() > 0) {
                // trailing slashes are dropped before parsing
                try {
                    uri = new URL(trimmed.replaceAll("\\/*$", ""));
                } catch(Exception e) {
                    uri = null;
                }
            } else {
                uri = null;
            }

            // If parsing failed above (uri is null) or IDN.toASCII rejects the host, the exception
            // is caught below and null is returned. A missing port is -1, which the URI
            // constructor treats as no port.
            return URIUtils.resolve(
                    new URI(
                            uri.getProtocol()
                            , uri.getUserInfo()
                            , IDN.toASCII(uri.getHost())
                            , uri.getPort()
                            , uri.getPath()
                            , uri.getQuery()
                            , uri.getRef()
                    )
                    , "")
                    ;
        } catch(Exception e) {
        }

        return null;
    }
}
