package com.mivivik.react.dto;

/**
 * Request body of the React UI services.
 */
public class ReactRequestBodyDTO {

	private int userId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
