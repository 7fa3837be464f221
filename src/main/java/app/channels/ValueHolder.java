/*
 * Packs many small roles into one class; kind picks the role and decides how payload and count are
 * read. Depending on how it was built, it answers PIN results for three kinds of fragment, lists
 * media codecs lazily, compresses bitmaps, sets a bottom sheet's state, grows a long array, reads
 * variable-length integers, passes Retrofit results to a ResponseHandler, or compares a position
 * with a list's size. Each method casts payload to the type its role needs, so calling a method
 * meant for another role can fail on that cast.
 */
package app.channels;

import app.decode.DecodeOptions;
import app.dialogs.PinCallback;
import app.livetv.channels.LiveChannelBaseFragment;
import app.media.FragmentTransactions;
import app.vod.detail.MovieDetailFragment;

import app.config.AppConfig;

import app.extractor.ByteReader;

import app.checks.Preconditions;

import app.resource.Resource;

import app.parsing.VarintBuffer;

import sorting.ChannelGroup;

import app.events.ViewEventListener;

import app.bytes.ByteResource;

import app.transcode.ImageTransform;


import adapters.RowAdapterState;

import app.codec.Sizable;

import app.data.AppSettings;

import app.network.ResponseHandler;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import obnefen.fourk.models.DataRequestBody;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Multi-purpose holder; what it does depends on kind
public final class ValueHolder implements PinCallback, ImageTransform, Sizable, Callback, ViewEventListener {

    /**
     * Role selector. The PIN callbacks read 0 as catch-up, 2 as live channels and any other value
     * as movie detail. The constructors set 3, 7, 8, 9 or 10 themselves, or take the value from an
     * argument.
     */
    public int kind;
    /**
     * Role-specific object, such as a fragment, a codec array, a compress format, a bottom-sheet
     * behavior, a long buffer, a VarintBuffer, a ResponseHandler, a list or a config.
     */
    public Object payload;
    /**
     * Role-specific number, such as the long buffer's element count, bytes consumed by readVarint,
     * the codec list kind, the compress quality, the sheet state, the id given to the
     * ResponseHandler, or a category position.
     */
    public int count;

    public ValueHolder(AppConfig config, int quality) {
        this.kind = 7;
        Preconditions.checkNotNull(config);
        this.payload = config;
        this.count = quality;
    }

    /**
     * Fetches the codec array once from MediaCodecList, using count as the list kind, and caches
     * it in payload; later calls and getCodecCount reuse that cache. The index is not
     * range-checked, so an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public MediaCodecInfo getCodecInfo(int index) {
        MediaCodecInfo[] codecInfos = (MediaCodecInfo[]) this.payload;
        if (codecInfos == null) {
            MediaCodecList mediaCodecList = new MediaCodecList(this.count);
            codecInfos = mediaCodecList.getCodecInfos();
            this.payload = codecInfos;
        }
        return codecInfos[index];
    }

    @Override
    public Resource compressBitmap(Resource resourceToCompress, DecodeOptions options) {
        // payload supplies the format and count the quality; the byte constructor's default is
        // JPEG at 100. recycle is called on the input right after compression, and the bytes come
        // back in a new ByteResource.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ((Bitmap) resourceToCompress.get()).compress((Bitmap.CompressFormat) this.payload, this.count, outputStream);
        resourceToCompress.recycle();
        return new ByteResource(outputStream.toByteArray());
    }

    public boolean isFeatureRequired(String featureName, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureRequired(featureName);
    }

    /**
     * Shares the lazy load with getCodecInfo, so whichever of the two runs first fills the cache.
     */
    public int getCodecCount() {
        MediaCodecInfo[] codecInfos = (MediaCodecInfo[]) this.payload;
        if (codecInfos == null) {
            MediaCodecList mediaCodecList = new MediaCodecList(this.count);
            codecInfos = mediaCodecList.getCodecInfos();
            this.payload = codecInfos;
        }
        return codecInfos.length;
    }

