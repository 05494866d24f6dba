package com.mivivik.user.ldap.service;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Service;

/**
 * Active Directory password policy values.
 */
@Service
public class LdapForgotPasswordUnlockAccountService {

	/** AD's maxPwdAge counts (negative) intervals of 100 ns. */
	private static final long INTERVALS_PER_MILLI = 10_000L;

	public long getAdPasswordAgeInDays(String maxPwdAge) {
		long intervals = Math.abs(Long.parseLong(maxPwdAge.trim()));
		return TimeUnit.MILLISECONDS.toDays(intervals / INTERVALS_PER_MILLI);
	}
}
