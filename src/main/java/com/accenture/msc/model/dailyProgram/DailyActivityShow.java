/*
 * Immutable show entry with a name, a rich-text description, a time window and a dinner flag.
 * getType turns the flag into a display label read from the application's string resources. The
 * constructor keeps two identifiers: id, and _id, which is stored as turnId.
 */
package com.accenture.msc.model.dailyProgram;

import android.text.Spanned;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.util.Date;

public class DailyActivityShow {
    private final Spanned description;
    private final Date endTime;
    private final String id;
    private final String name;
    private final String shortDescription;
    private final Date startTime;
    private final String title;
    private final String turnId;
    private final boolean dinner;

    /**
     * The sixth argument, _id, becomes turnId and is kept separate from id. Do not swap the two
     * when calling this constructor.
     */
    public DailyActivityShow(String name, Spanned description, String id, String shortDescription, String title, String _id, Date startTime, Date endTime, boolean dinner) {
        this.name = name;
        this.description = description;
        this.id = id;
        this.shortDescription = shortDescription;
        this.title = title;
        this.turnId = _id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dinner = dinner;
    }

    public Spanned getDescription() {
        return this.description;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTurnId() {
        return this.turnId;
    }

    public String getType() {
        // The label is looked up on every call, so MscApplication.getInstance() must already be
        // set up. A true dinner flag picks the show-and-dinner string, and false picks the
        // show-only string.
        return MscApplication.getInstance().getResources().getString(this.dinner ? R.string.valralia_show_and_dinner : R.string.valralia_show_only);
    }
}
