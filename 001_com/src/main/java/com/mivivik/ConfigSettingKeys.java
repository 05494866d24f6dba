package com.mivivik;

/**
 * Keys of the configSettings table named in code.
 */
public enum ConfigSettingKeys {
	ENABLE_CAPTCHA_LOGIN, ONE_TIME_PASSWORD_MAX_LIFE_TIME, ONE_TIME_PASSWORD_RESEND_COUNT
}
