/*
 * Immutable description of one menu choice: its plain text, its code, a styled Spanned version, a
 * graphic context and the id of the show it belongs to. ValraliaShow collects these through
 * addMenu. ValraliaReservations.Reservation holds one per guest and exposes its menu string
 * through getMenu.
 */
package com.accenture.msc.model.valralia;

import android.text.Spanned;

import com.accenture.msc.model.GraphicContext;

public class ValraliaMenu
{
    private final String menu;
    private final String code;
    private final Spanned spannedMenu;

    /**
     * Links the menu to a show only by this id string.
     */
    private final String showId;
    private final GraphicContext graphicContext;

    public ValraliaMenu(final String menu,
                      final String code,
                      final Spanned spannedMenu,
                      final String showId,
                      final GraphicContext graphicContext)
    {
        this.menu = menu;
        this.code = code;
        this.spannedMenu = spannedMenu;
        this.showId = showId;
        this.graphicContext = graphicContext;
    }

    public String getCode()
    {
        return code;
    }

    public GraphicContext getGraphicContext()
    {
        return graphicContext;
    }

    public String getMenu()
    {
        return menu;
    }

    public String getShowId()
    {
        return showId;
    }

    public Spanned getSpannedMenu()
    {
        return spannedMenu;
    }

}
