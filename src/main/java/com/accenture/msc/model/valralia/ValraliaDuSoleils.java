/*
 * Models one venue that offers ValraliaShow children, together with its texts, location and
 * bookability, and derives venue-wide state from those children. Each showing date is mapped to
 * its show as the show is added. getSelectableShow walks those dates in order and checks each one
 * against a cart's ValraliaReservations. The other aggregates fold child values: they take the
 * earliest date for first-available and for sold-out, and require every child to pass the
 * few-seats and sold-out tests.
 */
package com.accenture.msc.model.valralia;

import android.text.Spanned;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Groups ValraliaShow children and also indexes them by showing date in valraliaShowHashMap, which
 * postAdd fills as each show is added.
 */
public class ValraliaDuSoleils extends Aggregation<ValraliaShow>
{
    /**
     * Copies only the values the main constructor takes. The new object starts with a fresh, empty
     * date map and is given none of the other object's children.
     */
    public ValraliaDuSoleils(ValraliaDuSoleils other)
    {
        this(other.getPin(), other.getDescription(), other.getLocation(), other.getGraphicContext(),
                other.getTerms(), other.getCancel(), other.getIconIndex(), other.getNoBookableReason(),
                other.isBookable());
    }

    private final String pin;
    private final Spanned description;
    private final Location location;
    private final GraphicContext graphicContext;
    private final Spanned terms;
    private final Spanned cancel;
    private final String iconIndex;
    private final NoBookableReason noBookableReason;
    private final boolean bookable;

    // map <valralia show date, ValraliaShow > per matchare quello selezionato dall'utente con il corrispondente ValraliaShow
    private HashMap<Date, ValraliaShow> valraliaShowHashMap = new HashMap<>();

    public ValraliaDuSoleils(String pin,
                           Location location,
                           Spanned terms,
                           Spanned cancel,
                           NoBookableReason noBookableReason,
                           boolean bookable)
    {
        // Leaves description and iconIndex null and supplies a new GraphicContext.
        this(pin, null, location, new GraphicContext(), terms, cancel, null, noBookableReason, bookable);
    }

    public ValraliaDuSoleils(String pin,
                           Spanned description,
                           Location location,
                           GraphicContext graphicContext,
                           Spanned terms,
                           Spanned cancel,
                           String iconIndex,
                           NoBookableReason noBookableReason,
                           boolean bookable)
    {
        this.pin = pin;
        this.description = description;
        this.location = location;
        this.graphicContext = graphicContext;
        this.terms = terms;
        this.cancel = cancel;
        this.iconIndex = iconIndex;
        this.noBookableReason = noBookableReason;
        this.bookable = bookable;
    }

    /**
     * Collects each child's non-null first-available date and returns the earliest one after an
     * ascending sort. It returns null when there are no children or no child has a date.
     */
    public Date firstAvailableShow()
    {
        List<Date> firstAvailableList = new ArrayList<>();
        Date firstAvailable;
        for (ValraliaShow valraliaShow : this.getChildren())
        {
            if (valraliaShow.getFirstAvailable() != null)
                firstAvailableList.add(valraliaShow.getFirstAvailable());
        }

        if (!firstAvailableList.isEmpty())
        {
            Collections.sort(firstAvailableList);
            firstAvailable = firstAvailableList.get(0);
        }
        else
            firstAvailable = null;

        return firstAvailable;
    }

    public Spanned getCancel()
    {
        return cancel;
    }

    public HashMap<Date, ValraliaShow> getValraliaShowHashMap()
    {
        return valraliaShowHashMap;
    }

    public Spanned getDescription()
    {
        return description;
    }

    public GraphicContext getGraphicContext()
    {
        return graphicContext;
    }

    public String getIconIndex()
    {
        return iconIndex;
    }

    public Location getLocation()
    {
        return location;
    }

    public NoBookableReason getNoBookableReason()
    {
        return noBookableReason;
    }

    public String getPin()
    {
        return pin;
    }

    /**
     * Returns the show for the earliest indexed date that valraliaReservations.isPermittedDate
     * accepts. It returns null when the map is empty or no date is accepted.
     */
    public ValraliaShow getSelectableShow(ValraliaReservations valraliaReservations)
    {
        // controllo se l'utente non ha già una prenotazione nella data selezionata.
        List<Date> dayList = new ArrayList<>(valraliaShowHashMap.keySet());
        // The sort is needed because HashMap key order is unspecified. For example, with dates on
        // the 10th and 12th and a cart passenger already booked on the 10th, the 10th is checked
        // first and fails, so the show for the 12th is returned.
        Collections.sort(dayList);
        for (Date day : dayList)
        {
            if (valraliaReservations.isPermittedDate(day))
            {
                // uno dei giorni che ospita questo spettacolo è valido (l'utente non ha già una prenotazione in quel giorno)
                return valraliaShowHashMap.get(day);
            }
        }

        return null;
    }

    public Spanned getTerms()
    {
        return terms;
    }

    public boolean isBookable()
    {
        return bookable;
    }

    /**
     * True only when every child reports few seats. The final isEmpty check makes a venue with no
     * children return false instead of a vacuous true.
     */
    public boolean isFewSeat()
    {
        for (ValraliaShow valraliaShow : this.getChildren())
        {
            if (!valraliaShow.isFewSeat())
                return false;
        }

        return !this.isEmpty();
    }

    /**
     * Uses the same all-children rule with isSoldOut, and an empty venue again gives false.
     */
    public boolean isSoldOut()
    {
        for (ValraliaShow valraliaShow : this.getChildren())
        {
            if (!valraliaShow.isSoldOut())
                return false;
        }
        return !this.isEmpty();
    }

    /**
     * Takes index 0 of the ascending sort, so it returns the earliest non-null lastSoldOut among
     * the children, or null when no child has one.
     */
    public Date lastDateSoldOut()
    {
        final List<Date> sortedDateList = new ArrayList<>();
        for (ValraliaShow valraliaShow : this.getChildren())
        {
            if (valraliaShow.getLastSoldOut() != null)
                sortedDateList.add(valraliaShow.getLastSoldOut());
        }

        Date lastSoldOut;
        if (!sortedDateList.isEmpty())
        {
            Collections.sort(sortedDateList);
            lastSoldOut = sortedDateList.get(0);
        }
        else
            lastSoldOut = null;

        return lastSoldOut;
    }

    @Override
    public void postAdd(ValraliaShow element)
    {
        // Maps each showing date to this show. When two shows share a date, the one added later
        // replaces the earlier entry, and getSelectableShow will then return it. The list is read
        // only at this moment, so filtering a show's showings later does not change the map.
        for ( ShowingsValraliaInfo showingValraliaInfo :  element.getShowingsValraliaInfo())
        {
            valraliaShowHashMap.put(showingValraliaInfo.getDate(), element);
        }
        super.postAdd(element);
    }
}
