/*
 * Collects the integer status codes the helper layer uses, pairing standard HTTP codes with
 * application-specific values in the 4xx, 5xx, 6xx and 901 ranges. The class holds only static
 * constants and has only a private constructor, so callers use the values directly, as in
 * HttpStatusCodes.HTTP_OK. Each field is a static final int set from a literal, which makes it a
 * compile-time constant that the compiler copies into calling classes. A changed value therefore
 * reaches those classes only after they are recompiled.
 */
package com.zallavia.epa.helper.constant;

/**
 * Constants class defines all the constants need to be used here 
 *
 */
public final class HttpStatusCodes {
		/**
		 * HTTP SUCCESS CODES
		 */
		
		public static final int HTTP_OK = 200;
		public static final int HTTP_CREATED = 201;
		public static final int HTTP_ACCEPTED = 202;
		public static final int HTTP_NO_RESPONSE = 204;
		public static final int HTTP_PARTIAL_CONTENT = 206;
		public static final int HTTP_REDIRECTION_MOVED = 301;
		
		/**
		 * HTTP ERROR CODES
		 */
		public static final int HTTP_BAD_REQUEST = 400;
		public static final int HTTP_UNAUTHORIZED = 401;
		public static final int HTTP_FORBIDDEN = 403;
		public static final int HTTP_NOT_FOUND = 404;
		public static final int HTTP_REQUEST_TIMEOUT = 408;
		public static final int HTTP_CONFLICT = 409;
		public static final int HTTP_PRECONDITION_FAILED = 412;
		public static final int HTTP_UNSUPPORTED_MEDIA_TYPE = 415;
		public static final int HTTP_LICENSE_EXPIRED = 416;
		public static final int HTTP_LICENSE_USERLIMIT_EXCEEDED = 417;
		public static final int HTTP_LICENSE_DEVICELIMIT_EXCEEDED = 418;
		public static final int HTTP_LICENSE_DISKFULL = 419;
		public static final int HTTP_USERDEVICE_BLOCKED = 420;
		public static final int HTTP_DEVICE_SESSION_EXPIRED = 421;
		public static final int HTTP_USER_NOCLOUDS_ATTACHED = 422;
		public static final int HTTP_LICENSE_MINICLOUD_EXCEEDED = 423;
		public static final int HTTP_MULTIPLE_USER_LOGIN = 424;
		public static final int HTTP_IN_PROGRESS = 425;
		public static final int HTTP_CONFLICTING_DEVICE = 426;
		public static final int HTTP_ATTACHED_STORAGE_NOTFOUND = 427;
		/**
		 * Has the same value, 425, as HTTP_IN_PROGRESS, so a received code alone cannot tell the
		 * two apart and one switch cannot use both as case labels.
		 */
		public static final int HTTP_AUTO_SYNC_BACKUP_DISABLED = 425;
		public static final int HTTP_BAD_LOGIN_TYPE = 444;
		public static final int HTTP_AAD_CREDENTIALS_NOT_FOUND = 450;
		public static final int HTTP_INTERNAL_ERROR = 500;
		public static final int HTTP_NOT_IMPLEMENTED = 501;
		public static final int HTTP_SERVER_OVERLOAD = 502;
		public static final int HTTP_FILE_NOT_FOUND = 507;
		/**
		 * Shares 507 with HTTP_FILE_NOT_FOUND, so the two cannot be told apart once sent.
		 */
		public static final int HTTP_SERVER_DISKFULL = 507;
		public static final int HTTP_FILE_FOUND = 302;
		/**
		 * Shares 204 with HTTP_NO_RESPONSE.
		 */
		public static final int HTTP_ODB_TOKEN_EXPIRED = 204;
		public static final int HTTP_SERVER_DOWN = 503;
		
		/**
		 * Values from 600 up lie outside the 100 to 599 range that HTTP defines, so they carry
		 * meaning only for code that knows these constants.
		 */
		public static final int HTTP_BACKUP_RUNNING = 600;	
		public static final int HTTP_RESTORE_RUNNNG = 601;
		public static final int HTTP_INVALID_PATH = 602;
		
		public static final int HTTP_INVALID_INAPLACE_RESTORE = 603;
		
		public static final  int HTTP_STORAGE_EXCEED_FOR_USER = 449;
		
		public static final  int HTTP_USER_POLICY_NOT_FOUND = 901;
		//Generic http codes for notifying device
		public static final  int HTTP_BACKUP_PAUSED = 428;
		public static final  int HTTP_BACKUP_STOPPED = 429;
		public static final  int HTTP_NO_CONTENT = 203;
		public static final  int HTTP_UPDATE_DISABLED = 430;
		
		public static final  int HTTP_DEVICE_WITH_MULTIPLE_USER = 431;
		public static final  int HTTP_USER_WITH_MULTIPLE_DEVICE = 432;
		public static final  int HTTP_MULTIPLE_DEVICE_MULTIPLE_USER = 433;
		
		public static final  int HTTP_AD_AAD_LOGIN_FAILED = 436;
		
		public static final  int HTTP_BACKUP_TARGET_NOT_ASSIGNED = 543;
		
		public static final  int HTTP_MC_UPLOAD_LIMIT_REACHED = 405;
		
		public static final  int HTTP_CONTETNT_BLOCKED = 451;
		
		public static final int HTTP_DEVICE_QUARANTINED = 510;
		
		/**
		 * As the only constructor, and a private one, it keeps any other class from creating an
		 * instance.
		 */
		private HttpStatusCodes(){}
}
