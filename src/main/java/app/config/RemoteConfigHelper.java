/*
 * Bundles small static text, map and view helpers with one instance type that serves many callback
 * interfaces, where the selector chosen by the constructor decides what create, dispatch and
 * invoke do. create either returns the shared DefaultExecutor or initialises the transport runtime
 * from the container's Context and returns a CCT transport factory. parse reads one JSON object
 * into a RolloutAssignment through its builder, handle registers the RolloutsRegistrar taken from
 * a ValueSource, and apply unwraps a ValueHolder. Several constructors ignore their arguments and
 * fix the selector, while the (int), (EventInfo, Object, int) and (EventInfo, String, long, long,
 * int) forms copy their last int into it.
 */
package app.config;

import app.analytics.PlaybackListener;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

import app.concurrent.DefaultExecutor;

import app.context.ContextHolder;

import app.crash.RolloutAssignment;
import app.crash.RolloutVariant;

import app.data.ValueHolder;

import app.deferred.DeferredValue;
import app.deferred.ValueSource;

import app.functions.Mapper;

import app.media.CatalogueListBinding;
import app.media.MetadataFormat;

import app.parsing.JsonParsing;

import app.playback.PlaybackInfo;

import app.rollouts.RolloutsRegistrar;

import theme.ThemeColors;

import app.util3.AppSession;

import util.AppUtils;
import app.util2.CartItem;
import app.util2.EventDispatcher;

import android.util.JsonReader;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.content.Context;

import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import urls.UrlBuilder;

public final class RemoteConfigHelper implements ComponentFactory, DeferredValue.Handler, EventDispatcher.Event, EventDispatcher.FinishedEvent, JsonParsing.ObjectParser, Mapper, ContextHolder.Notifier {
    // Selects which of the shared behaviours this instance performs.
    public final int switching_field;

    /**
     * Parses color through ThemeColors and paints the layout, then searches view, not the layout,
     * for id; the result is null when nothing matches and is cast to whatever T the caller assigns
     * it to.
     */
    public static <T extends View> T applyBackgroundAndFind(String color, LinearLayout linearLayout, View view, int id) {
        linearLayout.setBackgroundColor(ThemeColors.parseColor(color));
        return view.findViewById(id);
    }

    /** applyBackgroundAndFind under the name that some callers give it. */
    public static View findThemedView(String color, LinearLayout linearLayout, View view, int id) {
        return applyBackgroundAndFind(color, linearLayout, view, id);
    }

    /** The remote settings that callers read through this helper live in the session's settings map. */
    public static AppSession getInstance() {
        return AppSession.getInstance();
    }

    /**
     * The stored value and the returned one are unrelated: putAndReturn('b', map, 'a', 'c') maps
     * 'a' to 'b' and returns 'c', both boxed as Character.
     */
    public static Character putAndReturn(char value, HashMap hashMap, Character key, char result) {
        hashMap.put(key, value);
        return result;
    }

    /**
     * sb is the caller's builder and keeps growing, so each call shows the error text accumulated
     * so far; the return value is the list element at index, which throws
     * IndexOutOfBoundsException when out of range.
     */
    public static Object setErrorAndGet(StringBuilder sb, String str, MaterialEditText editText, ArrayList list, int index) {
        sb.append(str);
        editText.setError(sb.toString());
        return list.get(index);
    }

    /**
     * Mutates the caller's builder as well as returning its full text.
     */
    public static String appendCountryCode(CountryCodePicker picker, StringBuilder sb) {
        sb.append(picker.getSelectedCountryCode());
        return sb.toString();
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Returns the builder unfinished so more can be appended, e.g. (42, "id=", ";") holds
     * "id=42;".
     */
    public static StringBuilder buildLongString(long number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).toString();
    }

    public static void validateAll(int first, int second, int third, int fourth, int fifth) {
        CartItem.validate(first);
        CartItem.validate(second);
        CartItem.validate(third);
        CartItem.validate(fourth);
        CartItem.validate(fifth);
    }

    /**
     * Both ints are boxed to Integer; when the two keys are equal the second value replaces the
     * first.
     */
    public static void putPair(int firstValue, HashMap hashMap, String firstKey, int secondValue, String secondKey) {
        hashMap.put(firstKey, firstValue);
        hashMap.put(secondKey, secondValue);
    }

    /**
     * setTextSize with a bare float uses scaled pixels, and alpha applies to the whole view, from
     * 0 transparent to 1 opaque.
     */
    public static void styleText(TextView textView, float size, String color, float alpha) {
        textView.setTextSize(size);
        textView.setTextColor(ThemeColors.parseColor(color));
        textView.setAlpha(alpha);
    }

    /**
     * The view shows the builder's whole content, so repeated calls display a running
     * concatenation.
     */
    public static void appendToView(StringBuilder sb, String str, TextView textView) {
        sb.append(str);
        textView.setText(sb.toString());
    }

    /**
     * Always selects behaviour 8. create then builds a CCT transport factory, and dispatch
     * detaches.
     */
    public RemoteConfigHelper(AppUtils appUtils) {
        this.switching_field = 8;
    }

    public void ignoreError(Exception exc) {
    }

    @Override
    public Object apply(Object obj) {
        // Any argument that is not a ValueHolder fails with ClassCastException.
        return ((ValueHolder) obj).value;
    }

