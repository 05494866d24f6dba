/*
 * Contract for reading tickets and collecting the field names found across them.
 */
package com.mivivik.reports.repository.mongodb.service;

import com.mivivik.reports.repository.mongodb.model.tickets.Ticket;

import java.util.Set;

public interface TicketService {
    public Set<String> getTicketFields(Integer count);
    public Ticket getTicket(long id);
}
