package app.netcache;

import app.network.NetworkWrapper;

import j4.b_2.a_2;
import j4.g_2;
import j4.j;
import j4.n_2;
import j4.u_2;
import j4.v_2;

/**
 * Provide functions to manipulate the cache control for specific Requests.
 * Offline support.
 */
public class CacheControlNetwork extends NetworkWrapper {
	private final ExpiryRuleCache cache;

	public CacheControlNetwork(g_2 network, ExpiryRuleCache cache) {
		super(network);

		this.cache = cache;
	}

	/**
	 * For URLs with a rule, no-cache and no-store are removed so the response is cached under that
	 * rule. "no-cache, max-age=0" becomes " max-age=0".
	 */
	private void overrideCacheControl(n_2<?> networkRequest, j response) {
		String cacheControl = response.k.get("Cache-Control");
		// Responses without a Cache-Control header are left unchanged.
		if (null == cacheControl) {
			return;
		}

		if (cache.hasRule(networkRequest.z())) {
			if (v_2.b) {
				networkRequest.n("override-cache-control");
			}
			cacheControl = cacheControl.replaceAll("no-(cache|store),?", "");
			response.k.put("Cache-Control", cacheControl);
		}
	}

	/**
	 * When the request fails, a stored offline entry is returned as a 304. Otherwise the original
	 * exception is rethrown.
	 */
	private j serveOfflineFallback(n_2<?> request, u_2 ex) throws u_2 {
		a_2 entry = cache.getOfflineEntry(request.z());
		if (entry == null) {
			// No cache entry.
			throw ex;
		} else {
			request.n("force-offline-cache");
			// 304 Not Modified
			return new j(304, entry.a, entry.g, true);
		}
	}

	@Override
	public j a(n_2<?> request) throws u_2 {
		try {
			j response = super.a(request);

			overrideCacheControl(request, response);

			return response;
		} catch (u_2 ex) {
			return serveOfflineFallback(request, ex);
		}
	}
}
