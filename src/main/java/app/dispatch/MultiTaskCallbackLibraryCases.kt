/*
 * Holds a type, a data value and an owner whose meaning depends on the constructor: the
 * no-argument one sets up an empty reference and a keyed map (type 13), while the two
 * three-argument ones keep a target and wrap the two parts in a CompositeConfig with fresh
 * defaults (types 2 and 14). Each method casts data and owner to what it needs without checking
 * type. onTriggerFailure classifies a failed trigger registration and then retries it, schedules
 * it with a doubling delay, or drops it. putResourceClasses stores class lists in the map, and
 * then continues an RPC task.
 */
package app.dispatch

import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.atomic.AtomicReference
import androidx.collection.ArrayMap as KeyedMap
import app.composite.CompositeConfig
import app.config.ConfigDefaults
import app.config.ConfigTarget
import app.config.parts.PrimaryConfig
import app.config.parts.SecondaryConfig
import com.bumptech.glide.util.MultiClassKey as ClassTripleKey
import app.measurement.MeasurementFlags
import app.measurement.MeasurementFrontend
import app.measurement.MeasurementLogger
import app.measurement.MeasurementService
import app.measurement.RetryRunnable
import app.measurement.TriggerUri
import app.messaging.RpcClient
import app.messaging.RpcContinuations
import app.messaging.RpcExecutors
import app.settings.SettingsDefaults
import app.settings.SettingsTarget
import app.settings.primary.PrimarySettings
import app.settings.secondary.SecondarySettings

/**
 * The library-internal members of MultiTaskCallback: the composite
 * config and settings constructors (types 2 and 14), the resource-class cache (type 13, Glide's
 * own), the measurement trigger retry (play-services-measurement internals, not a dependency) and
 * the messaging RPC continuation (firebase-messaging internals). Nothing in the app constructs or
 * calls them; the build leaves this file out (build/cannot-compile.txt).
 */
class MultiTaskCallbackLibraryCases : Continuation<Any?, Any?> {
    /**
     * Set once by the constructor: 13, 2 or 14.
     */
    val type: Int
    val data: Any?
    val owner: Any?

    constructor() {
        this.type = 13
        // The map in owner is the one putResourceClasses locks and fills.
        this.data = AtomicReference<Any?>()
        this.owner = KeyedMap<Any?, Any?>()
    }

    constructor(target: ConfigTarget, primary: PrimaryConfig, secondary: SecondaryConfig) {
        this.type = 2
        // The two parts and new defaults form the composite kept in owner; the target is kept in
        // data.
        val composite = CompositeConfig(primary, secondary, ConfigDefaults())
        this.data = target
        this.owner = composite
    }

    constructor(target: SettingsTarget, primary: PrimarySettings, secondary: SecondarySettings) {
        this.type = 14
        val composite = CompositeConfig(primary, secondary, SettingsDefaults())
        this.data = target
        this.owner = composite
    }

