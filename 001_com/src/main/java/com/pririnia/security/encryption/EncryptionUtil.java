package com.pririnia.security.encryption;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of settings and credentials with the key held in a key file.
 * The key file holds the AES key (16, 24 or 32 bytes) Base64-encoded; values are
 * encrypted to Base64 text, the same text for the same value and key.
 */
public final class EncryptionUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private EncryptionUtil() {
	}

	public static String encrypt(String keyFilePath, String value) {
		byte[] encrypted = run(Cipher.ENCRYPT_MODE, keyFilePath, value.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);
	}

	public static String decrypt(String keyFilePath, String value) {
		byte[] decrypted = run(Cipher.DECRYPT_MODE, keyFilePath, Base64.getDecoder().decode(value.trim()));
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	/** @return the SHA-256 hash of a password, in hexadecimal, as the product stores passwords */
	public static String getHashedPassword(String password) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("SHA-256 unavailable", e);
		}
	}

	private static byte[] run(int mode, String keyFilePath, byte[] input) {
		try {
			String keyText = new String(Files.readAllBytes(Paths.get(keyFilePath)), StandardCharsets.US_ASCII).trim();
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(keyText), "AES"));
			return cipher.doFinal(input);
		} catch (IOException | GeneralSecurityException e) {
			throw new IllegalStateException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption")
					+ " failed with key file " + keyFilePath, e);
		}
	}
}
