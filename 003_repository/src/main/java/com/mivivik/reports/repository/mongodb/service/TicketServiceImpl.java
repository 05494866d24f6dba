/*
 * Collects the distinct field paths of tickets by serializing each one to JSON with Gson and
 * flattening it, so nested fields appear as single keys.
 */
package com.mivivik.reports.repository.mongodb.service;

import com.github.wnameless.json.flattener.JsonFlattener;
import com.google.gson.Gson;
import com.mivivik.reports.repository.mongodb.model.tickets.Ticket;
import com.mivivik.reports.repository.mongodb.repository.TicketRepository;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class TicketServiceImpl implements TicketService {

    private TicketRepository ticketRepository;

    public TicketServiceImpl(TicketRepository ticketRepository) {
        this.ticketRepository = ticketRepository;
    }

    /**
     * Reads ids 1 through count and unions their flattened keys; a count below 1 gives an empty
     * set, and a null count throws on unboxing.
     */
    @Override
    public Set<String> getTicketFields(Integer count) {
        Set<String> finalKeys = new HashSet<>();
        for(int i = 1; i<= count; i++) {
            Map<String, Object> flattenJson = JsonFlattener.flattenAsMap(new Gson().toJson(getTicket(i)));
            finalKeys.addAll(flattenJson.keySet());
        }
        return finalKeys;
    }

    // Not implemented yet: always returns null
    @Override
    public Ticket getTicket(long id) {
        return null;
    }
}
