/*
 * Gathers small static helpers with one instance type that implements many callback interfaces,
 * where the constructor-chosen switching_field decides what accept, apply, invoke and create do.
 * parse turns a JSON object holding a name, an importance and an array of frames into a
 * ThreadRecord and reports every missing field at once. create supplies either Firebase's
 * background ScheduledExecutorService or a transport factory for the legacy CCT destination, and
 * isLevelEnabled routes a LogLevel's number to the matching LogSink check.
 */
package app.config;

import app.analytics.PlaybackListener;

import app.callback.Callbacks;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

import app.crash.ThreadRecord;

import app.decoder.DecoderStats;

import app.deferred.DeferredValue;
import app.deferred.ValueSource;

import app.functions.Mapper;

import app.logging.LogSink;
import app.logging.levels.LogLevel;

import app.media.ApiEndpoints;
import app.media.MetadataFormat;
import app.media.NamedEntry;
import app.media.ViewState;

import app.parsing.JsonParsing;

import app.render.CommandSink;
import app.render.ItemWrapper;

import app.source.AppInitializer;
import app.source.SourceInfo;
import app.source.SourceSpec;

import app.util2.ClientItem;
import app.util2.DataCacheHolder;
import app.util2.EventDispatcher;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonReader;
import android.util.Log;

import com.amazonaws.regions.Region;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Qualified;
import com.evravan.jewelflowpro.common.models.DesignItem;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import urls.UrlBuilder;

public final class ThreadInfoParser implements Mapper, DeferredValue.Handler, ComponentFactory, OnFailureListener, Callbacks.Receiver, EventDispatcher.Event, JsonParsing.ObjectParser, OnCompleteListener, DataCacheHolder {
    // Selects which of the shared behaviours this instance performs.
    public final int switching_field;

    /**
     * Bit 128 is always set on top of the four inputs, e.g. (1, 2, 4, 8) gives 15 | 128 = 143.
     */
    public static int combineFlags(int first, int second, int third, int fourth) {
        return first | second | third | 128 | fourth;
    }

