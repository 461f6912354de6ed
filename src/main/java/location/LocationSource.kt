/*
 * Declares a location provider that notifies LocationUpdateListener subscribers, exposes the last
 * known location, and is started and stopped from coroutines.
 */
package location

import android.location.Location
import com.onesignal.common.events.IEventNotifier

/**
 * 位置数据来源的接口。
 */
public interface LocationSource : IEventNotifier<LocationUpdateListener> {
    public override val hasSubscribers: Boolean
    public val lastLocation: Location?

    public suspend fun start(): Boolean
    public suspend fun stop()
}
