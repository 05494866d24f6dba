package com.pririnia.security.event;

import org.springframework.security.core.Authentication;

/**
 * Published when a user has signed in, past the second factor.
 */
public class AuthenticationSuccessEvent extends org.springframework.security.authentication.event.AuthenticationSuccessEvent {

	private static final long serialVersionUID = 1L;

	public AuthenticationSuccessEvent(Authentication authentication) {
		super(authentication);
	}
}
