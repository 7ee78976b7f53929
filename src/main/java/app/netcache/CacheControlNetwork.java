/*
 * Wraps a Volley Network so that responses for cache keys with an expiry rule get stored and, for
 * offline rules, replayed when the network fails. performRequest calls the wrapped network. On
 * success it strips no-cache and no-store from Cache-Control for keys that have a rule; on any
 * VolleyError it asks the ExpiryRuleCache for an offline entry before rethrowing.
 */
package app.netcache;

import app.network.NetworkWrapper;

import com.android.volley.Cache.Entry;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

/**
 * Provide functions to manipulate the cache control for specific Requests.
 * Offline support.
 */
public class CacheControlNetwork extends NetworkWrapper {
	private final ExpiryRuleCache cache;

	public CacheControlNetwork(Network network, ExpiryRuleCache cache) {
		super(network);

		this.cache = cache;
	}

	private void overrideCacheControl(Request<?> networkRequest, NetworkResponse response) {
		String cacheControl = response.headers.get("Cache-Control");
		if (null == cacheControl) {
			return;
		}

		if (cache.hasRule(networkRequest.getCacheKey())) {
			if (VolleyLog.DEBUG) {
				networkRequest.addMarker("override-cache-control");
			}
			// Volley's header parser will not cache a response marked no-cache or no-store, so the
			// tokens are removed and the rule's expiry is applied in ExpiryRuleCache.put; for
			// example no-cache, max-age=60 becomes " max-age=60", and a header of only no-store
			// becomes empty.
			cacheControl = cacheControl.replaceAll("no-(cache|store),?", "");
			response.headers.put("Cache-Control", cacheControl);
		}
	}

	private NetworkResponse serveOfflineFallback(Request<?> request, VolleyError ex) throws VolleyError {
		Entry entry = cache.getOfflineEntry(request.getCacheKey());
		// Only keys matched by an OfflineRule yield an entry; for any other key the original error
		// propagates unchanged.
		if (entry == null) {
			// No cache entry.
			throw ex;
		} else {
			request.addMarker("force-offline-cache");
			// 304 Not Modified
			return new NetworkResponse(304, entry.data, entry.responseHeaders, true);
		}
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		try {
			NetworkResponse response = super.performRequest(request);

			overrideCacheControl(request, response);

			return response;
		} catch (VolleyError ex) {
			return serveOfflineFallback(request, ex);
		}
	}
}
