/*
 * Spring Data MongoDB repository giving standard CRUD and paging for Ticket documents keyed by
 * Long ids.
 */
package com.mivivik.reports.repository.mongodb.repository;

import com.mivivik.reports.repository.mongodb.model.tickets.Ticket;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TicketRepository extends MongoRepository<Ticket, Long> {

}
