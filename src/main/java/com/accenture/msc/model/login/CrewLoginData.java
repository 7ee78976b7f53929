/*
 * Immutable crew flag plus board code. deserializeLoginCrew uses the code as the passenger login
 * and creates no MscAccount when the flag is true.
 */
package com.accenture.msc.model.login;

public class CrewLoginData {

    private final boolean isCrew;
    private final String boardcc;

    public CrewLoginData(boolean isCrew, String boardcc) {

        this.isCrew = isCrew;

        this.boardcc = boardcc;
    }

    public boolean isCrew() {
        return isCrew;
    }

    public String getBoardcc() {
        return boardcc;
    }
}
