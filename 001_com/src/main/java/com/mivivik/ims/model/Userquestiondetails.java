package com.mivivik.ims.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Security details of a user (table userquestiondetails): secret question and answer, secret pin and TOTP secret.
 */
@Entity
@Table(name = "userquestiondetails")
public class Userquestiondetails {

	@Id
	@Column(name = "UserID")
	private int userId;

	@Column(name = "QuestionID")
	private int questionId;

	@Column(name = "Answer")
	private String answer;

	@Column(name = "PinNumber")
	private String pinNumber;

	@Column(name = "TotpCode")
	private String totpCode;

	public int getQuestionId() {
		return questionId;
	}

	public String getAnswer() {
		return answer;
	}

	public String getPinNumber() {
		return pinNumber;
	}

	public String getTotpCode() {
		return totpCode;
	}
}
