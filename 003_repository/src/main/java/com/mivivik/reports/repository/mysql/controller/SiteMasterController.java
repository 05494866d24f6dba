/*
 * Serves GET /site, which returns with 200 OK the SiteMaster rows whose status equals the status
 * parameter. It reads no tenant id and makes no TenantUtil call.
 */
package com.mivivik.reports.repository.mysql.controller;

import com.mivivik.reports.repository.mysql.model.user.SiteMaster;
import com.mivivik.reports.repository.mysql.repository.SiteMasterRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "*")
@RestController
@RequestMapping("/site")
public class SiteMasterController {


	@Autowired
	private SiteMasterRepository siteMasterRepository;

	/**
	 * status is a required primitive int, so Spring rejects a missing or non-numeric value before
	 * the repository query runs.
	 */
	@GetMapping
	public ResponseEntity<List<SiteMaster>> getAllSites(@RequestParam(required = true) int status) {
		return new ResponseEntity<List<SiteMaster>>(siteMasterRepository.findAllByStatus(status), HttpStatus.OK);
	}

}
