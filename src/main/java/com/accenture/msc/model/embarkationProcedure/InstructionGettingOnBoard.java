/*
 * Describes how to get on board at one port: port, terminal, cruise terminal, coordinate, title
 * and description, plus an ordered list of instruction steps. The header fields are fixed by the
 * constructor. Steps are appended one at a time through addInstructio and read back through
 * getInstructions.
 */
package com.accenture.msc.model.embarkationProcedure;

import java.util.ArrayList;
import java.util.List;

public class InstructionGettingOnBoard {
    /**
     * Starts empty and is never replaced, so it is not null.
     */
    private List<Instruction> instructions = new ArrayList<>();
    private final String cruiseTerminal;
    private final String portName;
    private final String coordinate;
    private final String title;
    private final String description;
    private final String terminalName;

    /**
     * The parameter order (port, terminal name, cruise terminal, coordinate, title, description)
     * is not the field order; callers must pass positionally in this order.
     */
    public InstructionGettingOnBoard(String portName, String terminalName, String cruiseTerminal, String coordinate,
                                     String title, String description) {
        this.portName = portName;
        this.terminalName = terminalName;
        this.cruiseTerminal = cruiseTerminal;
        this.coordinate = coordinate;
        this.title = title;
        this.description = description;
    }

    /**
     * Appends at the end, so the list keeps the order of the calls; duplicates and null are
     * accepted.
     */
    public void addInstructio(Instruction instruction) {
        instructions.add(instruction);
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getCruiseTerminal() {
        return cruiseTerminal;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the internal list itself, so a caller's changes to it change this object.
     */
    public List<Instruction> getInstructions() {
        return instructions;
    }

    public String getPortName() {
        return portName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One step of the instructions. Its flags say whether the step has a video and whether it has
     * more text; all four values come only from the constructor.
     */
    public static class Instruction {
        private String title;
        private String description;
        private boolean video;
        private boolean moreText;

        public Instruction(String title, String description, boolean video, boolean moreText) {
            this.title = title;
            this.description = description;
            this.video = video;
            this.moreText = moreText;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public boolean isMoreText() {
            return moreText;
        }

        public boolean isVideo() {
            return video;
        }
    }
}
