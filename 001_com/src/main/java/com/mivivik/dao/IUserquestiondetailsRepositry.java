package com.mivivik.dao;

import com.mivivik.ims.model.Userquestiondetails;

/**
 * The users' security details (table userquestiondetails).
 */
public interface IUserquestiondetailsRepositry {

	/** @return the user's security details, null when he has saved none */
	Userquestiondetails findByUserId(int userId);
}
