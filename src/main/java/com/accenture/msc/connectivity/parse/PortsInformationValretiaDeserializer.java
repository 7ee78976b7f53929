/*
 * Turns a response into a valretia port list. It descends into "data", or uses the root when that
 * member is absent, and walks each element of its "port" array. For each port it builds a
 * where-to-eat list and a things-to-see list, then hands the port element to
 * ItineraryPort.parsePortComplete. The three date formats are created once per call and shared by
 * every port. After all ports are added, one map read from the data element's "map" array is set
 * on the result.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.velbelia.ItineraryValretia;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.UsefullInformation;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

/**
 * Builds the valretia port list from "data.port". Each port gets its own where-to-eat and
 * things-to-see lists, and one map read from "data" is attached to the whole result.
 */
public class PortsInformationValretiaDeserializer extends
        JsonDeserializerWithArguments<ItineraryValretia.PortsInformationValretia> {

    @Override
    public ItineraryValretia.PortsInformationValretia deserialize(JsonElement je, Object[] extras) {
        JsonElement elem = JsonUtils.getElement(je,"data", je);
        // The UTC reference date-time, compact date and UTC HHmmss time formats are built here,
        // outside the loop, so each port reuses the same instances.
        SimpleDateFormat mReferenceFormat = DateUtils.getDateTimeFormatUtc();
        SimpleDateFormat mDateFormat = DateUtils.getCompactFormat();
        SimpleDateFormat simpleTimeFormat = DateUtils.createUtcFormat("HHmmss");
        ItineraryValretia.PortsInformationValretia result = new ItineraryValretia.PortsInformationValretia();
        for(JsonElement elemChild : JsonUtils.getArray(elem, "port")){

            UsefullInformation.WhereToEatList wheretoEatList;
            wheretoEatList=new UsefullInformation.WhereToEatList();
            // An empty "whereToEat" array leaves the list empty, which later turns off the
            // where-to-eat flag passed to the port parser.
            for(JsonElement jsonElem : JsonUtils.getArray(elemChild,"whereToEat")){
                String name =JsonUtils.getStringIfPrimitive(jsonElem,"name");
                String address =JsonUtils.getStringIfPrimitive(jsonElem,"address");
                String portCode=JsonUtils.getStringIfPrimitive(jsonElem,"portCode");
                String category=JsonUtils.getStringIfPrimitive(jsonElem,"category");
                wheretoEatList.add(new UsefullInformation.WhereToEat(name,address,portCode,category));
            }

            UsefullInformation.ThingtoSeeList thingstoSeeList=new UsefullInformation.ThingtoSeeList();
            for(JsonElement jsonElem : JsonUtils.getArray(elemChild,"thingsToSee")){
                String copyRights=null;
                String id=JsonUtils.getStringIfPrimitive(jsonElem,"id");
                String name=JsonUtils.getStringIfPrimitive(jsonElem,"name");
                Spanned description=JsonUtils.getHtml(jsonElem,"description");
                Spanned shortDescription=JsonUtils.getHtml(jsonElem,"shortDescription");
                String category=JsonUtils.getStringIfPrimitive(jsonElem,"category");
                String portCode=JsonUtils.getStringIfPrimitive(jsonElem,"portCode");
                // The image context is parsed from the whole entry element, not from a named child
                // of it.
                GraphicContext graphicContext=GraphicContext.parseTotal(jsonElem);
                UsefullInformation.ThingsToSee thingsToSee=new UsefullInformation.ThingsToSee(name,description,category,id,graphicContext,portCode,shortDescription);

                copyRights=JsonUtils.getStringIfPrimitive(jsonElem,"copyrights");
                if(copyRights!=null){
                    thingsToSee.setCopyrights(copyRights);
                }
                thingstoSeeList.add(thingsToSee);
            }

            // The two list flags tell the port parser whether each list has entries, so both lists
            // must be built before this call. The cast throws ClassCastException if
            // parsePortComplete returns anything other than an ItineraryPortValretia.
            ItineraryValretia.ItineraryPortValretia ash=(ItineraryValretia.ItineraryPortValretia) ItineraryPort.parsePortComplete(mReferenceFormat, elemChild, mDateFormat,
                    simpleTimeFormat, !thingstoSeeList.isEmpty(),!wheretoEatList.isEmpty(),false,true,false);
            // The lists are attached after parsing, so the port carries the same instances whose
            // emptiness set the two flags.
            ash.setWhereToEatList(wheretoEatList);
            ash.setThingtoSeeList(thingstoSeeList);
            result.add(ash);
        }
        // The map is read once from the data element, after the port loop, and belongs to the
        // whole result rather than to any one port.
        result.setMap(GraphicContext.parse(JsonUtils.getArray(elem,"map")));
        return result;
    }
}