    public static String concat(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    /**
     * Each call appends the SDK's Region of that name, and duplicates are not checked. The same
     * instance is returned to the caller. The SDK keeps its regions' domains itself, so domain is
     * not used.
     */
    public static Region createRegion(String name, String domain, ArrayList arrayList) {
        Region region = Region.getRegion(name);
        arrayList.add(region);
        return region;
    }

    /**
     * Looks only at the lowest three bits: flags 12 gives 4 and is true, while flags 11 gives 3
     * and is true only when allowThree is set.
     */
    public static boolean isFlagged(int flags, boolean allowThree) {
        int low = flags & 7;
        return low == 4 || (allowThree && low == 3);
    }

    /**
     * Sends prefix followed by value to ClientItem.log under tag, e.g. (5, "count=", "T") passes
     * "count=5".
     */
    public static void putFormatted(int value, String prefix, String tag) {
        ClientItem.log(tag, new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Both chars are boxed as keys; if they are equal, secondValue replaces firstValue.
     */
    public static void putTwo(char firstKey, HashMap hashMap, Character firstValue, char secondKey, Character secondValue) {
        hashMap.put(firstKey, firstValue);
        hashMap.put(secondKey, secondValue);
    }

    /**
     * A fresh MetadataFormat is built from the builder's current state on each call.
     */
    public static void submit(MetadataFormat.Builder builder, CommandSink commandSink) {
        commandSink.submit(new MetadataFormat(builder));
    }

    public ThreadInfoParser(int i) {
        this.switching_field = i;
    }

    @Override
    public void accept(Object obj) {
        // Selector 27 runs the entry's callback; any other value treats obj as an ExecutorService
        // and shuts it down, which stops new submissions while already queued tasks still run. A
        // wrong argument type fails with ClassCastException.
        switch (this.switching_field) {
            case 27:
                ((AppInitializer.Entry) obj).callback.call();
                return;
            default:
                ((ExecutorService) obj).shutdown();
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.switching_field) {
            case 2:
                // For example, a NamedEntry with name "Accept" and value "json" becomes "Accept:
                // json".
                NamedEntry entry = (NamedEntry) obj;
                return entry.name + ": " + entry.value;
            case 9:
                // Returns a boxed Boolean that is true when the cursor has at least one row.
                return ((Cursor) obj).getCount() > 0;
            default:
                // Gives the simple class name of the wrapped object, e.g. "String" for a wrapped
                // String; if unwrap returns null this throws NullPointerException.
                return ((ItemWrapper) obj).unwrap().getClass().getSimpleName();
        }
    }

    @Override
    public void handle(ValueSource valueSource) {
    }

    @Override
    public void onComplete(Task task) {
        ArrayList<DesignItem> arrayList = MainActivity.categoryList;
    }

    @Override
    public void onFailure(Exception exc) {
        // Logs at error level with the exception's stack trace under the Crashlytics tag.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exc);
    }

    /**
     * Keeps i as the selector; eventInfo and first are not stored.
     */
    public ThreadInfoParser(PlaybackListener.EventInfo eventInfo, int first, int i) {
        this.switching_field = i;
    }

    /**
     * Fixes the selector at 17; value is not stored.
     */
    public ThreadInfoParser(PlaybackListener.EventInfo eventInfo, long value) {
        this.switching_field = 17;
    }

    /**
     * Fixes the selector at 15.
     */
    public ThreadInfoParser(PlaybackListener.EventInfo eventInfo, DecoderStats decoderStats) {
        this.switching_field = 15;
    }

    /**
     * Fixes the selector at 18.
     */
    public ThreadInfoParser(PlaybackListener.EventInfo eventInfo, SourceSpec sourceSpec, SourceInfo sourceInfo) {
        this.switching_field = 18;
    }

    /**
     * Fixes the selector at 20.
     */
    public ThreadInfoParser(PlaybackListener.EventInfo eventInfo, boolean enabled) {
        this.switching_field = 20;
    }

    /**
     * Fixes the selector at 12; the trailing int is not used.
     */
    public ThreadInfoParser(PlaybackListener.EventInfo eventInfo, boolean enabled, int i) {
        this.switching_field = 12;
    }

    /**
     * Fixes the selector at 14.
     */
    public ThreadInfoParser(PlaybackListener.EventInfo eventInfo, int first, int second, boolean enabled) {
        this.switching_field = 14;
    }

    /**
     * Fixes the selector at 16.
     */
    public ThreadInfoParser(PlaybackListener.EventInfo eventInfo, SourceSpec sourceSpec, SourceInfo sourceInfo, int i) {
        this.switching_field = 16;
    }

    @Override
    public void invoke(Object obj) {
        // Only selector 10 does work beyond a type check, telling a ViewState listener that state
        // changed; every other case casts to PlaybackListener and calls getClass, so null or
        // another type throws.
        switch (this.switching_field) {
            case 10:
                ((ViewState.Listener) obj).notifyChanged();
                return;
            case 12:
                ((PlaybackListener) obj).getClass();
                return;
            case 13:
                ((PlaybackListener) obj).getClass();
                return;
            case 14:
                ((PlaybackListener) obj).getClass();
                return;
            case 15:
                ((PlaybackListener) obj).getClass();
                return;
            case 16:
                ((PlaybackListener) obj).getClass();
                return;
            case 17:
                ((PlaybackListener) obj).getClass();
                return;
            case 18:
                ((PlaybackListener) obj).getClass();
                return;
            case 19:
                ((PlaybackListener) obj).getClass();
                return;
            case 20:
                ((PlaybackListener) obj).getClass();
                return;
            default:
                ((PlaybackListener) obj).getClass();
                return;
        }
    }

    @Override
    public Object create(ComponentContainer serviceLocator) {
        // 6 resolves Firebase's background executor. Every other value builds a transport factory
        // for the legacy CCT backend.
        switch (this.switching_field) {
            case 6:
                // The Qualified key asks the container for the ScheduledExecutorService registered
                // under the Background annotation, not an unqualified one.
                return serviceLocator.get(Qualified.qualified(Background.class, ScheduledExecutorService.class));
            default:
                // initialize must run before getInstance, which hands out the runtime set up from
                // the container's Context.
                TransportRuntime.initialize(serviceLocator.get(Context.class));
                return TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE);
        }
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        // Reads one JSON object into a ThreadRecord; unknown keys are skipped and a repeated key
        // keeps its last value.
        jsonReader.beginObject();
        // Bit 1 of setFlags marks that importance was read, since i starts at 0 and a real
        // importance of 0 would look the same.
        byte setFlags = 0;
        String str = null;
        List list = null;
        int i = 0;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "frames":
                    // Each array element is parsed by an ApiEndpoints parser built with 26.
                    list = JsonParsing.parseArray(jsonReader, new ApiEndpoints(26));
                    if (list != null) {
                        break;
                    } else {
                        throw new NullPointerException("Null frames");
                    }
                case "name":
                    str = jsonReader.nextString();
                    if (str != null) {
                        break;
                    } else {
                        throw new NullPointerException("Null name");
                    }
                case "importance":
                    i = jsonReader.nextInt();
                    setFlags = (byte) (setFlags | 1);
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // All three fields are required; e.g. {"name":"main","frames":[]} fails with the message
        // collected below, " importance".
        if (setFlags == 1 && str != null && list != null) {
            return new ThreadRecord(str, i, list);
        }
        StringBuilder sb = new StringBuilder();
        if (str == null) {
            sb.append(" name");
        }
        if ((setFlags & 1) == 0) {
            sb.append(" importance");
        }
        if (list == null) {
            sb.append(" frames");
        }
        throw new IllegalStateException(UrlBuilder.join("Missing required properties:", sb));
    }

    /**
     * Maps the level's number onto the sink's matching check: 0 trace, 10 debug, 20 info, 30 warn,
     * 40 error; any other value, such as 25, throws IllegalArgumentException naming the level.
     */
    public static boolean isLevelEnabled(LogSink logSink, LogLevel logLevel) {
        int intLevel = logLevel.toInt();
        if (intLevel == 0) {
            return logSink.isTraceEnabled();
        }
        if (intLevel == 10) {
            return logSink.isDebugEnabled();
        }
        if (intLevel == 20) {
            return logSink.isInfoEnabled();
        }
        if (intLevel == 30) {
            return logSink.isWarnEnabled();
        }
        if (intLevel == 40) {
            return logSink.isErrorEnabled();
        }
        throw new IllegalArgumentException("Level [" + logLevel + "] not recognized.");
    }

    /**
     * Starts an empty builder and appends str, so a null str appends "null".
     */
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
