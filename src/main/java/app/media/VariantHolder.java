/*
 * Bundles many unrelated small roles into one class: the integer kind fixed at construction picks
 * the role, and target holds the object that role works on. Each method casts target to the type
 * its role expects, so a method called on an instance of a different kind fails with a
 * ClassCastException. The roles cover: exiting the app from SplashActivity; building engine
 * objects; copying an InputStream into a file; reading bytes, shorts and skips from a stream;
 * wrapping ContentInfo and its Builder; forwarding renderer and frame-graph events to listeners;
 * and handling Retrofit replies for catch-up EPG, live EPG, movie and series requests.
 * Constructors set kind and target, and some choose the target type by Android API level.
 */
package app.media;

import accessibility.NodeInfo;
import accessibility.NodeProviderApi26;
import accessibility.NodeProviderLegacy;

import cache.ContextStore;

import app.channels.CatchUpFragment;



import common.EngineParts;
import common.RendererEventDispatcher;
import common.VideoSizeEvent;

import compat.ContentBuilder;
import compat.ContentInfoHelper;
import compat.ContentInfoSource;
import compat.ContentInfoWrapper;

import config.EngineArgs;

import dialogs.DialogActions;
import app.dialogs.DialogCallback;

import engine.Engine;
import engine.EngineEntry;
import engine.EngineKeys;
import engine.EngineQueue;

import header.ByteReader;
import header.EndOfStreamException;

import input.InputContentImpl;

import app.livetv.channels.LiveChannelBaseFragment;

import load.DataEncoder;
import app.decode.DecodeOptions;

import parse.EntryParseException;
import parse.Entry;
import parse.ParsedEntry;

import pool.BufferPool;

import provide.Factory;

import app.functions.ResultCallback;

import app.settings.SettingsFragment;

import support.MultiHolder;

import timing.TimedStore;

import video.ChannelDialog;
import video.FirstFrameEvent;
import video.FrameSinkListener;
import video.ListenerSink;
import app.player.video.MultiArgDispatchRunnable;
import video.SinkEventRunnable;
import video.SortOrderDialog;
import video.VideoCodecRenderer;
import video.VideoGraphHost;

import work.Worker;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Surface;
import android.widget.Toast;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.VideoSize;

