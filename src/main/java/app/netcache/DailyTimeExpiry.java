/*
 * Expires matching cache entries at a fixed time of day, the next occurrence of the configured
 * hour, minute and second after the moment the entry is stored.
 */
package app.netcache;

import com.accenture.base.util.BaseDateUtils;

import java.util.Date;
import java.util.GregorianCalendar;

public class DailyTimeExpiry extends RegexRule {
    /**
     * One calendar per rule, reset from the clock on each call; ExpiryRuleCache.put calls
     * applyExpiry while holding the delegate's lock.
     */
    private final GregorianCalendar calendar = BaseDateUtils.toCalendar(new Date());
    private final int hourOfDay;
    private final int minute;
    private final int second;

    public DailyTimeExpiry(String regex, int hourOfDay, int minute, int second) {
        super(regex);
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.second = second;
    }

    @Override
    public void applyExpiry(com.android.volley.Cache.Entry entry) {
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        calendar.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(GregorianCalendar.MINUTE, minute);
        calendar.set(GregorianCalendar.SECOND, second);
        entry.ttl = entry.softTtl = calendar.getTimeInMillis();
        // A time already past today moves to tomorrow: stored at 15:00 under a 06:00:00 rule the
        // entry expires at 06:00 the next day, while an 18:00:00 rule gives 18:00 today.
        // Milliseconds are not reset and keep those of the current time.
        if (calendar.getTimeInMillis() < now) {
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
            entry.ttl = entry.softTtl = calendar.getTimeInMillis();
        }
    }
}
