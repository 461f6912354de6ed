/*
 * Holds a list of metal rates and keeps it current, either by polling or, when the
 * "live_rate_based_on" setting is "socket", over a WebSocket. scheduleRefresh starts fetching, and
 * fetchRatesRx wraps one request in an Observable. Fetched text and pushed socket messages both
 * arrive at handleMessage. A fetched payload rebuilds the whole rates list, while a socket message
 * replaces one entry matched by shortCode. Both paths write the same rates list and report to the
 * listener. When handleMessage is called with isSocket set, it opens a fresh LiveRatesSocket after
 * rebuilding the list.
 */
package app.ui.dialogs

import api.ApiConfig
import app.base.BaseActivity
import app.core.SettingsHelper
import app.util3.AppLogger
import app.util3.AppSession
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.evravan.jewelflowpro.common.models.MetalRate
import java.net.URI
import org.java_websocket.enums.ReadyState
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import layout.AlignmentHolder
import network.ApiClient
import orders.OrderPageSelectedListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LiveRatesManager(
    val context: BaseActivity?,
    val name: String?,
    val sectionId: String
) {

    @JvmField var socket: LiveRatesSocket? = null
    @JvmField var listener: RatesListener? = null
    @JvmField val rates: ArrayList<MetalRate> = ArrayList()
    /**
     * Read once at construction, so a later settings change does not switch between socket and
     * polling mode.
     */
    val liveSocketEnabled: Boolean = AppSession.getInstance().settings["live_rate_based_on"] == "socket"
    @JvmField val disposables = CompositeDisposable()

    /**
     * In socket mode a single fetch is made; otherwise fetches repeat on a timer. The returned
     * Disposable is not kept, so calling this twice runs two independent refresh streams.
     */
    fun scheduleRefresh() {
        if (liveSocketEnabled) {
            fetchRatesRx().
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(SettingsHelper(this))
        } else {
            val rateRefreshTime = AppSession.getInstance().settings["live_rate_refresh_time"]
            // Seconds between polls: "30" gives 30, a missing setting gives 15, and text that is
            // not an integer makes toInt throw NumberFormatException.
            val delayTime = rateRefreshTime?.toInt()?.toLong() ?: 15L
            // the refresh delay is given in seconds
            val unit = TimeUnit.SECONDS
            // interval also waits delayTime before its first tick, so with 15 the first fetch
            // happens at 15 s and then every 15 s; flatMap lets a slow fetch overlap the next one.
            Observable.interval(delayTime, unit)
                .flatMap {_ ->
                    fetchRatesRx()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AlignmentHolder(this, 8))
        }
    }

    /**
     * Nothing runs until subscription, and each subscription builds a new ApiConfig from context
     * and makes its own request.
     */
    fun fetchRatesRx(): Observable<String> {
        val apiConfig = ApiConfig(context)
        return Observable.create(OrderPageSelectedListener(2, apiConfig, this))
    }

    /**
     * msg is either a socket message (source "SOCKET") or a fetched payload. isSocket false means
     * the listener is notified; true means a socket is opened instead.
     */
    fun handleMessage(msg: String?, source: String, isSocket: Boolean) {
        if(msg == null)
            return
        if(source == "SOCKET"){
            // It is a Socket Json
            val metalRate = Gson().fromJson<MetalRate>(msg, object : TypeToken<MetalRate>() {}.type)
            val timeStamp = metalRate.timeStamp
            // timeStamp is read as epoch milliseconds and formatted in 12-hour form. A null or
            // empty value gives the fixed fallback, and non-numeric text throws
            // NumberFormatException.
            val liveTime = if (timeStamp != null && !timeStamp.equals("", ignoreCase = true)) {
                SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault()).format(timeStamp.toLong())
            } else
                "01/01/1990 08:00:00 am"
            metalRate.timeStamp = liveTime


            // Only an existing entry with the same shortCode is replaced. The new entry takes the
            // old ask, bid, high and low as its old values and keeps the section and show flags. A
            // message with an unknown shortCode changes nothing.
            var updatedIndex = -1
            for (rate in rates){
                if(rate.shortCode == metalRate.shortCode) {
                    updatedIndex = rates.indexOf(rate)
                    AppLogger.logError("JF_LIVE_RATE_SOCKET", "item: $rate")
                    metalRate.oldAskRate = rate.askRate
                    metalRate.oldBidRate = rate.bidRate
                    metalRate.setOldHighRate(rate.highRate)
                    metalRate.setOldLowRate(rate.lowRate)
                    metalRate.isSection = rate.isSection
                    metalRate.showHigh = rate.showHigh
                    metalRate.showLow = rate.showLow
                    rates[rates.indexOf(rate)] = metalRate
                    break
                }
            }
            if(!isSocket)
                // Passes the updated entry's shortCode, or "" when nothing matched.
                listener?.onRatesUpdated(if(updatedIndex > -1 && rates.size > updatedIndex) rates[updatedIndex].shortCode else "", rates)
            return
        }
        try {
            val liveRates: ArrayList<MetalRate> = ArrayList()
            // Expects an array whose first object maps section keys to rate arrays. For example,
            // [{"A":[r1,r2],"B":[r3]}] gives r1, r2, separator, r3, because an isSection separator
            // goes before each section after the first.
            val rateObj: JSONObject = JSONArray(msg).getJSONObject(0)

            val names = rateObj.names() ?: JSONArray("[]")
            for (i in 0 until names.length()) {
                val secRate = rateObj.getJSONArray(names.get(i).toString())
                if (i != 0) {
                    val metalRate = MetalRate()
                    metalRate.isSection = true
                    liveRates.add(metalRate)
                }
                for (j in 0 until secRate.length()) {
                    val rate = secRate.getJSONObject(j)
                    val metalRate = Gson().fromJson(rate.toString(), MetalRate::class.java)
                    liveRates.add(metalRate)
                }
            }
            // The list is replaced only after the whole payload parses. On JSONException the old
            // rates stay, and the steps below still run.
            rates.clear()
            rates.addAll(liveRates)
            liveRates.clear()

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The rebuilt list becomes the base that later socket messages patch, so a new connection
        // is opened on each such call.
        if(isSocket){
            val url = AppSession.getInstance().settings["live_rate_socket_url"]
            if (url != null) {
                val websocketUrl = url.trim()

                //connect to the server using the URL
                val oldSocket = socket
                if (oldSocket != null) {
                    // only an open connection is closed and dropped
                    if (oldSocket.readyState == ReadyState.OPEN) {
                        // close() sends 1000, the WebSocket normal-closure code, once the writer runs.
                        oldSocket.close()
                        socket = null
                    }
                }
                // A new client is made on every call. An old socket that was not open is not
                // closed; only its reference is replaced.
                val newSocket = LiveRatesSocket(this, URI(websocketUrl))
                socket = newSocket
                // connect() starts a non-daemon "WebSocketConnectReadThread-<id>" once per client.
                newSocket.connect()
            }
        }
        if (!isSocket)
            listener?.onRatesUpdated("", rates)
    }

    /**
     * Adapts a request callback to an Observable emitter. Success emits the body and then
     * completes. An error completes with no value, so the stream ends quietly rather than failing.
     */
    class VolleyResponseHandler(private val presenter: ObservableEmitter<String>) :
        ApiClient.RequestCallback {
        override fun onSuccess(result: String) {
            // Success
            presenter.onNext(result)
            presenter.onComplete()
        }

        override fun onError(error: VolleyError) {
            // Error
            error.printStackTrace()
            presenter.onComplete()
        }

        override fun onStart() {
            // Start
        }
    }

    /**
     * updatedItem is the changed shortCode after a single socket update, or "" after a full reload
     * or an unmatched update.
     */
    interface RatesListener {
        fun onRatesUpdated(updatedItem: String?, rates: ArrayList<MetalRate>?)
    }

}