    @Override
    public void dispatch(ContextHolder.Listener listener, ContextHolder contextHolder, boolean reverse) {
        // Only selector 28 attaches the listener to contextHolder; every other value detaches it,
        // and reverse is not read.
        switch (this.switching_field) {
            case 28:
                listener.attach(contextHolder);
                return;
            default:
                listener.detach();
                return;
        }
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        // Fills a RolloutAssignment.Builder from one JSON object, skipping unknown keys; a key
        // that repeats overwrites its earlier value, and any final check is left to build().
        RolloutAssignment.Builder builder = new RolloutAssignment.Builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "parameterValue":
                    String nextString = jsonReader.nextString();
                    if (nextString != null) {
                        builder.parameterValue = nextString;
                        break;
                    } else {
                        throw new NullPointerException("Null parameterValue");
                    }
                case "rolloutVariant":
                    // The nested object must carry both rolloutId and variantId; other keys inside
                    // it are skipped.
                    jsonReader.beginObject();
                    String rolloutId = null;
                    String variantId = null;
                    while (jsonReader.hasNext()) {
                        String nextName2 = jsonReader.nextName();
                        switch (nextName2) {
                            case "rolloutId":
                                rolloutId = jsonReader.nextString();
                                if (rolloutId != null) {
                                    break;
                                } else {
                                    throw new NullPointerException("Null rolloutId");
                                }
                            case "variantId":
                                variantId = jsonReader.nextString();
                                if (variantId != null) {
                                    break;
                                } else {
                                    throw new NullPointerException("Null variantId");
                                }
                            default:
                                jsonReader.skipValue();
                                break;
                        }
                    }
                    jsonReader.endObject();
                    if (rolloutId != null && variantId != null) {
                        builder.rolloutVariant = new RolloutVariant(rolloutId, variantId);
                        break;
                    } else {
                        // Each missing id adds its name with a leading space, so an object with
                        // only rolloutId yields " variantId" for the message.
                        StringBuilder sb = new StringBuilder();
                        if (rolloutId == null) {
                            sb.append(" rolloutId");
                        }
                        if (variantId == null) {
                            sb.append(" variantId");
                        }
                        throw new IllegalStateException(UrlBuilder.join("Missing required properties:", sb));
                    }
                case "templateVersion":
                    builder.templateVersion = jsonReader.nextLong();
                    // Bit 1 of setFlags records that templateVersion was present in the JSON.
                    builder.setFlags |= 1;
                    break;
                case "parameterKey":
                    String nextString2 = jsonReader.nextString();
                    if (nextString2 != null) {
                        builder.parameterKey = nextString2;
                        break;
                    } else {
                        throw new NullPointerException("Null parameterKey");
                    }
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    @Override
    public Object create(ComponentContainer serviceLocator) {
        switch (this.switching_field) {
            case 7:
                // Behaviour 7 returns the shared DefaultExecutor instance. Every other value
                // builds a transport factory for the CCT backend.
                return DefaultExecutor.INSTANCE;
            default:
                // The runtime has to be initialised with the container's Context before
                // getInstance can hand it out.
                TransportRuntime.initialize(serviceLocator.get(Context.class));
                return TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE);
        }
    }

    @Override
    public void onFinished(Object obj, CatalogueListBinding catalogueListBinding) {
        PlaybackListener listener = (PlaybackListener) obj;
    }

    @Override
    public void handle(ValueSource valueSource) {
        ((RolloutsRegistrar) valueSource.get()).register();
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // this tag, and only after the registrar has already registered.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Every case only casts obj and calls getClass, so a null or non-PlaybackListener argument
        // throws; the selector makes no other difference here.
        switch (this.switching_field) {
            case 9:
                ((PlaybackListener) obj).getClass();
                return;
            case 10:
                ((PlaybackListener) obj).getClass();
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
            default:
                ((PlaybackListener) obj).getClass();
                return;
        }
    }

    /**
     * Arguments are not stored; the selector is fixed at 16, so invoke takes case 16 and create
     * builds the CCT factory.
     */
    public RemoteConfigHelper(PlaybackListener.EventInfo eventInfo, boolean enabled) {
        this.switching_field = 16;
    }

    /**
     * Only the trailing int is kept, as the selector.
     */
    public RemoteConfigHelper(PlaybackListener.EventInfo eventInfo, String str, long first, long second, int i) {
        this.switching_field = i;
    }

    /**
     * The trailing int is not used; the selector is always 10.
     */
    public RemoteConfigHelper(PlaybackListener.EventInfo eventInfo, boolean enabled, int i) {
        this.switching_field = 10;
    }

    /**
     * Copies i as the selector; eventInfo and obj are not stored.
     */
    public RemoteConfigHelper(PlaybackListener.EventInfo eventInfo, Object obj, int i) {
        this.switching_field = i;
    }

    /**
     * Fixes the selector at 14, ignoring all three arguments.
     */
    public RemoteConfigHelper(PlaybackListener.EventInfo eventInfo, MetadataFormat metadataFormat, PlaybackInfo playbackInfo) {
        this.switching_field = 14;
    }

    /**
     * For example, 7 makes create return the shared DefaultExecutor and 28 makes dispatch attach.
     */
    public RemoteConfigHelper(int i) {
        this.switching_field = i;
    }
}
