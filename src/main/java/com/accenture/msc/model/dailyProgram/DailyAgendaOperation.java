package com.accenture.msc.model.dailyProgram;

/**
 * Request to add an agenda entry to, or remove one from, the agenda identified by agendaId.
 */
public class DailyAgendaOperation {

    private final String agendaId;
    private final DailyAgendaOptions options;

    /**
     * @param agendaId agenda id
     * @param options option code
     */
    public DailyAgendaOperation(String agendaId, DailyAgendaOptions options) {
        this.agendaId = agendaId;
        this.options = options;
    }

    /**
     * @return agenda id
     */
    public String getAgendaId() {
        return agendaId;
    }

    /**
     * @return option code
     */
    public DailyAgendaOptions getOptions() {
        return options;
    }

    /**
     * Options available
     */
    public enum DailyAgendaOptions {
        REMOVE,
        ADD
    }
}
