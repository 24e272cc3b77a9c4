/*
 * Keeps cookies in memory, grouped by host, for an OkHttp client, and hands them back by exact
 * host match. saveFromResponse merges each response's cookies into that host's list by name, and
 * loadForRequest returns the stored list. buildCookieHeader and clearSessionCookies take a URL
 * string, find the same host's list and read or prune it. All four methods work on the one
 * cookiesByHost map, so cookies last only as long as this object.
 */
package app.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class InMemoryCookieJar implements CookieJar {
	/**
	 * Keys are host strings from HttpUrl.host() and values are lists of Cookie; saveFromResponse
	 * keeps at most one cookie per name in each list.
	 */
	public final HashMap cookiesByHost = new HashMap<>();

	/**
	 * Joins the host's cookies in stored order as name=value pairs, for example "a=1; b=2", and
	 * returns an empty string when nothing is stored for that host.
	 */
	public final String buildCookieHeader(String urlString) {
		StringBuilder builder = new StringBuilder();
		HashMap cookies = this.cookiesByHost;
		if (!cookies.isEmpty() || !TextUtils.isEmpty(urlString)) {
			// HttpUrl.parse returns null for a string it cannot parse, so the lookup then uses a
			// null key, which HashMap accepts and which matches no saved entry because saved keys
			// come from url.host().
			HttpUrl url = HttpUrl.parse(urlString);
			List list = (List) cookies.get(url != null ? url.host() : null);
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					// The separator goes before every pair but the first, so two cookies give
					// "a=1; b=2" with no trailing separator.
					if (i > 0) {
						builder.append("; ");
					}
					builder.append(((Cookie) list.get(i)).name());
					builder.append("=");
					builder.append(((Cookie) list.get(i)).value());
				}

			}
		}
		return builder.toString();
	}

	// Removes the cookies whose names start with "SID" for the host of the given URL
	public final void clearSessionCookies(String urlString) {
		HashMap cookies = this.cookiesByHost;
		if (!cookies.isEmpty() || !TextUtils.isEmpty(urlString)) {
			HttpUrl url = HttpUrl.parse(urlString);
			List list = (List) cookies.get(url != null ? url.host() : null);
			if (list != null && !list.isEmpty()) {
				// Removing through the iterator edits the stored list in place without a
				// ConcurrentModificationException, so later loadForRequest calls for this host no
				// longer see those cookies.
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					if (((Cookie) iterator.next()).name().startsWith("SID")) {
						iterator.remove();
					}
				}
			}
		}
	}

	@Override
	public final List loadForRequest(HttpUrl url) {
		String host = url.host();
		List list = (List) cookiesByHost.get(host);
		return list == null ? new ArrayList<>() : list;
	}

	@Override
	public final void saveFromResponse(HttpUrl url, List newCookies) {
		String host;
		Cookie cookie;
		host = url.host();
		// The merge goes into a new list that then replaces the map entry, so a list handed out
		// earlier by loadForRequest is no longer the stored one.
		ArrayList merged = new ArrayList<>();
		HashMap cookies = cookiesByHost;
		if (cookies.get(host) != null) {
			merged.addAll((Collection) cookies.get(host));
		}
		if (newCookies != null) {
			for (Iterator cookieIterator = newCookies.iterator(); 
				cookieIterator.hasNext();) {
				cookie = (Cookie)cookieIterator.next();
				// A cookie with a known name replaces the stored one of that name.
				for (int i = merged.size() - 1; i >= 0; i--) {
					if (((Cookie) merged.get(i)).name().equals(cookie.name())) {
						merged.remove(i);
					}
				}
				merged.add(cookie);
			}
		}
		// The entry is written even when newCookies is null, so any host seen in a response ends
		// up with a list.
		cookies.put(host, merged);
	}
}
