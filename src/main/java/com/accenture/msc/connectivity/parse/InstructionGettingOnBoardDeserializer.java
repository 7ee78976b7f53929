/*
 * Parses getting-on-board information. Six top-level text fields form an
 * InstructionGettingOnBoard. Each element of the "instructions" array then becomes an Instruction
 * with a title, a description and two flags, appended in array order.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.embarkationProcedure.InstructionGettingOnBoard;
import com.google.gson.JsonElement;

public class InstructionGettingOnBoardDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseGettingOnBoard(json, params);
    }

    public InstructionGettingOnBoard parseGettingOnBoard(JsonElement json, Object[] params) {

        /*
        "portName": "Savona",
  "terminalName": "Main",
  "cruiseTerminal": "Savona Main",
  "coordinate": "44.3097° N 8.4742° E",
  "title": "mscapp.gettingonboard.info.title",
  "description": "mscapp.gettingonboard.info.subtitle",
   */

        final String portName = JsonUtils.getString(json, "portName");
        final String terminalName = JsonUtils.getString(json, "terminalName");
        final String cruiseTerminal = JsonUtils.getString(json, "cruiseTerminal");
        // The coordinate is kept as the raw text, such as the degree-and-hemisphere form in the
        // sample above. No numeric parsing is done.
        final String coordinate = JsonUtils.getString(json, "coordinate");
        final String title = JsonUtils.getString(json, "title");
        final String description = JsonUtils.getString(json, "description");

        // The header object is built before the loop so that each instruction can be added to it.
        // If the instructions array is empty, the result holds only the header fields.
        final InstructionGettingOnBoard gettingOnBoard = new InstructionGettingOnBoard(portName,
                terminalName, cruiseTerminal, coordinate, title, description);

        for (JsonElement element : JsonUtils.getArray(json, "instructions")) {

            /*
            {
          "title": "mscapp.gettingonboard.instruction.transport.title",
          "description": "mscapp.gettingonboard.instruction.transport.description",
          "video": false,
          "moreText": false
        }
         */

            final String instructionTitle = JsonUtils.getString(element, "title");
            final String instructionDescription = JsonUtils.getString(element, "description");
            // The video and moreText flags come straight from JSON booleans, as in the sample
            // element, and are passed on unchanged.
            final boolean isVideo = JsonUtils.getBoolean(element, "video");
            final boolean isMoreText = JsonUtils.getBoolean(element, "moreText");

            // Instructions keep the order in which they appear in the array.
            gettingOnBoard.addInstructio(new InstructionGettingOnBoard.Instruction(instructionTitle,
                    instructionDescription, isVideo, isMoreText));
        }

        return gettingOnBoard;
    }
}
