package com.accenture.msc.model.welcomeMeeting;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.dailyProgram.DailyActivity;

/**
 * Aggregation of the welcome meeting activities, with a title, a description and a video.
 */
public class WelcomeMeetings extends Aggregation<DailyActivity>{


    private final String title;
    private final String description;
    private final GraphicContext videoHtml;

    /**
     * Leaves title and description null but always supplies a newly built GraphicContext, so
     * getVideoHtml is non-null for instances made here.
     */
    public WelcomeMeetings() {
        this(null, null, new GraphicContext());
    }

    /**
     * Create a new instance of this class
     * @param title the title
     * @param description the description
     * @param videoHtml the video content
     */
    public WelcomeMeetings(String title, String description, final GraphicContext videoHtml) {
        this.title = title;
        this.description= description;
        this.videoHtml = videoHtml;
    }

    /**
     * Returns the description of the welcome meeting.
     *
     * @return the description of the welcome meeting
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the title of the welcome meeting
     *
     * @return the title of the welcome meeting
     */
    public String getTitle() { return title; }
    /**
     * Returns the instance given to the constructor, which can be null when the three-argument
     * form was passed null.
     */
    public GraphicContext getVideoHtml() {
        return videoHtml;
    }
}
