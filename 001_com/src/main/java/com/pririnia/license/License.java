package com.pririnia.license;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The product's licence: the file license.lic in the install (console) path. Without a licence file the product is
 * unregistered.
 */
public final class License {

	/** No licence file: the product is not registered. */
	public static final int UNREGISTERED = 0;

	private License() {
	}

	private static Properties read(String consolePath) {
		Properties licence = new Properties();
		File file = new File(consolePath == null ? "" : consolePath, "license.lic");
		if (file.isFile()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				licence.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("Unable to read the licence file " + file, e);
			}
		}
		return licence;
	}

	/** @return the licence type: 0 unregistered, 1 evaluation, 2 registered */
	public static int getLicenceType(String consolePath) {
		return Integer.parseInt(read(consolePath).getProperty("LicenseType", String.valueOf(UNREGISTERED)).trim());
	}

	/** @return the date the licence expires, "-1" when it does not */
	public static String getExpireDate(String consolePath) {
		return read(consolePath).getProperty("ExpiryDate", "-1").trim();
	}
}
