package com.zallavia.epa.common.stringliterals;

import com.zallavia.epa.core.helper.PropertyHelper;

/**
 * English texts of the registration screens; the base class beside the localised copies. The
 * values are taken from PropertyHelper when this class initializes.
 */
public final class RegistrationLiterals {

	private RegistrationLiterals() {

	}

	public static final String DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE = PropertyHelper.DEVICE_LIMIT_EXCEEDED_ERROR_MESSAGE;
	public static final String DEVICE_BLOCKED_ERROR_MESSAGE = PropertyHelper.DEVICE_BLOCKED_FROM_ACCESS;
	public static final String DEVICE_REGISTRATION_ERROR_TITLE = PropertyHelper.DEVICE_REGISTRATION_ERROR_TITLE;
	public static final String NO_CLOUDS_ATTACHED_ERROR_MESSAGE = PropertyHelper.NO_CLOUDS_ATTACHED_ERROR_MESSAGE;
	public static final String CLOUD_NAME_UI_LABEL = PropertyHelper.REGVIEW_CLOUD_NAME;
	public static final String CLOUD_NAME_TOOL_TIP = PropertyHelper.CLOUD_NAME_TOOL_TIP;
	public static final String USERNAME_TOOLTIP_LABEL = PropertyHelper.USERNAME_TOOLTIP_LABEL;
	public static final String SUCCESSFULLY_REGISTERED = PropertyHelper.REGVIEWPROGRESS_SUCCESSFULL_LABEL;

}
