/*
 * Four callback interfaces share one object, and each method casts captured and extra to the types
 * its own case needs. apply loads a batch of stored events from an SQLite database: first the
 * context's own priority, then the other priorities until the batch is full, then it attaches each
 * event's rows from event_metadata. provide asks an uploader's event store for a batch, and
 * configure passes playback events on to a listener. onComplete launches the review flow on a main
 * activity. Which pair of arguments a holder gets decides which method it can serve; any other
 * call fails its casts.
 */
package dialogs;

import analytics.PlaybackCollector;
import analytics.PlaybackListener;
import app.config.ThreadInfoParser;
import listeners.ListenerList;
import media.CatalogueListBinding;
import priority.EventPriority;
import review.ReviewClient;
import review.ReviewTicket;
import storage.EventStore;
import storage.SimpleStoredEvent;
import storage.StoreConfig;
import storage.StoredEvent;
import resolver.Resolver;
import transport.EventContextImpl;
import transport.EventData;
import upload.Uploader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

/**
 * The library members of CallbackHolder: transport-runtime's event-store
 * batch loader and uploader provider, media3's analytics listener event, and Play's in-app review
 * flow (not served by the registries this build has). Nothing in the app constructs a holder for
 * them; the build leaves this file out (build/cannot-compile.txt).
 */
public final class CallbackHolderLibraryCases implements Resolver.Provider, EventStore.Function, ListenerList.Event, OnCompleteListener {
    public final Object extra;
    public final Object captured;

    /**
     * The first argument becomes captured and the second becomes extra, so callers must pass them
     * in that order.
     */
    public CallbackHolderLibraryCases(Object obj, Object obj2) {
        this.captured = obj;
        this.extra = obj2;
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.captured;
        StoreConfig storeConfig = eventStore.config;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        int limit = storeConfig.getLoadBatchSize();
        EventContextImpl eventContext = (EventContextImpl) this.extra;
        // The first load takes up to a full batch of events of the context's own priority.
        ArrayList events = eventStore.loadEvents(database, eventContext, limit);
        EventPriority[] priorities = EventPriority.values();
        // Fill the remaining batch with events of the other priorities
        for (int i = 0; i < priorities.length; i++) {
            EventPriority priority = priorities[i];
            if (priority != eventContext.priority) {
                // The remainder is worked out again on each pass, so later priorities only fill
                // what is left. For example, a batch size of 200 with 150 loaded leaves 50 for the
                // next priority, and once it reaches zero the loop stops.
                int remaining = storeConfig.getLoadBatchSize() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(eventStore.loadEvents(database, eventContext.withPriority(priority), remaining));
            }
        }
        HashMap map = new HashMap();
        // Event ids 3, 7 and 9 give the selection "event_id IN (3,7,9)", so only metadata rows for
        // the loaded events are read.
        StringBuilder query = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            query.append(((StoredEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                query.append(',');
            }
        }
        query.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, query.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Rows are grouped by event id, so each event gets one set holding all its
                // name/value pairs.
                Set metadata = (Set) map.get(eventId);
                if (metadata == null) {
                    metadata = new HashSet();
                    map.put(eventId, metadata);
                }
                metadata.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            StoredEvent storedEvent = (StoredEvent) listIterator.next();
            // Events that have no metadata rows are kept as they were loaded.
            if (map.containsKey(storedEvent.getId())) {
                EventData.Builder builder = storedEvent.getEvent().toBuilder();
                for (EventStore.Metadata entry : (Set<EventStore.Metadata>) map.get(storedEvent.getId())) {
                    builder.addMetadata(entry.name, entry.value);
                }
                // Replacing through the iterator keeps the list's order and each event's id and
                // context, and adds the metadata to the event.
                listIterator.set(new SimpleStoredEvent(storedEvent.getId(), storedEvent.getContext(), builder.build()));
            }
        }
        return events;
    }

    @Override
    public final void configure(Object context, CatalogueListBinding binding) {
        PlaybackListener listener = (PlaybackListener) context;
        // The binding is wrapped together with the collector's eventTimes before the listener
        // receives it.
        PlaybackListener.Events events = new PlaybackListener.Events(binding, ((PlaybackCollector) this.captured).eventTimes);
        listener.onEvents((androidx.media3.exoplayer.d_2) this.extra, events);
    }

    @Override
    public final Object provide() {
        return ((Uploader) this.captured).eventStore.loadBatch((EventContextImpl) this.extra);
    }

    @Override
    public final void onComplete(Task task) {
        ReviewClient reviewClient = (ReviewClient) this.extra;
        MainActivity mainActivity = (MainActivity) this.captured;
        // A failed task or a null ticket ends here without launching anything.
        if (task.isSuccessful()) {
            ReviewTicket ticket = (ReviewTicket) task.getResult();
            if (ticket != null) {
                try {
                    // Any exception from launching the flow is printed and swallowed, so the
                    // activity carries on.
                    reviewClient.launchFlow(mainActivity, ticket).addOnCompleteListener(new ThreadInfoParser(24));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
