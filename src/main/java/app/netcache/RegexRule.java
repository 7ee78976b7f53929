/*
 * Matches a cache key against one regex that must cover the whole key, reusing a single Matcher
 * through reset; applyExpiry leaves the entry unchanged, and subclasses override it.
 */
package app.netcache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexRule implements ExpiryRuleCache.Rule {
    private final Matcher matcher;

    public RegexRule(String regex) {
        Pattern pattern = Pattern.compile(regex);
        matcher = pattern.matcher("");
    }

    @Override
    public boolean matches(String url) {
        return matcher.reset(url).matches();
    }

    @Override
    public void applyExpiry(com.android.volley.Cache.Entry entry) {

    }
}
