package com.accenture.msc.model.ValdatroProcedure;

import android.text.Spanned;

import androidx.annotation.NonNull;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.Passengers;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the model for the valdatroProcedure
 */
public class ValdatroProcedure {

    /**
     * Filled only by orderValdatroCabin and handed out live by the getter, so callers can
     * change it directly.
     */
    private final List<ValdatroCabin> valdatroCabin = new ArrayList<>();
    private final List<ValdatroStep> valdatroStepList = new ArrayList<>();
    /**
     * Replaced by reference in setTravelMatesInfo, so the caller's list is kept as given.
     */
    private List<ValdatroPersonalInfo> travelMatesInfo = new ArrayList<>();
    private ValdatroPersonalInfo personalInfo;

    private String videUrl;


    /**
     * Return the valdatro cabin List
     */
    public List<ValdatroCabin> getValdatroCabin() {
        return valdatroCabin;
    }

    /**
     * Return the valdatroStepList
     */
    public List<ValdatroStep> getValdatroStepList() {
        return valdatroStepList;
    }

    /**
     * Get the logged user's cabin information.
     * The method could be {@code null} if the {@link #personalInfo} is {@code null}
     * We rule out the case where {@link ValdatroPersonalInfo#passenger} is {@code null}
     */
    public ValdatroCabin getPersonalCabin() {
        // Builds a new cabin on every call from the values personalInfo holds at that moment, with
        // an empty passenger list. The user's own passenger is not added, and
        // personalInfo.getPassenger() must be non-null or the cabin constructor throws.
        if (personalInfo != null) {
            return new ValdatroCabin(
                    personalInfo,
                    new Passengers(new ArrayList<Passenger>()));
        }
        return null;
    }

    public ValdatroPersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    /**
     * Return the travelMate information
     */
    public List<ValdatroPersonalInfo> getTravelMatesInfo() {
        return travelMatesInfo;
    }

    /**
     * Return the Url of the instruction video
     */
    public String getVideUrl() {
        return videUrl;
    }

    /**
     * Add the valdatroStep in the disembarationStepList
     */
    public void setValdatroStepList(ValdatroStep valdatroStep) {
        // Appends instead of replacing, so the list keeps the order of the calls and repeated
        // calls add the same step twice.
        this.valdatroStepList.add(valdatroStep);
    }

