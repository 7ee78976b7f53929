/*
 * Contract for printing time values to an Appendable. print writes an instant using a chronology,
 * an offset in milliseconds, ResourceKeys and a locale. printPartial writes an ItemGroup.
 * getMaxPrintedLength reports a maximum printed length. Both print methods pass IOException on to
 * the caller.
 */
package format;

import java.io.IOException;
import java.util.Locale;

import time.ItemGroup;
import time.ResourceKeys;
import time.TimeChronology;

interface TimePrinter {

    void print(Appendable out,
               long instant,
               TimeChronology supportedChronology,
               int offsetMillis,
               ResourceKeys tz,
               Locale locale)
        throws IOException;

    int getMaxPrintedLength ();

    void printPartial(Appendable out,
                      ItemGroup partial,
                      Locale locale)
        throws IOException;
}
