/*
 * Exception that carries one of a fixed set of integer reason codes. Every constructor passes that
 * code to GarvidorException, and getReasonCode reads it back. The nested SysCfgReasonCode
 * annotation limits callers to the constants declared here, but the check happens only at build
 * time.
 */
package com.garvidor.library.exceptions;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SystemConfigurationException extends GarvidorException {

	public static final int REASON_SYSCFG_OVERLAYS_CAN_DRAW = 100;
	public static final int REASON_SYSCFG_APP_INACTIVE = 101;
	public static final int REASON_SYSCFG_BATTERY_OPTIMIZATIONS = 102;
	public static final int REASON_SYSCFG_BACKGROUND_DATA_RESTRICTIONS = 103;
	public static final int REASON_SYSCFG_BACKGROUND_EXECUTION_RESTRICTIONS = 104;
	public static final int REASON_SYSCFG_STANDBY_BUCKET_RESTRICTED = 105;
	public static final int REASON_SYSCFG_APPOPS_DENY_NOTIFICATION = 106;
	public static final int REASON_SYSCFG_NOTIFICATION_CHANNEL_MUTED = 107;
	public static final int REASON_SYSCFG_NOTIFICATION_CHANNEL_NOT_FOUND = 108;

	/**
	 * This code starts a separate range at 150, so 109 to 149 are left unassigned here. A new
	 * constant must not reuse any value already listed in the IntDef.
	 */
	public static final int REASON_SYSCFG_MIUI_BATTERY_OPTIMIZATIONS = 150;


	/**
	 * Because the retention is SOURCE, only lint checks this list, at build time, and any int can
	 * still be passed at runtime. A new code has to be added both as a field and here.
	 */
	@IntDef({
			REASON_SYSCFG_OVERLAYS_CAN_DRAW,
			REASON_SYSCFG_APP_INACTIVE,
			REASON_SYSCFG_BATTERY_OPTIMIZATIONS,
			REASON_SYSCFG_BACKGROUND_DATA_RESTRICTIONS,
			REASON_SYSCFG_BACKGROUND_EXECUTION_RESTRICTIONS,
			REASON_SYSCFG_STANDBY_BUCKET_RESTRICTED,
			REASON_SYSCFG_APPOPS_DENY_NOTIFICATION,
			REASON_SYSCFG_NOTIFICATION_CHANNEL_MUTED,
			REASON_SYSCFG_NOTIFICATION_CHANNEL_NOT_FOUND,
			REASON_SYSCFG_MIUI_BATTERY_OPTIMIZATIONS
	})
	@Retention(RetentionPolicy.SOURCE)
	public @interface SysCfgReasonCode {}


	/**
	 * Fixed serialization id. Changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -2989084794172436718L;

	public SystemConfigurationException(@SysCfgReasonCode int reasonCode) {
		super(reasonCode);
	}

	public SystemConfigurationException(@SysCfgReasonCode int reasonCode, String message) {
		super(reasonCode, message);
	}

	public SystemConfigurationException(@SysCfgReasonCode int reasonCode, String message, Throwable cause) {
		super(reasonCode, message, cause);
	}

	public SystemConfigurationException(@SysCfgReasonCode int reasonCode, Throwable cause) {
		super(reasonCode, cause);
	}

	public @SysCfgReasonCode int getReasonCode() {
		//noinspection WrongConstant
		return super.getReasonCode();
	}

	@NonNull
	@Override
	public String toString() {
		// For code 102 and message "x" this yields SystemConfigurationException{message='x',
		// reason code='102'}. A null message prints as null.
		return "SystemConfigurationException{" +
				"message='" + getMessage() + '\'' +
				", reason code='" + getReasonCode() + '\'' +
				'}';
	}
}
