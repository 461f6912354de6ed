package bufferqueue;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import app.order.listeners.CallbackDispatcher;

import androidx.media3.decoder.DecoderInputBuffer;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleDecoder;
import androidx.media3.extractor.text.SubtitleInputBuffer;
import androidx.media3.extractor.text.SubtitleOutputBuffer;

/**
 * Fixed pools of 10 input and 2 output buffers. Buffers move between the free pools and
 * queuedInputs and are never created later.
 */
public abstract class DecoderBufferQueue implements SubtitleDecoder {
    public final ArrayDeque<DecoderInputSample> freeInputs;
    public final ArrayDeque<SubtitleOutputBuffer> freeOutputs;
    public final PriorityQueue<DecoderInputSample> queuedInputs;
    public long minPositionUs;
    public long nextSequence;
    public long readPositionUs;
    public DecoderInputSample currentInput;
    public static final class DecoderOutputSample extends SubtitleOutputBuffer {
        public CallbackDispatcher owner;
        /**
         * Releasing an output clears it and returns the buffer to the free pool of the queue held
         * in owner.target.
         */
        @Override public final void release() {
            CallbackDispatcher cb = owner;
            DecoderBufferQueue queue = (DecoderBufferQueue) cb.target;
            clear();
            queue.freeOutputs.add(this);
        }
    }

    public static final class DecoderInputSample extends SubtitleInputBuffer implements Comparable {
        public long sequence;
        /**
         * End-of-stream buffers sort after all others. The rest are ordered by timeUs, then by
         * sequence. For example, two inputs with timeUs 500 and sequences 3 and 4 sort with 3 first.
         */
        @Override public final int compareTo(Object o) {
            DecoderInputSample other = (DecoderInputSample) o;
            boolean thisEOS = isEndOfStream();
            boolean otherEOS = other.isEndOfStream();
            if (thisEOS != otherEOS) {
                return thisEOS ? 1 : -1;
            }
            long delta = this.timeUs - other.timeUs;
            if (delta == 0) {
                delta = this.sequence - other.sequence;
                if (delta == 0) {
                    return 0;
                }
            }
            return delta > 0 ? 1 : -1;
        }
    }

    public abstract boolean canOutput();

    public DecoderBufferQueue() {
        freeInputs = new ArrayDeque<>();
        for (int i = 0; i < 10; i++) {
            freeInputs.add(new DecoderInputSample());
        }
        freeOutputs = new ArrayDeque<>();
        for (int i = 0; i < 2; i++) {
            CallbackDispatcher cb = new CallbackDispatcher(this, 21);
            DecoderOutputSample out = new DecoderOutputSample();
            out.owner = cb;
            freeOutputs.add(out);
        }
        queuedInputs = new PriorityQueue<>();
        // This sentinel means no minimum is set. queueInputBuffer skips the drop check while
        // minPositionUs equals it.
        minPositionUs = -9223372036854775807L;
    }

    public abstract void decodeInputBuffer(DecoderInputSample buffer);
    public abstract Subtitle getOutputFormat();

    @Override public void release() {}

    @Override public final void setOutputStartTimeUs(long minPositionUs) {
        this.minPositionUs = minPositionUs;
    }

    @Override public final void setPositionUs(long positionUs) {
        this.readPositionUs = positionUs;
    }

    @Override
    public final SubtitleInputBuffer dequeueInputBuffer() {
        // Only one input may be handed out at a time; it must be queued or flushed before the
        // next. The method returns null once all 10 are in use.
        Assertions.checkState(currentInput == null);
        if (freeInputs.isEmpty()) return null;
        currentInput = freeInputs.pollFirst();
        return currentInput;
    }

    /**
     * Queued inputs and the input currently handed out go back to the free pool. Outputs already
     * handed out are not reclaimed here, and minPositionUs is kept.
     */
    @Override public void flush() {
        nextSequence = 0;
        readPositionUs = 0;
        while (!queuedInputs.isEmpty()) {
            DecoderInputBuffer s = queuedInputs.poll();
            int sdkVersion = Util.SDK_INT;
            s.clear();
            freeInputs.add((DecoderInputSample) s);
        }
        if (currentInput != null) {
            currentInput.clear();
            freeInputs.add(currentInput);
            currentInput = null;
        }
    }

    @Override public final void queueInputBuffer(SubtitleInputBuffer buffer) {
        // Only the buffer last returned by dequeueInputBuffer is accepted.
        Assertions.checkArgument(buffer == currentInput);
        DecoderInputSample s = (DecoderInputSample) buffer;
        boolean isEOS = s.isEndOfStream();
        // The input is dropped when timeUs is below minPositionUs, unless it ends the stream, timeUs is
        // Long.MIN_VALUE, or no minimum is set.
        if (!isEOS && s.timeUs != Long.MIN_VALUE && minPositionUs != -9223372036854775807L && s.timeUs < minPositionUs) {
            s.clear();
            freeInputs.add(s);
        } else {
            // sequence breaks ties between equal timeUs values. queuedInputs is a priority queue,
            // so inputs leave in timeUs order.
            s.sequence = nextSequence++;
            queuedInputs.add(s);
        }
        currentInput = null;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() {
        // The method returns null when no free output remains, when nothing is queued, or when the
        // head input lies past readPositionUs.
        if (freeOutputs.isEmpty()) return null;
        DecoderInputSample input;
        while (true) {
            if (queuedInputs.isEmpty()) return null;
            input = queuedInputs.peek();
            int sdkVersion = Util.SDK_INT;
            // For example, with readPositionUs 1000 and a head timeUs of 1500, nothing is returned
            // until setPosition(1500) or later.
            if (input.timeUs > readPositionUs) return null;
            input = queuedInputs.poll();
            boolean isEOS = input.isEndOfStream();
            // An end-of-stream input yields an end-of-stream output and is never decoded.
            if (isEOS) {
                SubtitleOutputBuffer out = freeOutputs.pollFirst();
                out.addFlag(4);
                input.clear();
                freeInputs.add(input);
                return out;
            }
            decodeInputBuffer(input);
            // Inputs for which canOutput is false after decoding are recycled, and the loop moves
            // on to the next input.
            if (canOutput()) break;
            input.clear();
            freeInputs.add(input);
        }
        Subtitle fmt = getOutputFormat();
        SubtitleOutputBuffer out = freeOutputs.pollFirst();
        // The output carries the input's timeUs as both its time and its subsample offset. The input returns to the
        // pool on every path.
        out.setContent(input.timeUs, fmt, input.timeUs);
        input.clear();
        freeInputs.add(input);
        return out;
    }
}
