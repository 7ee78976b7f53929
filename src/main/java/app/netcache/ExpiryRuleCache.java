/*
 * Wraps a Volley Cache and lets regex rules on the cache key override how long stored entries
 * live. Rules keep insertion order and the first match wins. put applies it before storing, while
 * CacheControlNetwork uses hasRule to strip no-cache headers and getOfflineEntry to answer failed
 * requests. Rules come from the add methods or from a JSON array read by parseRules.
 */
package app.netcache;

import app.common.BaseApplication;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.android.volley.Cache;
import com.android.volley.Cache.Entry;
import com.android.volley.VolleyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;

public class ExpiryRuleCache implements Cache {

    public interface Rule {
        boolean matches(String url);

        /**
         * If it matches modify the given entry.
         */
        void applyExpiry(Entry entry);
    }

    private Cache delegate;
    /**
     * Order matters: a key matching several regexes gets only the first rule added.
     */
    private final ArrayList<Rule> rules = new ArrayList<>();

    public ExpiryRuleCache(Cache delegate) {
        this.delegate = delegate;
    }

    private final Rule findRule(String url) {
        // The rules reuse one Matcher each, and Volley's cache and network threads look up at once:
        // every lookup takes the delegate's lock, as put and hasRule do.
        synchronized (delegate) {
            for (Rule rule : rules) {
                if (rule.matches(url)) {
                    return rule;
                }
            }
        }

        return null;
    }

    @Override
    public void put(String key, Entry entry) {
        synchronized (delegate) {
            Rule rule = findRule(key);
            // A key with no matching rule is stored with the expiry Volley derived from the
            // headers.
            if (null != rule) {
                rule.applyExpiry(entry);
                if (VolleyLog.DEBUG) {
                    VolleyLog.d("Override expiration date for Request for cacheKey=%s to %s", key, new Date(entry.ttl));
                }
            }
            delegate.put(key, entry);
        }
    }

    public void addExpiryAfter(String regex, final long timeout) {
        rules.add(new RegexRule(regex) {
            @Override
            public void applyExpiry(Entry entry) {
                entry.ttl = entry.softTtl = System.currentTimeMillis() + timeout;
            }
        });
    }

    public void addDefaultRule(String regex) {
        // The base RegexRule changes no expiry, so such a key keeps its header-derived ttl but
        // still counts for hasRule, which lets its no-cache headers be stripped.
        rules.add(new RegexRule(regex));
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    /**
     * Every day the specified time. When hour greater, expires on the same day.
     */
    public void addDailyRule(String regex, int hour, int minute, int second) {
        rules.add(new DailyTimeExpiry(regex, hour, minute, second));
    }

    /**
     * Treated as never expiring: expires one year after being stored.
     */
    public void addNeverRule(String regex) {
        rules.add(new RegexRule(regex) {
            @Override
            public void applyExpiry(Entry entry) {
                // 365 × 24 × 60 × 60 = 31,536,000 fits in an int, and the trailing 1000L makes the
                // product a long of 31,536,000,000 ms.
                entry.ttl = entry.softTtl = System.currentTimeMillis() + 365 * 24 * 60 * 60 * 1000L;
            }
        });
    }

    public void addOfflineRule(String regex) {
        rules.add(new OfflineRule(regex) {
            @Override
            public void applyExpiry(Entry entry) {
                // Ten years, 315,360,000,000 ms; the int factors reach 315,360,000 before the long
                // multiply, still below Integer.MAX_VALUE.
                entry.ttl = entry.softTtl = System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000L;
            }
        });
    }

    public Entry getOfflineEntry(String key) {
        if (findRule(key) instanceof OfflineRule) {
            return delegate.get(key);
        } else {
            return null;
        }
    }

    @Override
    public Entry get(String key) {
        // Offline entries always look missing to Volley, so it goes to the network first and the
        // stored copy is only reached through getOfflineEntry after a failure.
        if (findRule(key) instanceof OfflineRule) {
            return null;
        }
        return delegate.get(key);
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
        delegate.invalidate(key, fullExpire);
    }

    @Override
    public void remove(String key) {
        delegate.remove(key);
    }

    public final boolean hasRule(String url) {
        synchronized (delegate) {
            return null != findRule(url);
        }
    }

    public void loadRules(InputStream inputStream) {
        // try-with-resources closes the reader and the stream; parse failures from Gson are
        // runtime exceptions and pass through to the caller.
        try (Reader reader = new InputStreamReader(inputStream)) {
            parseRules(reader);
        } catch (IOException e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void initialize() {
        try {
            // Any failure of the delegate's initialize is logged and swallowed, so this call
            // returns normally.
            delegate.initialize();
        } catch (Exception e) {
            Logger2.errorWithTag("ErrorCache", "", e);
        }
    }

    public void parseRules(Reader reader) {
        // Read rules file
        for (JsonElement to : new JsonParser().parse(reader).getAsJsonArray()) {
            String regex = JsonUtils.getStringIfPrimitive(to, "regex");
            if (JsonUtils.getBooleanOrDefault(to, "default", false)) {
                addDefaultRule(regex);
                continue;
            }

            if (JsonUtils.getBooleanOrDefault(to, "never", false)) {
                addNeverRule(regex);
                continue;
            }

            if (JsonUtils.getBooleanOrDefault(to, "offline", false)) {
                addOfflineRule(regex);
                continue;
            }

            String after = JsonUtils.getStringIfPrimitive(to, "after");
            if (null != after) {
                // after holds milliseconds as a decimal string; a non-number throws
                // NumberFormatException and stops the parse, keeping rules already added.
                addExpiryAfter(regex, Long.parseLong(after));
                continue;
            }

            String at = JsonUtils.getStringIfPrimitive(to, "at");
            if (null != at) {
                // at must be hour:minute:second; fewer than three fields throw
                // ArrayIndexOutOfBoundsException, and extra fields are ignored.
                String[] fields = at.split(":");
                addDailyRule(regex,
                        Integer.parseInt(fields[0]),
                        Integer.parseInt(fields[1]),
                        Integer.parseInt(fields[2])
                );
            }
        }
        rules.trimToSize();
    }

    public ExpiryRuleCache loadRulesFromAssets(String file) {
        try {
            loadRules(BaseApplication.getInstance().getAssets().open(file));
        } catch (IOException e) {
            Logger2.logException(e);
        }
        // Returns this so construction and loading chain in one expression; a missing asset is
        // only logged and leaves the rule list as it was.
        return this;
    }
}