import obnefen.fourk.models.CatchUpEpg;
import obnefen.fourk.models.CatchUpEpgResponse;
import obnefen.fourk.models.CatchupModel;
import obnefen.fourk.models.InfoSerie;
import obnefen.fourk.models.MovieInfoResponse;
import obnefen.fourk.pages.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Multi-purpose holder; "kind" selects which role an instance plays and what "target" holds.
public class VariantHolder implements FrameSinkListener, DialogCallback, Callback, Factory,
        DataEncoder, ContentBuilder, ContentInfoSource, ByteReader, DialogActions {
    /**
     * Compared with the fragment's streamId by atvIsCurrentEpg; while this is null, every kind 12
     * reply and failure is dropped.
     */
    public String atvEpgStream;
    /**
     * Must equal the fragment's atvEpgVersion for a kind 12 reply to be applied, so a newer
     * request on the fragment makes this holder's reply stale.
     */
    public int atvEpgVersion;
    /**
     * Fixed for the instance's lifetime; every switch in the class branches on it, and an unlisted
     * value falls into each switch's default branch.
     */
    public final int kind;
    /**
     * Not final because updateItems replaces it after construction; the other methods only read it
     * and cast it per kind.
     */
    public Object target;

    /**
     * Stores both values as given, with no check that target's type fits kind; a mismatch only
     * shows up as a ClassCastException when a role method runs.
     */
    public VariantHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void applyVideoSize(VideoSize videoSize) {

    }

    /**
     * Target must be a SplashActivity; this is what onPositive calls for kind 5.
     */
    @Override
    public void exitApp() {
        SplashActivity activity = (SplashActivity) this.target;
        // getSystemService can return null, so the recents change is skipped in that case, but the
        // task and process are still ended.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService("activity");
        if (activityManager != null) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null && !appTasks.isEmpty()) {
                // Only the first app task is marked, which keeps it out of the recents list once
                // the task is gone.
                appTasks.get(0).setExcludeFromRecents(true);
            }
        }
        // Finishes the activity and removes its task before the process is ended, so nothing of
        // the task remains on screen.
        activity.finishAndRemoveTask();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Kind 8 builds an EngineEntry from an EngineParts target; every other kind treats target as
     * EngineArgs and builds a fresh Engine on each call.
     */
    @Override
    public Object create() {
        switch (this.kind) {
            case 8:
                EngineParts header = (EngineParts) this.target;
                EngineKeys obj = (EngineKeys) header.keys;
                MultiHolder enabled = (MultiHolder) header.holder;
                EngineEntry entry = new EngineEntry(obj, enabled);
                return entry;
            default:
                break;
        }
        Object shared = Engine.SHARED;
        EngineArgs args = (EngineArgs) this.target;
        // Constructor arguments follow a fixed order: four workers, then two queues, then the
        // holder. Swapping two workers or queues still compiles but gives the Engine different
        // objects in those roles.
        Engine model = new Engine(
            (Worker) args.firstWorker,
            (Worker) args.secondWorker,
            (Worker) args.thirdWorker,
            (Worker) args.fourthWorker,
            (EngineQueue) args.firstQueue,
            (EngineQueue) args.secondQueue,
            (MultiHolder) args.holder
        );
        return model;
    }

    /**
     * Target is a BufferPool. Copies the whole stream into the file and returns true only if every
     * read, write and the close succeeded. On an IOException it logs at DEBUG level when enabled
     * and returns false.
     */
    @Override
    public boolean writeStreamToFile(Object data, File file, DecodeOptions options) {
        InputStream stream = (InputStream) data;
        BufferPool pool = (BufferPool) this.target;
        // Borrows a 64 KiB array. A 150,000-byte stream is copied in at least three passes, for
        // example 65,536 + 65,536 + 18,928 bytes, though read may return fewer bytes per pass.
        byte[] buffer = (byte[]) pool.acquire(65536, byte[].class);
        boolean written = false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            int len;
            while ((len = stream.read(buffer)) != -1) {
                // Writes only the len bytes just read, so stale bytes from an earlier, longer pass
                // are never written.
                out.write(buffer, 0, len);
            }
            out.close();
            // Set only after close returns, so a failure while flushing on close also yields
            // false.
            written = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // Closes the output again on the error path, where the close in the try block was
            // skipped. Only the output is closed here; the input stream is left open for the
            // caller.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // Returns the buffer to the pool on every path, including failures, so the pool does
            // not lose arrays.
            pool.release(buffer);
        }
        return written;
    }

    /**
     * Kind 21: builds a ContentInfo from the Builder target and wraps it in a kind 22 holder
     * inside a ContentInfoWrapper, so later reads go through getClip2, getFlags2 and getSource2.
     */
    @Override
    public ContentInfoWrapper buildCompat() {
        return new ContentInfoWrapper(new VariantHolder(((ContentInfo.Builder) (this.target)).build()));
    }

    /**
     * Skips up to count bytes of the InputStream target and returns how many were actually
     * skipped; the result is smaller only when the stream ends first.
     */
    @Override
    public long skipBytes(long count) {
        try {
            // A negative count skips nothing and returns 0 instead of passing a negative value to
            // skip.
            if (count < 0L) {
                return 0L;
            }
            long remaining = count;
            while (remaining > 0L) {
                InputStream stream = (InputStream) this.target;
                long skipped = stream.skip(remaining);
                if (skipped > 0L) {
                    remaining -= skipped;
                    continue;
                }
                // skip may return 0 without being at the end. Reading one byte tells "no progress
                // yet" apart from a true end. For example, with count 10, skip gives 4 and then 0,
                // a read takes 1 byte, and skip gives the other 5.
                if (stream.read() == -1) {
                    break;
                }
                remaining -= 1L;
            }
            // Converts the remaining counter back into bytes skipped. Example: count 10 and the
            // stream ends after 7 bytes leaves remaining 3, so the result is 7.
            return count - remaining;
        } catch (Throwable thrown) {
            // I/O exceptions leave through sneakyThrow unchanged, so callers see the original
            // exception type even though the method does not declare it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 21: forwards to ContentInfoHelper on the Builder target. It only affects ContentInfo
     * objects built after this call.
     */
    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.target, extras);
    }

    /**
     * Kind 2 keeps the error on the renderer as pendingError instead of throwing it here. Any
     * other kind fans the error out to every listener of the VideoGraphHost target.
     */
    @Override
    public void onPlaybackError(SortOrderDialog error) {
        switch (this.kind) {
            case 2:
                VideoCodecRenderer renderer = (VideoCodecRenderer) this.target;
                // Builds the renderer exception from the error and its format, with error code
                // 7001.
                renderer.pendingError = renderer.createRendererException(error, error.format, 7001);
                return;
            default:
                // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // while this loop runs do not break it.
                for (ChannelDialog listener : (CopyOnWriteArraySet<ChannelDialog>) ((VideoGraphHost) this.target).listeners) {
                    // Converted once per listener inside the loop, so each sink's runnable gets
                    // its own exception object.
                    VideoFrameProcessingException e = VideoFrameProcessingException.from(error);
                    ListenerSink sink = (ListenerSink) listener;
                    FrameSinkListener sinkListener = sink.streamChangeListener;
                    // The runnable runs on the sink's own executor, not on the calling thread, so
                    // the listener is called later and possibly on another thread.
                    sink.executor.execute(new MultiArgDispatchRunnable(sink, sinkListener, e, 0));
                }
                return;
        }
    }

    /**
     * Non-2 kinds post a SinkEventRunnable with argument 0 to every sink. Kind 2 breaks out of the
     * switch to the renderer path below.
     */
    @Override
    public void notifyFirstFrame() {
        switch (this.kind) {
            case 2:
                break;
            default:
                for (ChannelDialog listener : (CopyOnWriteArraySet<ChannelDialog>) ((VideoGraphHost) this.target).listeners) {
                    ListenerSink sink = (ListenerSink) listener;
                    FrameSinkListener sinkListener = sink.streamChangeListener;
                    sink.executor.execute(new SinkEventRunnable(sink, sinkListener, 0));
                }
                return;
        }
        VideoCodecRenderer renderer = (VideoCodecRenderer) this.target;
        Surface surface = renderer.displaySurface;
        // Without a display surface, nothing is posted and renderedFirstFrame is left unchanged.
        if (surface != null) {
            RendererEventDispatcher dispatcher = renderer.eventDispatcher;
            Handler handler = (Handler) dispatcher.handler;
            if (handler != null) {
                // The timestamp is taken here, at notification time, and sent with the event
                // rather than read when the handler runs it.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(new FirstFrameEvent(dispatcher, surface, elapsedRealtime));
            }

            // Set whenever a surface exists, even if no handler was present and no event was
            // posted.
            renderer.renderedFirstFrame = true;
        }
    }

    /**
     * Fills buffer from index 0 with up to n bytes from the InputStream target. It stops early
     * only at end of stream and returns the number of bytes read.
     */
    @Override
    public int readFully(byte[] buffer, int n) {
        try {
            int total = 0;
            int read = 0;
            // Repeats because one read may return fewer bytes than asked. Each pass asks only for
            // the n - total bytes still missing.
            for (; total < n; total += read) {
                read = ((InputStream) this.target).read(buffer, total, n - total);
                if (read == -1) {
                    break;
                }
            }
            // Throws only when end of stream came before any byte. Example: n = 4 with 3 bytes
            // left returns 3; with none left it throws. With n = 0 the loop never runs, read stays
            // 0, and the result is 0 without throwing.
            if (total == 0 && read == -1) {
                throw new EndOfStreamException();
            }
            return total;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onDismissed() {
    }

    /** Kind 5, SplashActivity's exit dialog: "Yes" leaves the app. */
    @Override
    public void onPositive() {
        if (this.kind == 5) {
            exitApp();
        }
    }

    /** Kind 5: "No" only closes the dialog; the next Back asks again. */
    @Override
    public void onNegative() {
        if (this.kind == 5) {
            ((SplashActivity) this.target).exiting = false;
        }
    }

    /**
     * Returns the next byte as an unsigned value from 0 to 255. End of stream becomes an
     * EndOfStreamException, so callers never see -1.
     */
    @Override
    public short readByte() {
        try {
            int value = ((InputStream) this.target).read();
            if (value == -1) {
                throw new EndOfStreamException();
            }
            return (short) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 2 records one dropped buffer with the renderer, but only if a display surface is set.
     * Other kinds post a SinkEventRunnable with argument 1 to every sink.
     */
    @Override
    public void onRendererStarted() {
        switch (this.kind) {
            case 2:
                VideoCodecRenderer renderer = (VideoCodecRenderer) this.target;
                if (renderer.displaySurface != null) {
                    renderer.countDroppedBuffers(0, 1);
                }
                return;
            default:
                for (ChannelDialog listener : (CopyOnWriteArraySet<ChannelDialog>) ((VideoGraphHost) this.target).listeners) {
                    ListenerSink sink = (ListenerSink) listener;
                    FrameSinkListener sinkListener = sink.streamChangeListener;
                    sink.executor.execute(new SinkEventRunnable(sink, sinkListener, 1));
                }
                return;
        }
    }

    /**
     * Reads two bytes in big-endian order. Bytes 0x12 then 0x34 give 0x1234 = 4660, so the result
     * is always 0 to 65535.
     */
    @Override
    public int readShort() {
        // The high byte is read in its own statement, so it is certain to be read before the low
        // byte.
        int high = readByte();
        return readByte() | high << 8;
    }

    /**
     * Kind 21: forwards to ContentInfoHelper on the Builder target, like setExtras and setFlags.
     */
    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    /**
     * Handles one Retrofit reply. Kinds 7 and 16 group catch-up listings by day into a two-level
     * list, kind 12 feeds a live channel's EPG, and kinds 10, 11 and the default pass a parsed
     * body, or null, to a ResultCallback.
     */
    public void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 7: {
                CatchUpFragment fragment = (CatchUpFragment) this.target;
                // A null body, a null listing or an empty listing all go to the else branch, which
                // shows the no-EPG toast.
                if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null
                        && !((CatchUpEpgResponse) response.body()).getEpg_listings().isEmpty()) {
                    List<CatchUpEpg> gps = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                    fragment.pendingEpgs = gps;
                    fragment.pendingPrograms = new ArrayList<>();
                    List<CatchUpEpg> filteredList = new ArrayList<>();

                    String pastDate = null;
                    String currentDate = null;
                    String dayName = null;

                    Iterator<CatchUpEpg> iterator = gps.iterator();
                    int counter = 0;
                    // Listings are grouped by run: consecutive programs with the same formatted
                    // start date form one group. A date that comes back after another date starts
                    // a second group with the same name.
                    while (iterator.hasNext()) {
                        CatchUpEpg program = iterator.next();
                        counter++;

                        Calendar cal = Calendar.getInstance();
                        // start_timestamp is in seconds, so it is multiplied by 1000 for Calendar;
                        // for example, 1,000,000 becomes 1,000,000,000 ms. The multiplication uses
                        // a long, so it cannot overflow int.
                        cal.setTimeInMillis(program.getStart_timestamp() * 1000L);
                        currentDate = fragment.dateFormat.format(cal.getTime());
                        DateFormat formatter = fragment.dayNameFormat;
                        // The first program opens the first group and fixes its date and day name.
                        if (pastDate == null) {
                            dayName = formatter.format(cal.getTime());
                            pastDate = currentDate;
                            filteredList = new ArrayList<>();
                        }
                        // When the date changes, the finished group is stored under the previous
                        // date before the new group starts. Example: dates A, A, B store group A
                        // with two programs when the third program is reached.
                        if (!currentDate.equals(pastDate)) {
                            CatchupModel catchHeadingModel = new CatchupModel();
                            catchHeadingModel.setName(pastDate);
                            catchHeadingModel.setDayofweek(dayName);
                            catchHeadingModel.setEpgEvents(filteredList);
                            fragment.pendingPrograms.add(catchHeadingModel);

                            pastDate = currentDate;
                            dayName = formatter.format(cal.getTime());
                            filteredList = new ArrayList<>();
                        }
                        filteredList.add(program);
                        // counter reaching the list size marks the last program, which closes the
                        // open group. In the A, A, B example this stores group B with one program.
                        if (counter == gps.size()) {
                            CatchupModel model = new CatchupModel();
                            model.setName(pastDate);
                            dayName = formatter.format(cal.getTime());
                            model.setDayofweek(dayName);
                            model.setEpgEvents(filteredList);
                            fragment.pendingPrograms.add(model);
                        }
                    }

                    // Flips epgFlipper back one child on this path and on the no-data path, so the
                    // same view is shown in both cases.
                    fragment.binding.epgFlipper.showPrevious();
                    if(!fragment.pendingPrograms.isEmpty()) {
                        ArrayList<CatchupModel> items = fragment.pendingPrograms;

                        int position=0;
                        // Picks the group whose name equals today's formatted date. If no group
                        // matches, position stays 0 and the first day is selected.
                        for (int i = 0; i < items.size(); i++) {
                            String date = fragment.dateFormat.format(new Date());

                            if (date.equalsIgnoreCase(items.get(i).getName())) {
                                position=i;
                                break;
                            }
                        }

                        fragment.selectedTimeSlot = position;
                        fragment.epgAdapter.items = fragment.pendingPrograms;
                        fragment.epgAdapter.selectedPosition = position;
                        fragment.epgAdapter.refreshAll();
                        // Loads the selected day's programs into epgs, which fill the time-slot
                        // list below.
                        fragment.epgs = ((CatchupModel) fragment.pendingPrograms.get(fragment.selectedTimeSlot)).getEpgEvents();

                        int nowPlayingIndex = -1;
                        // There is no break, so if several programs are flagged as now playing,
                        // the last one wins. If none is flagged, the index stays -1.
                        for (int i = 0; i < fragment.epgs.size(); i++) {
                            if (((CatchUpEpg) fragment.epgs.get(i)).getNow_playing() == 1) {
                                nowPlayingIndex = i;
                            }
                        }

                        // If no program is currently playing, set selectedProgram to the first item
                        if (nowPlayingIndex == -1) {
                            fragment.selectedProgram = 0 ;
                        } else {
                            fragment.selectedProgram = nowPlayingIndex;
                        }

                        fragment.timeSlotAdapter.items = fragment.epgs;
                        fragment.timeSlotAdapter.refreshAll();
                        fragment.binding.timeSlotList.setSelectedPosition(fragment.selectedProgram);
                        fragment.timeSlotAdapter.refreshItem(fragment.selectedProgram);
                        // playingPosition stays -1 when no program in the day is flagged, so no
                        // row is marked as playing.
                        fragment.timeSlotAdapter.playingPosition = nowPlayingIndex;
                        fragment.timeSlotAdapter.refreshItem(nowPlayingIndex);

                        // Details are shown only after both adapters and both selections are set,
                        // since they read selectedTimeSlot and selectedProgram.
                        fragment.showProgramDetails();
                        fragment.binding.epgList.requestFocus();
                        fragment.binding.epgList.setSelectedPosition(fragment.selectedTimeSlot);
                    }else {
                        Toast.makeText(fragment.getContext(), fragment.labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    new ArrayList<>();
                    fragment.binding.epgFlipper.showPrevious();
                    Toast.makeText(fragment.getContext(), fragment.labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Same day grouping and selection as kind 7, but for app.catchup.CatchUpFragment. Here
            // the groups go to pendingEvents and channelAdapter, and the chosen day's programs go
            // to epgEvents and epgAdapter.
            case 16: {
                app.catchup.CatchUpFragment fragment = (app.catchup.CatchUpFragment) this.target;
                if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null
                        && !((CatchUpEpgResponse) response.body()).getEpg_listings().isEmpty()) {
                    List<CatchUpEpg> gps = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                    fragment.emptyList = gps;
                    fragment.pendingEvents = new ArrayList<>();
                    List<CatchUpEpg> filteredList = new ArrayList<>();

                    String pastDate = null;
                    String currentDate = null;
                    String dayofweek = null;

                    Iterator<CatchUpEpg> iterator = gps.iterator();
                    int counter = 0;
                    while (iterator.hasNext()) {
                        CatchUpEpg program = iterator.next();
                        counter++;

                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(program.getStart_timestamp() * 1000L);
                        currentDate = fragment.dateFormat.format(cal.getTime());
                        DateFormat formatter = fragment.dayFormat;
                        if (pastDate == null) {
                            dayofweek = formatter.format(cal.getTime());
                            pastDate = currentDate;
                            filteredList = new ArrayList<>();
                        }
                        if (!currentDate.equals(pastDate)) {
                            CatchupModel catchHeadingModel = new CatchupModel();
                            catchHeadingModel.setName(pastDate);
                            catchHeadingModel.setDayofweek(dayofweek);
                            catchHeadingModel.setEpgEvents(filteredList);
                            fragment.pendingEvents.add(catchHeadingModel);

                            pastDate = currentDate;
                            dayofweek = formatter.format(cal.getTime());
                            filteredList = new ArrayList<>();
                        }
                        filteredList.add(program);
                        if (counter == gps.size()) {
                            CatchupModel model = new CatchupModel();
                            model.setName(pastDate);
                            dayofweek = formatter.format(cal.getTime());
                            model.setDayofweek(dayofweek);
                            model.setEpgEvents(filteredList);
                            fragment.pendingEvents.add(model);
                        }
                    }

                    fragment.binding.epgFlipper.showPrevious();
                    if(!fragment.pendingEvents.isEmpty()) {
                        ArrayList<CatchupModel> items = fragment.pendingEvents;
                        int position=0;
                        for (int i = 0; i < items.size(); i++) {
                            String date = fragment.dateFormat.format(new Date());

                            if (date.equalsIgnoreCase(items.get(i).getName())) {
                                position=i;
                                break;
                            }
                        }
                        // Today's group, or 0 if today is absent, becomes the selected row of the
                        // day list.
                        fragment.selectedChannelIndex = position;
                        fragment.channelAdapter.items = fragment.pendingEvents;
                        fragment.channelAdapter.selectedPosition = position;
                        fragment.channelAdapter.refreshAll();
                        fragment.epgEvents = ((CatchupModel) fragment.pendingEvents.get(fragment.selectedChannelIndex)).getEpgEvents();

                        int nowPlayingIndex = -1;
                        // As in kind 7, the last program flagged now playing decides the index,
                        // and -1 means none.
                        for (int i = 0; i < fragment.epgEvents.size(); i++) {
                            if (((CatchUpEpg) fragment.epgEvents.get(i)).getNow_playing() == 1) {
                                nowPlayingIndex = i;
                            }
                        }

                        // If no program is currently playing, set selectedEpgIndex to the first item
                        if (nowPlayingIndex == -1) {
                            fragment.selectedEpgIndex = 0 ;
                        } else {
                            fragment.selectedEpgIndex = nowPlayingIndex;
                        }

                        fragment.epgAdapter.items = fragment.epgEvents;
                        fragment.epgAdapter.refreshAll();
                        fragment.binding.epgGrid.setSelectedPosition(fragment.selectedEpgIndex);
                        fragment.epgAdapter.refreshItem(fragment.selectedEpgIndex);
                        fragment.epgAdapter.playingPosition = nowPlayingIndex;
                        fragment.epgAdapter.refreshItem(nowPlayingIndex);

                        // Runs after selectedEpgIndex and both adapters are updated, so the
                        // details match the highlighted program.
                        fragment.updateEpgDetails();
                        fragment.binding.catchupList.requestFocus();
                        fragment.binding.catchupList.setSelectedPosition(fragment.selectedChannelIndex);
                    }else {
                        Toast.makeText(fragment.getContext(), fragment.labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new ArrayList<>();
                    fragment.binding.epgFlipper.showPrevious();
                    Toast.makeText(fragment.getContext(), fragment.labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 12:
                // A reply for a stream or version the fragment no longer shows is dropped. This
                // check runs before the body is read.
                if (atvIsCurrentEpg()) {
                    // isSuccessful is not checked here. An error reply has no body, so the
                    // fragment gets updateEpg(null), the same as for an empty listing.
                    if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null && !((CatchUpEpgResponse) response.body()).getEpg_listings().isEmpty()) {
                        List<CatchUpEpg> gps = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                        ((LiveChannelBaseFragment) this.target).updateEpg(gps);
                        ((LiveChannelBaseFragment) this.target).programList = ((CatchUpEpgResponse) response.body()).getEpg_listings();
                    } else {
                        ((LiveChannelBaseFragment) this.target).updateEpg(null);
                    }

                    return;
                }
                return;
            case 10: {
                // Kind 10 gives the callback the movie info only for a successful reply with a
                // body, and null otherwise. Kind 11 and the default do the same with their own
                // body types.
                Object info = response.isSuccessful() && response.body() != null
                        ? (MovieInfoResponse) response.body() : null;
                ((ResultCallback) this.target).invoke(info);
                return;
            }
            case 11: {
                Object info = response.isSuccessful() && response.body() != null
                        ? (InfoSerie) response.body() : null;
                ((ResultCallback) this.target).invoke(info);
                return;
            }
            default: {
                Object info = response.isSuccessful() && response.body() != null
                        ? (MovieInfoResponse) response.body() : null;
                ((ResultCallback) this.target).invoke(info);
                return;
            }
        }
    }

    /**
     * Kind 2 ignores size changes. Other kinds post a VideoSizeEvent with the new size to each
     * sink's executor.
     */
    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        switch (this.kind) {
            case 2:
                break;
            default:
                for (ChannelDialog listener : (CopyOnWriteArraySet<ChannelDialog>) ((VideoGraphHost) this.target).listeners) {
                    ListenerSink sink = (ListenerSink) listener;
                    FrameSinkListener sinkListener = sink.streamChangeListener;
                    sink.executor.execute(new VideoSizeEvent(sink, sinkListener, videoSize));
                }
                break;
        }
    }

    /**
     * Kind 21: sets the flags on the Builder target before build.
     */
    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, flags);
    }

    /**
     * Kind 22 accessors below read directly from the wrapped ContentInfo.
     */
    @Override
    public int getSource2() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public void hideOverlay() {
        // Kind 4: the target is the AddPlaylistFragment itself, or the SettingsFragment that holds it.
        Object dialog = this.target instanceof SettingsFragment ? ((SettingsFragment) this.target).helper : this.target;
        ((androidx.fragment.app.DialogFragment) dialog).dismiss();
    }

    @Override
    public void onClosed() {
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    /**
     * Kind 22 prints the wrapped ContentInfo inside ContentInfoCompat braces. Every other kind
     * uses Object's default text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 22:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Mirrors the no-data paths of onResponse. For kinds 10, 11 and the default, the callback gets
     * exactly one invoke per request, with null here.
     */
    public void onFailure(Call call, Throwable t) {

        switch (this.kind) {
            case 16: {
                app.catchup.CatchUpFragment fragment = (app.catchup.CatchUpFragment) this.target;
                fragment.binding.epgFlipper.showPrevious();
                Toast.makeText(fragment.getContext(), fragment.labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                new ArrayList<>();
                return;
            }
            case 12:
                // Stale failures are ignored just like stale replies, so an old request cannot
                // clear the EPG of the stream now shown.
                if (atvIsCurrentEpg()) {
                    ((LiveChannelBaseFragment) this.target).updateEpg(null);
                    return;
                }
                return;
            case 11:
                ((ResultCallback) this.target).invoke(null);
                return;
            case 10:
                ((ResultCallback) this.target).invoke(null);
                return;
            case 7: {
                CatchUpFragment fragment = (CatchUpFragment) this.target;
                fragment.binding.epgFlipper.showPrevious();
                Toast.makeText(fragment.getContext(), fragment.labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                new ArrayList<>();
                return;
            }
            default:
                ((ResultCallback) this.target).invoke(null);
                return;
        }

    }

    // A response only applies if the fragment still shows the stream and version it was requested for.
    private boolean atvIsCurrentEpg() {
        // Requires both the version and the stream to match. A null atvEpgStream always counts as
        // stale.
        return ((LiveChannelBaseFragment) this.target).atvEpgVersion == this.atvEpgVersion && this.atvEpgStream != null && this.atvEpgStream.equals(((LiveChannelBaseFragment) this.target).streamId);
    }

    public NodeInfo getCurrentItem(int i) {
        return null;
    }

    public NodeInfo getItemAt(int i) {
        return null;
    }

    public boolean performAction(int i, int i2, Bundle bundle) {
        return false;
    }

    /**
     * For each Entry of type 1, replaces target with a ParsedEntry, or with null if parsing fails.
     * The last type 1 entry decides the result. Example: types 1, 2, 1 with the second type 1
     * failing leaves target null; no type 1 entry leaves target unchanged.
     */
    public void updateItems(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            // Every element is cast to Entry, so a list holding anything else throws
            // ClassCastException.
            if (((Entry) list.get(i)).type == 1) {
                Entry entry = (Entry) list.get(i);
                ParsedEntry parsed = null;
                try {
                    parsed = new ParsedEntry(entry);
                } catch (EntryParseException e) {
                    // an entry that fails to parse leaves the target empty
                }
                this.target = parsed;
            }
        }
    }

    /**
     * kind is assigned first, so the node provider built for kind 24 already sees it through the
     * this reference passed to it.
     */
    public VariantHolder(int kind) {
        this.kind = kind;
        switch (this.kind) {
            case 24:
                // Kind 24 uses NodeProviderApi26 from API 26 up and NodeProviderLegacy below that.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new NodeProviderApi26(this);
                    return;
                } else {
                    this.target = new NodeProviderLegacy(this);
                    return;
                }
            default:
                // Any kind other than 24 gets a TimedStore built with 500L.
                this.target = new TimedStore(500L);

        }
    }

    /**
     * Sets only kind, so target stays null until a caller or updateItems assigns it.
     */
    public VariantHolder(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 13 holds a ContextStore for the given context, built with false as its second argument.
     */
    public VariantHolder(Context context) {
        this.kind = 13;
        this.target = new ContextStore(context, false);
    }

    /**
     * Kind 29 holds the three values in an InputContentImpl from API 25 up. Below that it holds
     * them in a MultiHolder tagged 9.
     */
    public VariantHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 29;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new InputContentImpl(contentUri, description, linkUri);
        } else {
            this.target = new MultiHolder(contentUri, description, linkUri, 9);
        }

    }

    /**
     * Kind 22 wraps an existing ContentInfo; a null info throws a NullPointerException here
     * instead of later in an accessor.
     */
    public VariantHolder(ContentInfo info) {
        this.kind = 22;
        Objects.requireNonNull(info);
        this.target = info;
    }

    /**
     * Kind 21 holds a ContentInfo.Builder made from the clip and source. setExtras, setFlags and
     * setLinkUri fill it in, and buildCompat turns it into a kind 22 holder.
     */
    public VariantHolder(ClipData clip, int source) {
        this.kind = 21;

        this.target = ContentInfoHelper.createBuilder(clip, source);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
