/*
 * Serves the fixed text "Welcome" for GET requests to the application's root path.
 */
package com.mivivik.reports.publish.controller.rest;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HomeController {

	@GetMapping("/")
	public String home() {
		return "Welcome";
	}
}
