/*
 * Holds one crash report as a flat record of strings, with each Gson serialized name giving the
 * JSON key used when Gson turns it into JSON. The primary constructor takes every field. The
 * secondary one needs only the values known at crash time. It supplies the rest: fixed app, OS and
 * source identifiers, plus model, device and manufacturer read from android.os.Build.
 */
package app.crash

import android.os.Build
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * As a data class, equality and copy() cover all nineteen properties, so copy() can replace any
 * single fixed value the secondary constructor filled in.
 */
data class CrashLog (
    @JsonKey("company_code") val companyCode: String,
    @JsonKey("os") val os: String,
    @JsonKey("os_version") val osVersion: String,
    @JsonKey("device_id") val deviceId: String,
    @JsonKey("device_model") val deviceModel: String,
    @JsonKey("device_name") val deviceName: String,
    @JsonKey("device_manufacture") val deviceManufacture: String,
    @JsonKey("device_type") val deviceType: String,
    @JsonKey("device_total_ram") val deviceTotalRam: String,
    @JsonKey("device_free_ram") val deviceFreeRam: String,
    @JsonKey("app_version") val appVersion: String,
    @JsonKey("app_build") val appBuild: String,
    @JsonKey("user_id") val userId: String,
    @JsonKey("mobile_no") val mobileNo: String,
    @JsonKey("exception_name") val exceptionName: String,
    @JsonKey("reason") val reason: String,
    @JsonKey("stacktrace") val stacktrace: String,
    @JsonKey("utm_source_project") val utmSourceProject: String,
    @JsonKey("utm_session_id") val utmSessionId: String
) {
    // Fills in the fixed app values and the device details from Build
    constructor(
        osVersion: String,
        deviceId: String,
        deviceType: String,
        deviceTotalRam: String,
        deviceFreeRam: String,
        userId: String,
        mobileNo: String,
        exceptionName: String,
        reason: String,
        stacktrace: String,
        utmSessionId: String
    ) : this(
        "ACMECO",
        "Android",
        osVersion,
        deviceId,
        Build.MODEL,
        Build.DEVICE,
        Build.MANUFACTURER,
        deviceType,
        deviceTotalRam,
        deviceFreeRam,
        "2025.5.3",
        "122",
        userId,
        mobileNo,
        exceptionName,
        reason,
        stacktrace,
        "android",
        utmSessionId
    )
}
