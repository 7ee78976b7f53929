package com.accenture.msc.model.checkin;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;

import java.io.Serializable;
import java.util.List;

public class Tickets extends Aggregation<Ticket> implements Serializable{

    public Tickets(){}

    public Tickets(List<Ticket> children) {
        super(children);
    }

    /**
     * Static: acts on the shared Room database instance, not on any Tickets object.
     */
    public static void clearTickets(){
        MscApplication.getRoomDataBaseInstance().ticketDao().clear();
    }

    // Inserts the ticket if no row with its pax id exists yet, otherwise updates it
    public static void saveTicketOnDB(Ticket ticket){
        // The lookup uses paxIdInt, so tickets with equal keys end up in one row.
        if(null == MscApplication.getRoomDataBaseInstance().ticketDao().findById(ticket.getPaxIdInt()) ){
            MscApplication.getRoomDataBaseInstance().ticketDao().insert(ticket);
        }else{
            MscApplication.getRoomDataBaseInstance().ticketDao().update(ticket);
        }
    }

    /**
     * Saves one ticket at a time. If a later save throws, the earlier tickets stay written.
     */
    public static void saveTicketsOnDB(Tickets ticketList){
        for(Ticket ticket : ticketList.getChildren()){
            saveTicketOnDB(ticket);
        }
    }
}