    public boolean isFeatureSupported(String featureName, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureSupported(featureName);
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * A click moves the sheet in payload to the state held in count and reports the click as
     * handled.
     */
    @Override
    public boolean onViewClick(View view) {
        ((BottomSheetBehavior) this.payload).setState(this.count);
        return true;
    }

    /**
     * Appends in amortized time. When count reaches the array length the buffer doubles, so 32
     * full slots grow to 64, and the value is written at index count before count increases.
     */
    public void add(long value) {
        int indexPlusOne = this.count;
        long[] buffer = (long[]) this.payload;
        if (indexPlusOne == buffer.length) {
            this.payload = Arrays.copyOf(buffer, indexPlusOne * 2);
        }
        long[] expandedBuffer = (long[]) this.payload;
        expandedBuffer[this.count++] = value;
    }

    public void addAll(long[] values) {
        int newSize = this.count + values.length;
        long[] currentBuffer = (long[]) this.payload;
        if (newSize > currentBuffer.length) {
            // Grows to at least double the length, or to exactly the needed size if that is
            // larger: length 32 with count 30 plus 50 values gives max(64, 80) = 80.
            int newLength = Math.max(currentBuffer.length * 2, newSize);
            this.payload = Arrays.copyOf(currentBuffer, newLength);
        }
        long[] targetBuffer = (long[]) this.payload;
        System.arraycopy(values, 0, targetBuffer, this.count, values.length);
        this.count = newSize;
    }

    @Override
    public void onEmpty() {
        // Case order in a Java switch does not matter: kinds 0 and 2 match their own cases and
        // every other kind reaches default.
        switch (this.kind) {
            case 0: {
                CatchUpFragment fragment = (CatchUpFragment) this.payload;
                Toast.makeText(fragment.getContext(), fragment.labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
            }
            break;

            default: {
                MovieDetailFragment fragment = (MovieDetailFragment) this.payload;
                Toast.makeText(fragment.getContext(), fragment.labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
            }
            break;

            case 2: {
                LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) this.payload;
                Toast.makeText(fragment.getContext(), fragment.labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    public long getAt(int index) {
        // Bounds are checked against count, not the array length, so slots past the last added
        // value count as out of range.
        if (index < 0 || index >= this.count) {
            StringBuilder errorMessage = FragmentTransactions.newBuilder("Invalid index ", index, ", size is ");
            errorMessage.append(this.count);
            throw new IndexOutOfBoundsException(errorMessage.toString());
        }
        long[] buffer = (long[]) this.payload;
        return buffer[index];
    }

    public boolean hasMore() {
        // payload is the list from the kind 9 constructor, and count is compared with its size as
        // the current position.
        return this.count < ((ArrayList) this.payload).size();
    }

    @Override
    public void onMismatch() {
        switch (this.kind) {
            case 0: {
                CatchUpFragment fragment = (CatchUpFragment) this.payload;
                Toast.makeText(fragment.getContext(), fragment.labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            }
            break;

            default: {
                MovieDetailFragment fragment = (MovieDetailFragment) this.payload;
                Toast.makeText(fragment.getContext(), fragment.labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            }
            break;

            case 2: {
                LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) this.payload;
                Toast.makeText(fragment.getContext(), fragment.labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    @Override
    public void onMatch() {
        // After a correct PIN, count holds the category position to open. The branch for the
        // fragment in payload makes it the selected category and refreshes that fragment's lists.
        switch (this.kind) {
            case 0: {
                int selectedItem = this.count;
                CatchUpFragment fragment = (CatchUpFragment) this.payload;
                fragment.selectedCategory = selectedItem;
                fragment.loadChannels();
                fragment.channelAdapter.setItems(-1, fragment.channels);
                fragment.binding.channelList.setSelectedPosition(0);
            }
            break;

            default: {
                int selectedItem = this.count;
                MovieDetailFragment fragment = (MovieDetailFragment) this.payload;
                fragment.selectedCategory = selectedItem;
                fragment.updateMovieList();
                RowAdapterState adapter = fragment.movieAdapter;
                // The movie adapter's highlight is cleared by setting selectedPosition to -1 and
                // redrawing the row that held it.
                int previousItem = adapter.selectedPosition;
                adapter.selectedPosition = -1;
                adapter.notifyItemChanged(previousItem);
                adapter.notifyItemChanged(adapter.selectedPosition);
                fragment.refreshDetails();
            }
            break;

            case 2: {
                int selectedItem = this.count;
                LiveChannelBaseFragment fragment = (LiveChannelBaseFragment) this.payload;
                fragment.categoryIndex = selectedItem;
                fragment.searchChannels();
                fragment.channelAdapter.setItems(-1, fragment.channels);
                // The selection is reset to 0 when the new list has channels. TV mode and touch
                // mode move the grid through different calls.
                if (!fragment.channels.isEmpty()) {
                    fragment.channelIndex = 0;
                    if (AppSettings.isTv(fragment.getContext())) {
                        fragment.channelGrid.setSelectedPosition(fragment.channelIndex);
                    } else {
                        fragment.channelGrid.scrollToPosition(fragment.channelIndex);
                    }
                }
            }
            break;
        }
    }

    // Reads a variable-length integer whose byte count is marked by the first set bit
    public long readVarint(ByteReader decoder) {
        VarintBuffer vintBuffer = (VarintBuffer) this.payload;
        byte[] data = vintBuffer.data;
        decoder.readFully(data, 0, 1);
        byte firstByte = vintBuffer.data[0];
        // Worked example: first byte 0x41 has its first set bit at 0x40, so one extra byte
        // follows. Clearing that bit leaves 1, and an extra byte 0x02 gives (1 << 8) + 2 = 258,
        // with count advanced by 2.
        long value = firstByte & 0xFF;

        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and count is left
        // unchanged.
        if (value == 0) {
            return Long.MIN_VALUE;
        }

        int marker = 0x80;
        int extraBytes = 0;

        // Each clear high bit adds one byte: 0x80 means no extra bytes and 0x01 means seven, so
        // data needs room for eight bytes.
        while ((value & marker) == 0) {
            marker >>= 1;
            extraBytes++;
        }

        value &= ~marker;
        decoder.readFully(vintBuffer.data, 1, extraBytes);

        for (int i = 0; i < extraBytes; i++) {
            value = (value << 8) + (vintBuffer.data[i + 1] & 0xFF);
        }

        // count adds up the bytes read across all calls.
        this.count = extraBytes + 1 + this.count;
        return value;
    }

    /**
     * A failed call reaches the handler with a null body and the id held in count, the same signal
     * as an unreadable response.
     */
    public void onFailure(Call call, Throwable throwable) {
        int requestId = this.count;
        ((ResponseHandler) this.payload).onResult(null, requestId);
    }

    public void onResponse(Call call, Response response) {
        int requestId = this.count;
        ResponseHandler handler = (ResponseHandler) this.payload;
        // If casting the body or the handler's own onResult throws, the handler is called again
        // with null, so it can run twice for one response.
        try {
            handler.onResult((DataRequestBody) response.body(), requestId);
        } catch (Exception e) {
            handler.onResult(null, requestId);
            e.printStackTrace();
        }
    }

    /**
     * Every field comes from the caller: kind is format and count is capacity.
     */
    public ValueHolder(int capacity, int format, Object initialPayload) {
        this.kind = format;
        this.payload = initialPayload;
        this.count = capacity;
    }

    /**
     * Growable long array of kind 8 with the given initial length and no elements yet.
     */
    public ValueHolder(int capacity) {
        this.kind = 8;
        this.payload = new long[capacity];
    }

    /**
     * kind takes the capacity argument, which also picks the payload: 6 gives a VarintBuffer for
     * readVarint, 8 a 32-slot long array, and any other value JPEG at quality 100 for
     * compressBitmap.
     */
    public ValueHolder(int capacity, byte mode) {
        this.kind = capacity;
        switch (capacity) {
            case 6: {
                this.payload = new VarintBuffer(8);
            }
            break;

            case 8: {
                this.payload = new long[32];
            }
            break;

            default: {
                this.payload = Bitmap.CompressFormat.JPEG;
                this.count = 100;
            }
            break;
        }
    }

    public ValueHolder(ArrayList channelList) {
        this.kind = 9;
        this.payload = channelList;
    }

    public ValueHolder(int chunkSize, ChannelGroup[] chunks) {
        this.kind = 3;
        this.count = chunkSize;
        this.payload = chunks;
    }

    /**
     * count becomes 1 when any of the three flags is true, and 0 only when all three are false.
     */
    public ValueHolder(boolean first, boolean second, boolean third) {
        this.kind = 10;
        this.count = !first && !second && !third ? 0 : 1;
    }
}
