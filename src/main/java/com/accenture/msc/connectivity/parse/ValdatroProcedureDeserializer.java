/*
 * Walks the data node in two phases, the guide and then the people. The guide phase nests three
 * loops (step, substep, item) and builds each level's objects before adding them to the level
 * above. The people phase builds the passenger's info and each travel mate's through
 * parsePersonalInfo, which reads debark dates with the instance's shared format.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure.ValdatroPersonalInfo;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure.ValdatroStep;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure.ValdatroStepInstruction;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure.ValdatroStepInstructionDetail;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.Booking;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parses the valdatro guide: steps, substeps and items, then the passenger's and travel
 * mates' personal info.
 */
public class ValdatroProcedureDeserializer extends JsonDeserializerWithArguments<ValdatroProcedure> {

    /**
     * Created once per deserializer. It is only used by parsePersonalInfo to read debarkDate.
     */
    final private SimpleDateFormat dateFormat;

    public ValdatroProcedureDeserializer() {
        dateFormat = DateUtils.getDateTimeFormatUtc();
    }

    @Override
    public ValdatroProcedure deserialize(JsonElement object, Object[] connectivityDeserializers) {
        JsonElement container = JsonUtils.getElement(object, "data", object);

        String videoUrl = JsonUtils.getStringIfPrimitive(container, "videoUrl");
        ValdatroProcedure valdatroProcedure = new ValdatroProcedure();
        valdatroProcedure.setVideUrl(videoUrl);

        for (JsonElement jsonElementStep : JsonUtils.getArray(container, "steps")) {

            String title = JsonUtils.getStringIfPrimitive(jsonElementStep, "title");
            String instruction = JsonUtils.getStringIfPrimitive(jsonElementStep, "bullet");
            // The step's own element is given to parseTotal, so media keys sit beside title and
            // bullet.
            GraphicContext graphicContext = GraphicContext.parseTotal(jsonElementStep);
            ValdatroStep valdatroStep = new ValdatroStep(title, instruction);

            // The step gets media only when parsing succeeded and a gallery is available;
            // otherwise it keeps no graphic context.
            if (graphicContext != null && graphicContext.isMediaGalleryAvailable()) {
                valdatroStep.setGraphicContext(graphicContext);
            }

            //SubStep
            for (JsonElement jsonElementSubStep : JsonUtils.getArray(jsonElementStep, "substeps")) {
                String subTitle = JsonUtils.getStringIfPrimitive(jsonElementSubStep, "title");
                Spanned description = JsonUtils.getHtml(jsonElementSubStep, "description");
                String bullet = JsonUtils.getStringIfPrimitive(jsonElementSubStep, "bullet");
                // The substep's graphic context is passed on without the gallery check used for
                // steps.
                GraphicContext graphicContextSubStep = GraphicContext.parseTotal(jsonElementSubStep);
                // With the new valdatro flow the bullet prefix is dropped: bullet "1." and
                // title "Exit" give "1. Exit" in the old flow and "Exit" in the new one.
                String guideStep = (MscApplication.getConfiguration().isNewValdatro() ? "" : (bullet + " ")) + subTitle;
                // The instruction receives both the composed label and the plain subtitle.
                ValdatroStepInstruction instructionStep = new ValdatroStepInstruction(guideStep, description, graphicContextSubStep,subTitle);
                //Item
                for (JsonElement jsonElementItem : JsonUtils.getArray(jsonElementSubStep, "items")) {
                    String subTitleItem = JsonUtils.getStringIfPrimitive(jsonElementItem, "title");
                    Spanned descriptionItem = JsonUtils.getHtml(jsonElementItem, "description");
                    GraphicContext graphicContextItem = GraphicContext.parseTotal(jsonElementItem);
                    // Items are attached to their substep in server order.
                    instructionStep.add(new ValdatroStepInstructionDetail(subTitleItem, descriptionItem, graphicContextItem));
                }
                valdatroStep.add(instructionStep);
            }
            // Called once per step, after all its substeps and items are built, with that single
            // step.
            valdatroProcedure.setValdatroStepList(valdatroStep);
        }

        // Personal Info
        JsonElement containerPersonalInfo = JsonUtils.getElement(container, "passenger", null);
        ValdatroPersonalInfo valdatroPersonalInfo = containerPersonalInfo != null ?
                parsePersonalInfo(containerPersonalInfo) : null;
        valdatroProcedure.setPersonalInfo(valdatroPersonalInfo);

        // The travel mates list is always set, and it is empty when travelMates has no entries.
        List<ValdatroPersonalInfo> personalInfoTravel = new ArrayList<>();
        for (JsonElement jsonElement : JsonUtils.getArray(container, "travelMates")) {

            ValdatroPersonalInfo valdatroInfoTravelMates = parsePersonalInfo(jsonElement);
            personalInfoTravel.add(valdatroInfoTravelMates);
        }
        valdatroProcedure.setTravelMatesInfo(personalInfoTravel);

        return valdatroProcedure;
    }

    /**
     * Builds one person's info. The Passenger's booking carries only the debark date and
     * experience type, and the meeting details and debark port go onto the ValdatroPersonalInfo.
     */
    public ValdatroPersonalInfo parsePersonalInfo(JsonElement personalInfo) {
        String meetingPoint = JsonUtils.getStringIfPrimitive(personalInfo, "meetingPoint");
        String deck = JsonUtils.getStringIfPrimitive(personalInfo, "deck");
        String color = JsonUtils.getStringIfPrimitive(personalInfo, "color");
        String group = JsonUtils.getStringIfPrimitive(personalInfo, "group");
        String terminal = JsonUtils.getStringIfPrimitive(personalInfo, "terminal");
        String firstName = JsonUtils.getStringIfPrimitive(personalInfo, "firstName");
        String lastName = JsonUtils.getStringIfPrimitive(personalInfo, "lastName");
        String cabin = JsonUtils.getStringIfPrimitive(personalInfo, "cabin");
        String picture = JsonUtils.getStringIfPrimitive(personalInfo, "picture");
        String debarkPortName = JsonUtils.getStringIfPrimitive(personalInfo, "debarkPortName");

        // A missing passengerId becomes "-1" rather than null.
        String passengerId = JsonUtils.getStringOrDefault(personalInfo, "passengerId", "-1");
        String language = JsonUtils.getStringIfPrimitive(personalInfo, "languageCode");
        String type = JsonUtils.getStringIfPrimitive(personalInfo, "experience");
        Date date = JsonUtils.getDate(personalInfo, "debarkDate", dateFormat);
        // Only the date and type positions of the Booking are filled; the first and last are null.
        Booking booking = new Booking(
                null,
                date,
                type,
                null);
        Passenger passenger = new Passenger(
                passengerId,
                booking,
                firstName,
                lastName,
                null,
                cabin,
                picture,
                language,
                false
        );
        // The time is set after construction through a setter whose result is returned directly.
        String time = JsonUtils.getStringIfPrimitive(personalInfo, "time");
        // The constructor takes color before deck, the reverse of the order in which they are read
        // above.
        return new ValdatroProcedure.ValdatroPersonalInfo(meetingPoint, color, deck, group, passenger, debarkPortName, terminal).setTime(time);
    }
}
