/*
 * A single listener object serving several callback interfaces: target holds one captured value,
 * and each method casts it to the type it needs. Only provide and invoke branch on tag; the other
 * methods use target directly whatever the tag. Both constructors fix the tag, 11 for a playback
 * exception and 12 for an error object. The caller must pair each instance with the method whose
 * cast matches its target, or a ClassCastException is thrown at call time.
 */
package app.dispatch2;

import app.metadata.MetadataEntry;
import app.metadata.PlayerEvents;
import app.metadata.TrackGroupArray;
import app.metadata.TracksInfo;
import app.errors.ErrorListener;
import app.util2.BufferReader;
import app.util2.ListenerHost;
import app.di.ServiceHolder;
import app.transfer.TransferHelper;
import app.transfer.model.TransferTask;
import app.di.ObjectFactory;
import app.di.ServiceLocator;
import app.events.EventCallback;
import app.state.SavedStateOwner;
import resolver.Resolver;
import app.container.ResultHandler;
import app.sqlite.SupportSQLiteOpenHelper;
import app.sqlite.framework.FrameworkSQLiteOpenHelper;
import app.tracks.TrackSource;
import app.sync.SyncTask;
import app.sync.model.SyncItem;
import app.loader.Loader;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayerImpl;
import com.google.common.collect.ImmutableList;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import android.content.Context;
import android.os.Bundle;

/**
 * The library members of DispatchListener: media3's player-event and
 * track-group callbacks and error events, the saved-state and transfer-progress hooks, Firebase
 * Messaging's component registrar, a loader/sync provider and androidx sqlite's framework helper
 * factory, all named by library types the served libraries keep internal or name otherwise.
 * Nothing in the app constructs these tags; the build leaves this file out
 * (build/cannot-compile.txt).
 */
public final class DispatchListenerLibraryCases implements ListenerHost.Callback, ResultHandler.Callback, EventCallback,
        TrackSource.Dispatcher.Callback, SupportSQLiteOpenHelper.Factory, ObjectFactory, Resolver.Provider {
    /**
     * Final and set once; its real type must match the case that reads it, which the compiler
     * cannot check.
     */
    public final Object target;
    /**
     * Read only by provide and invoke; saveState, onTransferUpdate, registerComponents,
     * buildTrackGroups and createDatabaseHelper ignore it.
     */
    public final int tag;

    /**
     * Tag 11 makes invoke report the captured exception through ErrorListener.onError.
     */
    public DispatchListenerLibraryCases(ErrorListener.Builder builder, PlaybackException playbackException) {
        this.tag = 11;
        this.target = playbackException;
    }

    @Override
    public void saveState(Bundle bundle) {
        SavedStateOwner savedStateOwner = (SavedStateOwner) this.target;
        savedStateOwner.delegate.saveState(bundle);
    }

    @Override
    public void onTransferUpdate(long downloaded, BufferReader cancel) {
        // Progress is reported through TransferHelper to the listener stored on the task, with the
        // reader passed on unchanged.
        TransferHelper.notifyProgress(downloaded, cancel, ((TransferTask) this.target).listener);
    }

    @Override
    public Object registerComponents(ServiceLocator serviceLocator) {
        return FirebaseMessagingRegistrar.buildComponents((ServiceHolder) this.target, serviceLocator);
    }

    @Override
    public ImmutableList buildTrackGroups(int rendererIndex, TrackGroupArray trackGroup, int[] formatSupport) {
        ImmutableList.Builder<TrackSource.Entry> builder = ImmutableList.builder();
        // One entry per track: a group of length 3 yields entries for i = 0, 1 and 2, each with
        // formatSupport[i], so formatSupport needs at least trackGroup.length items.
        for (int i = 0; i < trackGroup.length; i++) {
            // The cast runs inside the loop, so an empty group never casts target and returns an
            // empty list.
            TrackSource.Parameters parameters = (TrackSource.Parameters) this.target;
            builder.add(new TrackSource.Entry(rendererIndex, trackGroup, i, parameters, formatSupport[i]));
        }
        return builder.build();
    }

    @Override
    public Object provide() {
        // Tag 3 returns whatever the loader produces; any other tag treats target as a SyncTask,
        // schedules each repository item with 1, and returns null.
        switch (this.tag) {
            case 3:
                return ((Loader) this.target).load();
            default: {
                SyncTask syncTask = (SyncTask) this.target;
                for (SyncItem item : syncTask.repository.getItems()) {
                    syncTask.scheduler.schedule(item, 1);
                }
                return null;
            }
        }
    }

    @Override
    public void invoke(Object t) {
        // Each case hands the captured value to the listener t; tags without a case, such as 12,
        // do nothing.
        switch (this.tag) {
            case 5:
                ((PlayerEvents.Listener) t).onMetadataChanged((MetadataEntry) this.target);
                return;
            case 7:
                ((PlayerEvents.Listener) t).onTracksInfoChanged((TracksInfo) this.target);
                return;
            case 8:
                ((PlayerEvents.Listener) t).onMetadataChanged(
                        ((ExoPlayerImpl.ComponentListener) this.target).this$0.mediaMetadata);
                return;
            case 11:
                ((ErrorListener) t).onError((PlaybackException) this.target);
                return;
            default:
                return;
        }
    }

    public DispatchListenerLibraryCases(ErrorListener.Builder not_used, Object error, long delay) {
        super();
        // Tag 12 has no case in invoke, so events sent to this instance are dropped.
        this.tag = 12;
        this.target = error;
    }

    @Override
    public SupportSQLiteOpenHelper createDatabaseHelper(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = (Context) this.target;
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        String str = "Must set a non-null database name to a configuration that uses the no backup directory.";
        // Only a non-null, non-empty name builds a helper; null or an empty string throws
        // IllegalArgumentException, whose message ties the rule to the no-backup directory.
        if (configuration.name != null && configuration.name.length() != 0) {
            return new FrameworkSQLiteOpenHelper(context, configuration.name, callback, true, true);
        }
        throw new IllegalArgumentException(str);
    }
}
