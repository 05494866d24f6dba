/*
 * Holds the settings the login page needs before sign-in in fifteen private fields, each reached
 * through one getter and one setter that read or write it directly. Nothing here validates,
 * converts or relates the values, so a read returns exactly the last value set, or 0, false or
 * null when the setter was never called.
 */
package com.pririnia.login.model;

/**
 * What the login page shows before sign-in: header, footer, design, captcha, OTP mode and the
 * change password / unlock account / sync OTP token links.
 */
public class LoginModel {

	/**
	 * Five settings are ints rather than booleans: this one, loginPageDesign, otpMode,
	 * passwordResetEnable and unlockAdAccount; the class sets no range on them, so whatever int a
	 * caller stores is handed back unchanged.
	 */
	private int blockCopyrightMessage;
	/**
	 * Only loginCaptcha and syncOtpToken are true booleans here; both stay false unless set.
	 */
	private boolean loginCaptcha;
	private String loginPage;
	private int loginPageDesign;
	private String mivivikLoginFooter;
	private String mivivikLoginHeader;
	private int otpMode;
	/**
	 * The display texts and type strings may stay null; the getters then return null, not an empty
	 * string, so code that renders them must allow for that.
	 */
	private String passwordResetDisaplyText;
	private int passwordResetEnable;
	private String passwordResetEnableType;
	private boolean syncOtpToken;
	private String syncOtpTokenText;
	private int unlockAdAccount;
	private String unlockAdAccountType;
	private String unlockConfigText;

	public int getBlockCopyrightMessage() {
		return blockCopyrightMessage;
	}

	public void setBlockCopyrightMessage(int blockCopyrightMessage) {
		this.blockCopyrightMessage = blockCopyrightMessage;
	}

	public boolean isLoginCaptcha() {
		return loginCaptcha;
	}

	public void setLoginCaptcha(boolean loginCaptcha) {
		this.loginCaptcha = loginCaptcha;
	}

	public String getLoginPage() {
		return loginPage;
	}

	public void setLoginPage(String loginPage) {
		this.loginPage = loginPage;
	}

	public int getLoginPageDesign() {
		return loginPageDesign;
	}

	public void setLoginPageDesign(int loginPageDesign) {
		this.loginPageDesign = loginPageDesign;
	}

	public String getMivivikLoginFooter() {
		return mivivikLoginFooter;
	}

	public void setMivivikLoginFooter(String mivivikLoginFooter) {
		this.mivivikLoginFooter = mivivikLoginFooter;
	}

	public String getMivivikLoginHeader() {
		return mivivikLoginHeader;
	}

	public void setMivivikLoginHeader(String mivivikLoginHeader) {
		this.mivivikLoginHeader = mivivikLoginHeader;
	}

	public int getOtpMode() {
		return otpMode;
	}

	/**
	 * The mode is stored as given; which numbers mean which OTP mode is decided outside this
	 * class.
	 */
	public void setOtpMode(int otpMode) {
		this.otpMode = otpMode;
	}

	public String getPasswordResetDisaplyText() {
		return passwordResetDisaplyText;
	}

	public void setPasswordResetDisaplyText(String passwordResetDisaplyText) {
		this.passwordResetDisaplyText = passwordResetDisaplyText;
	}

	public int getPasswordResetEnable() {
		return passwordResetEnable;
	}

	public void setPasswordResetEnable(int passwordResetEnable) {
		this.passwordResetEnable = passwordResetEnable;
	}

	public String getPasswordResetEnableType() {
		return passwordResetEnableType;
	}

	public void setPasswordResetEnableType(String passwordResetEnableType) {
		this.passwordResetEnableType = passwordResetEnableType;
	}

	public boolean isSyncOtpToken() {
		return syncOtpToken;
	}

	public void setSyncOtpToken(boolean syncOtpToken) {
		this.syncOtpToken = syncOtpToken;
	}

	public String getSyncOtpTokenText() {
		return syncOtpTokenText;
	}

	public void setSyncOtpTokenText(String syncOtpTokenText) {
		this.syncOtpTokenText = syncOtpTokenText;
	}

	public int getUnlockAdAccount() {
		return unlockAdAccount;
	}

	public void setUnlockAdAccount(int unlockAdAccount) {
		this.unlockAdAccount = unlockAdAccount;
	}

	public String getUnlockAdAccountType() {
		return unlockAdAccountType;
	}

	public void setUnlockAdAccountType(String unlockAdAccountType) {
		this.unlockAdAccountType = unlockAdAccountType;
	}

	public String getUnlockConfigText() {
		return unlockConfigText;
	}

	public void setUnlockConfigText(String unlockConfigText) {
		this.unlockConfigText = unlockConfigText;
	}

	@Override
	public String toString() {
		// Joins every field in declaration order by plain string concatenation, so a null string
		// appears as the word null; a field added to the class must be added here as well or it
		// will not appear in this output.
		return "LoginModel[" + "blockCopyrightMessage=" + blockCopyrightMessage + ", " + "loginCaptcha=" + loginCaptcha + ", " + "loginPage=" + loginPage + ", " + "loginPageDesign=" + loginPageDesign + ", " + "mivivikLoginFooter=" + mivivikLoginFooter + ", " + "mivivikLoginHeader=" + mivivikLoginHeader + ", " + "otpMode=" + otpMode + ", " + "passwordResetDisaplyText=" + passwordResetDisaplyText + ", " + "passwordResetEnable=" + passwordResetEnable + ", " + "passwordResetEnableType=" + passwordResetEnableType + ", " + "syncOtpToken=" + syncOtpToken + ", " + "syncOtpTokenText=" + syncOtpTokenText + ", " + "unlockAdAccount=" + unlockAdAccount + ", " + "unlockAdAccountType=" + unlockAdAccountType + ", " + "unlockConfigText=" + unlockConfigText + "]";
	}
}
