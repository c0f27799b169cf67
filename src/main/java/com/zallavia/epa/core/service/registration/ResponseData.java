package com.zallavia.epa.core.service.registration;

import com.zallavia.epa.core.to.ResponseTO;

/**
 * Result of the registration attempts of CloudRegistrationUtility: the server's answer and
 * whether any address was reached without an exception.
 */
class ResponseData {

	ResponseTO response;
	boolean networkCon;
}
