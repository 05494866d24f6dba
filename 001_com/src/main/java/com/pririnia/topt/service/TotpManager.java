package com.pririnia.topt.service;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;
import org.springframework.stereotype.Component;

/**
 * Time-based one time passwords (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits) of authenticator apps.
 */
@Component
public class TotpManager {

	private static final long STEP_MILLIS = 30_000L;

	/** Whether the code is the secret's (Base32) for now or for the step before or after, to allow for clock drift. */
	public boolean verifyCode(String code, String secret) {
		if (code == null || secret == null || secret.isEmpty()) {
			return false;
		}
		byte[] key = new Base32().decode(secret.replace(" ", "").toUpperCase());
		long step = System.currentTimeMillis() / STEP_MILLIS;
		for (long s = step - 1; s <= step + 1; s++) {
			if (String.format("%06d", code(key, s)).equals(code.trim())) {
				return true;
			}
		}
		return false;
	}

	private static int code(byte[] key, long step) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key, "HmacSHA1"));
			byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
			int offset = hash[hash.length - 1] & 0xf;
			return (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1_000_000;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("HmacSHA1 unavailable", e);
		}
	}
}