    /**
     * Set the personal valdaTro information
     */
    public void setPersonalInfo(ValdatroPersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    /**
     * Set the userPort to all Valdatro  information
     */
    public void setPort(String port) {
        // Only personalInfo and cabins already built are updated. Travel mate infos keep their own
        // port, so cabins built from them later take that value.
        if (personalInfo != null)
            personalInfo.setPort(port);
        for (ValdatroCabin valdatroCabin : valdatroCabin) {
            valdatroCabin.setPort(port);
        }
    }

    /**
     * Set the travelMate information and order it
     */
    public void setTravelMatesInfo(List<ValdatroPersonalInfo> travelMatesInfo) {
        // The cabin list is never cleared, so calling this again with the same mates adds their
        // passengers to the cabins a second time.
        this.travelMatesInfo = travelMatesInfo;
        orderValdatroCabin();
    }

    /**
     * Set the Url of the instruction video
     */
    public void setVideUrl(String videUrl) {
        this.videUrl = videUrl;
    }

    /**
     * Order the valdatro information for the cabin
     */
    public void orderValdatroCabin() {
        // Merges mates into cabins by cabin number. A mate whose number matches no existing cabin
        // starts a new one, taking port, terminal, group, color, meeting point and time from that
        // mate. Example: starting empty, mates A and B in 8012 and C in 9021 give two cabins: 8012
        // with A and B carrying A's data, and 9021 with C. A null passenger or cabin number throws
        // NullPointerException.
        for (ValdatroPersonalInfo travelInfo : travelMatesInfo) {
            boolean modifiedCabin = false;
            // Every cabin with the same number receives the passenger, not only the first match.
            for (ValdatroCabin valdatroCabin : valdatroCabin) {
                if (travelInfo.getPassenger().getCabinNumber().equals(valdatroCabin.getCabinNumber())) {
                    valdatroCabin.getPassengers().add(travelInfo.getPassenger());
                    modifiedCabin = true;
                }
            }

            if (!modifiedCabin) {
                Passengers passengers = new Passengers();
                passengers.add(travelInfo.getPassenger());
                ValdatroCabin valdatroTmp = new ValdatroCabin(travelInfo, passengers);
                valdatroCabin.add(valdatroTmp);
            }
        }
    }

    /**
     * Return the information of the valdatroProceudure
     * <p>
     * So the number of the cabin belonging to the user,
     * his meeting point,
     * and the time
     */
    public static class ValdatroPersonalInfo {
        private final String meetingPoint;
        private final String color;
        private final String deck;
        private final Passenger passenger;
        private final String group;
        private final String terminal;
        private String port;
        private String time;


        public ValdatroPersonalInfo(String meetingPoint, String color, String deck, String group, Passenger passenger, String port, String terminal) {
            this.meetingPoint = meetingPoint;
            this.color = color;
            this.deck = deck;
            this.group = group;
            this.passenger = passenger;
            this.port = port;
            this.terminal = terminal;
        }

        /**
         * Return the {@link #color}
         */
        public String getColor() {
            return color;
        }

        /**
         * Return the{@link #deck}
         */
        public String getDeck() {
            return deck;
        }

        /**
         * Return the {@link #group}
         */
        public String getGroup() {
            return group;
        }

        /**
         * Return the {@link #meetingPoint}
         */
        public String getMeetingPoint() {
            return meetingPoint;
        }

        /**
         * <p>Return the {@link #passenger}</p>
         *
         * @see #passenger
         */
        public Passenger getPassenger() {
            return passenger;
        }

        /**
         * <p>Return the {@link #port}</p>
         *
         * @see #port
         */
        public String getPort() {
            return port;
        }

        /**
         * <p>Return the {@link #terminal}</p>
         *
         * @see #terminal
         */
        public String getTerminal() {
            return terminal;
        }

        /**
         * Return the {@link #time}
         */
        public String getTime() {
            return time;
        }

        /**
         * Set the {@link #port}
         */
        public void setPort(String port) {
            this.port = port;
        }

        /**
         * Time is not part of the constructor; returning this lets it be set in a chain right
         * after construction.
         */
        public ValdatroPersonalInfo setTime(String time) {
            this.time = time;
            return this;
        }
    }


    /**
     * Valdatro information of a cabin, together with the passengers staying in it.
     */
    public static class ValdatroCabin implements Aggregation.Element {

        private final String cabinNumber;
        private final String color;
        private final String group;
        private final String meetingPoint;
        private final String terminal;
        private final Passengers passengers;
        private String port;
        private String time;

        /**
         * Values are copied at construction, so later setPort or setTime calls on the info do not
         * reach this cabin. The info's passenger must be non-null.
         */
        private ValdatroCabin(ValdatroPersonalInfo personalInfo, Passengers passengers) {
            port = personalInfo.getPort();
            terminal = personalInfo.getTerminal();
            cabinNumber = personalInfo.getPassenger().getCabinNumber();
            group = personalInfo.getGroup();
            color = personalInfo.getColor();
            meetingPoint = personalInfo.getMeetingPoint();
            this.passengers = passengers;
            this.time = personalInfo.getTime();
        }

        /**
         * Time is not set here and stays null until setTime.
         */
        private ValdatroCabin(String port, String terminal, String color, String group, String meetingPoint, Passengers passengers, String cabinNumber) {
            this.port = port;
            this.terminal = terminal;
            this.cabinNumber = cabinNumber;
            this.group = group;
            this.color = color;
            this.meetingPoint = meetingPoint;
            this.passengers = passengers;
        }

        /**
         * Return the cabinNumber
         */
        public String getCabinNumber() {
            return cabinNumber;
        }

        /**
         * Return the color
         */
        public String getColor() {
            return color;
        }

        /**
         * Return the group
         */
        public String getGroup() {
            return group;
        }

        /**
         * Return the meetingPoint
         */
        public String getMeetingPoint() {
            return meetingPoint;
        }

        /**
         * Return the passengers
         *
         * @see Passengers
         */
        public
        @NonNull
        Passengers getPassengers() {
            return passengers;
        }

        /**
         * Return the port
         */
        public String getPort() {
            return port;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getTime() {
            return time;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }


    /**
     * Contains the meeting information
     */
    public static class GeneralMeetingInformation implements Comparable<GeneralMeetingInformation> {
        private final String meetingPoint;
        private final String deck;
        private final Spanned information;
        private final String time;
        private final String color;

        public GeneralMeetingInformation(String color, String meetingPoint, String deck, Spanned information, String time) {
            this.color = color;
            this.meetingPoint = meetingPoint;
            this.deck = deck;
            this.information = information;
            this.time = time;
        }

        /**
         * Orders by color alone, using case-sensitive String ordering. Entries of equal color
         * compare as 0, and a null color throws NullPointerException.
         */
        @Override
        public int compareTo(@NonNull GeneralMeetingInformation generalMeetingInformation) {
            return getColor().compareTo(generalMeetingInformation.getColor());
        }

        /**
         * Return the information with the time
         */
        public String getAllInformation() {
            // Joins with a single space. The Spanned loses its styling in the String, and a null
            // part prints as "null". Example: "Deck 5 lounge" and "09:30" give "Deck 5 lounge
            // 09:30".
            return information + " " + time;
        }

        /**
         * Return the {@link #color}
         */
        public String getColor() {
            return color;
        }

        /**
         * Return the {@link #deck}
         */
        public String getDeck() {
            return deck;
        }

        /**
         * Return the {@link #information}
         */
        public Spanned getInformation() {
            return information;
        }

        /**
         * Return the {@link #meetingPoint}
         */
        public String getMeetingPoint() {
            return meetingPoint;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * Group the {@link GeneralMeetingInformation}
     */
    public static class GeneralMeetingInfos {
        private final List<GeneralMeetingInformation> meetingInformationList;


        /**
         * Keeps the given list by reference, so its order is the caller's and later changes to it
         * show here.
         */
        public GeneralMeetingInfos(List<GeneralMeetingInformation> meetingInformationList) {
            this.meetingInformationList = meetingInformationList;
        }

        /**
         * Return the {@link #meetingInformationList}
         */
        public List<GeneralMeetingInformation> getMeetingInformationList() {
            return meetingInformationList;
        }
    }

    /**
     * Contains all information about the instructions, like title, Image and description.
     * <p>
     * The {@code GraphicContext} contains the image to display
     * The {@code Spanned} contains the description
     */
    public static class ValdatroStepInstructionDetail implements Aggregation.Element {

        private final String title;
        private final GraphicContext graphicContext;
        private Spanned description;

        public ValdatroStepInstructionDetail(String title, Spanned description, GraphicContext
                graphicContext) {
            this.title = title;
            this.description = description;
            this.graphicContext = graphicContext;
        }

        /**
         * Return the {@link #description}
         */
        public Spanned getDescription() {
            return description;
        }

        /**
         * Return the {@link #graphicContext}
         */
        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        /**
         * Return the {@link #title}
         */
        public String getTitle() {
            return title;
        }

    }

    /**
     * An instruction of a valdatro step, aggregating its {@link ValdatroStepInstructionDetail}.
     * The {@code Spanned} contains the summary description
     * The {@code GraphicContext} contains the image related to the summary description.
     */
    public static class ValdatroStepInstruction extends Aggregation<ValdatroStepInstructionDetail> implements Aggregation.Element {

        private final String step;
        private final Spanned description;
        private final GraphicContext mediaGallery;
        private final String title;

        public ValdatroStepInstruction(String step, Spanned description, GraphicContext mediaGallery, String title) {
            this.step = step;
            this.description = description;
            this.mediaGallery = mediaGallery;
            this.title = title;
        }

        /**
         * Return the {@link #description}
         */
        public Spanned getDescription() {
            return description;
        }

        /**
         * Return the {@link #mediaGallery}
         */
        public GraphicContext getMediaGallery() {
            return mediaGallery;
        }

        /**
         * Return the {@link #step}
         */
        public String getStep() {
            return step;
        }

        /**
         * Return the {@link #title}
         */
        public String getTitle() {
            return title;
        }
    }

    /**
     * An Aggregation of {@link ValdatroStepInstruction}.
     */
    public static class ValdatroStep extends Aggregation<ValdatroStepInstruction> {
        final String step;
        final String stepNumber;
        /**
         * Null until setGraphicContext is called.
         */
        private GraphicContext graphicContext;

        public ValdatroStep(String step, String stepNumber) {
            this.step = step;
            this.stepNumber = stepNumber;
        }

        public GraphicContext getGraphicContext() {
            return graphicContext;
        }

        public String getStep() {
            return step;
        }

        /**
         * Return the {@link #stepNumber}
         */
        public String getStepNumber() {
            return stepNumber;
        }

        public void setGraphicContext(GraphicContext graphicContext) {
            this.graphicContext = graphicContext;
        }
    }

}
