/*
 * Volley error that maps tags to keys and can carry a payload; it is built only through withEntry,
 * and the matchers below recognise it by its tags.
 */
package app.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import dialog.ErrorMatcher;

import java.util.HashMap;

/**
 * Error that holds a set of tagged keys and an optional payload.
 */
public class TaggedRequest extends VolleyError {

	/**
	 * Adds the tag to the given error or, when source is null, creates one whose message is the
	 * key, or the tag if the key is null; the same object is returned, so calls can be chained.
	 */
	public static TaggedRequest withEntry(@Nullable TaggedRequest source, @NonNull String tag, @NonNull String key) {
		if (source == null) {
			// use key or tag
			source = new TaggedRequest(key == null ? tag : key);
		}
		source.entries.put(tag, key);
		return source;
	}

	private final HashMap<String, String> entries = new HashMap<>();
	private Object payload;

	private TaggedRequest(String msg) {
		super(msg);
	}

	public String firstKey() {
		// There is always at least one tag, since withEntry is the only way to build one; which
		// tag comes first follows HashMap order, not the order they were added.
		return entries.keySet().iterator().next();
	}

	public Object getPayload() {
		return payload;
	}

	/**
	 * Looks among the map's keys, which are the tags passed to withEntry, not their values.
	 */
	public boolean hasKey(String key) {
		return entries.containsKey(key);
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	// MATCHERS

	private static boolean matchesAnyKey(String[] keys, VolleyError errorResponse) {
		if (errorResponse instanceof TaggedRequest) {
			TaggedRequest tagged = (TaggedRequest) errorResponse;
			for (String key : keys) {
				if (tagged.hasKey(key))
					return true;
			}
		}
		return false;
	}

	public static ErrorMatcher matchesAny(String... keysToCheck) {
		return resp -> matchesAnyKey(keysToCheck, resp);
	}
}
