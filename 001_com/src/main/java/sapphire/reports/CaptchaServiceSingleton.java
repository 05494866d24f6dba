package sapphire.reports;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Captchas issued to login pages, keyed by [session id]_[captcha id]; each answer can be checked once.
 */
public final class CaptchaServiceSingleton {

	private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();

	private CaptchaServiceSingleton() {
	}

	public static Boolean validateCaptcha(String captchaId, String value) {
		String answer = ANSWERS.remove(captchaId);
		return answer != null && answer.equalsIgnoreCase(value);
	}
}
