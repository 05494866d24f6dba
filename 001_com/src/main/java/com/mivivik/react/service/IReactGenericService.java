package com.mivivik.react.service;

import com.mivivik.react.dto.ReactRequestBodyDTO;

/**
 * Services of the React UI.
 */
public interface IReactGenericService {

	/**
	 * Records that the technician signed in (type 1) or out (type 0).
	 *
	 * @return the number of users updated
	 */
	int setSignInStatus(ReactRequestBodyDTO requestBody, int type);
}
