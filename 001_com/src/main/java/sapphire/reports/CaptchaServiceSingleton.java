package sapphire.reports;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Captchas issued to login pages, keyed by [session id]_[captcha id]; each answer can be checked once.
 */
public final class CaptchaServiceSingleton {

	private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();

	private static final SecureRandom RANDOM = new SecureRandom();

	private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private CaptchaServiceSingleton() {
	}

	/** Issues a new captcha for the key: the text the login page draws, whose answer is then kept. */
	public static String issueCaptcha(String captchaId) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			text.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
		}
		ANSWERS.put(captchaId, text.toString());
		return text.toString();
	}

	public static Boolean validateCaptcha(String captchaId, String value) {
		String answer = ANSWERS.remove(captchaId);
		return answer != null && answer.equalsIgnoreCase(value);
	}
}