    fun onTriggerFailure(throwable: Throwable) {
        val frontend = owner as MeasurementFrontend
        frontend.checkOnWorkerThread()
        // The in-progress flag is cleared before any outcome is chosen.
        frontend.registrationInProgress = false
        val service = frontend.service as MeasurementService
        // With retry handling off, the trigger is not queued again: the next trigger is registered
        // and the error is logged.
        if (!service.config.isEnabled(null, MeasurementFlags.RETRY_HANDLING)) {
            frontend.registerNextTrigger()
            frontend.getLogger().error.log("registerTriggerAsync failed with throwable", throwable)
            return
        }
        // 1: retriable, 2: retry with growing delay, 3: drop the URI
        val failureKind: Int
        // Without error classification every failure is kind 2.
        if (service.config.isEnabled(null, MeasurementFlags.ERROR_CLASSIFICATION)) {
            val message = throwable.message
            // The background flag is reset on each classified failure and set again only for a
            // retriable message containing "Background".
            frontend.backgroundRestricted = false
            if (message != null) {
                // For example, an IllegalStateException whose message mentions "Background" is
                // kind 1 and sets the flag.
                if (throwable is IllegalStateException || message.contains("garbage collected")
                    || throwable.javaClass.simpleName == "ServiceUnavailableException"
                ) {
                    if (message.contains("Background")) {
                        frontend.backgroundRestricted = true
                    }
                    failureKind = 1
                } else if (throwable is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    failureKind = 3
                } else {
                    failureKind = 2
                }
            } else {
                // A null message always gives kind 2.
                failureKind = 2
            }
        } else {
            failureKind = 2
        }
        val trigger = data as TriggerUri
        when (failureKind) {
            1 -> {
                val logger = frontend.getLogger()
                val appId = MeasurementLogger.safeValue(service.getIdentity().getAppId())
                val error = MeasurementLogger.safeValue(throwable.toString())
                logger.warning.log(
                    "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    appId,
                    error
                )
                // Retriable: the delay resets to 1 and the trigger is queued, but no retry is
                // scheduled here.
                frontend.retryDelaySeconds = 1
                frontend.getPendingTriggers().add(trigger)
            }

            2 -> {
                frontend.getPendingTriggers().add(trigger)
                // The delay doubles after each schedule, so retries wait 1, 2, 4, 8, 16 and 32
                // seconds; the next failure sees 64, resets it to 1 and schedules nothing, leaving
                // the trigger queued.
                if (frontend.retryDelaySeconds > 32) {
                    frontend.retryDelaySeconds = 1
                    val logger = frontend.getLogger()
                    val appId = MeasurementLogger.safeValue(service.getIdentity().getAppId())
                    val error = MeasurementLogger.safeValue(throwable.toString())
                    logger.warning.log("registerTriggerAsync failed. May try later. App ID, throwable", appId, error)
                    return
                }
                val logger = frontend.getLogger()
                val appId = MeasurementLogger.safeValue(service.getIdentity().getAppId())
                val delayText = MeasurementLogger.safeValue(frontend.retryDelaySeconds.toString())
                val error = MeasurementLogger.safeValue(throwable.toString())
                logger.warning.log(
                    "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    appId,
                    delayText,
                    error
                )
                val delay = frontend.retryDelaySeconds
                if (frontend.retryTask == null) {
                    // One RetryRunnable is created on first need and reused.
                    frontend.retryTask = RetryRunnable(frontend, service, 0)
                }
                // Seconds become milliseconds: a delay of 4 schedules after 4000 ms.
                frontend.retryTask!!.schedule((delay * 1000).toLong())
                frontend.retryDelaySeconds = frontend.retryDelaySeconds shl 1
            }

            3 -> {
                val logger = frontend.getLogger()
                val appId = MeasurementLogger.safeValue(service.getIdentity().getAppId())
                logger.error.log("registerTriggerAsync failed. Dropping URI. App ID, Throwable", appId, throwable)
                val uris = frontend.getPreferences().getTriggerUris()
                val timestamp = trigger.timestamp
                // Dropping records the trigger's id with its timestamp in the stored map before
                // saving it back.
                uris.put(trigger.id, timestamp)
                frontend.getPreferences().setTriggerUris(uris)
                frontend.retryDelaySeconds = 1
                // After a drop the delay resets and registration moves on to the next trigger.
                frontend.registerNextTrigger()
            }
        }
    }

    fun putResourceClasses(modelClass: Class<*>?, resourceClass: Class<*>?, transcodeClass: Class<*>?, classes: List<*>?) {
        // Puts through this method lock the map, so two of them never interleave; any of the three
        // classes may be null in the key.
        synchronized(owner as KeyedMap<Any?, Any?>) {
            (owner as KeyedMap<Any?, Any?>).put(ClassTripleKey(modelClass, resourceClass, transcodeClass), classes)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val rpc = data as RpcClient
        // A failed task is returned unchanged.
        if (!task.isSuccessful) {
            return task
        }
        val result = task.result as Bundle?
        return if (result != null && result.containsKey("google.messenger")) {
            rpc.send(owner as Bundle).onSuccessTask(RpcExecutors.DIRECT, RpcContinuations.ON_SUCCESS)
        } else {
            task
        }
    }
}
