package com.pririnia.base64util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, as the product encodes links and parameters.
 */
public final class Base64 {

	private Base64() {
	}

	public static String encode(String value) {
		return java.util.Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String value) {
		return new String(java.util.Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
	}
}
