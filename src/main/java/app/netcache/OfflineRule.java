package app.netcache;

/**
 * Rule whose entries are only served from the cache when the network request fails.
 */
public class OfflineRule extends RegexRule {
    /**
     * ExpiryRuleCache finds this type by instanceof and keeps its entries for offline fallback
     * only.
     */
    public OfflineRule(String pattern) {
        super(pattern);
    }
}
