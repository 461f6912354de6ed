package bufferqueue;

import media.Checks;
import media.Platform;

import app.order.listeners.CallbackDispatcher;

import androidx.media3.decoder.DecoderInputBuffer;

import java.util.ArrayDeque;

import handlers.ResultHandler;

import decoding.BufferDecoder;
import decoding.InputBuffer;
import decoding.OutputBuffer;

/**
 * Fixed pools of 10 input and 2 output buffers. Buffers move between the free pools and
 * queuedInputs and are never created later.
 */
public abstract class DecoderBufferQueue implements BufferDecoder {
    public final ArrayDeque<DecoderInputSample> freeInputs;
    public final ArrayDeque<OutputBuffer> freeOutputs;
    public final ArrayDeque<DecoderInputSample> queuedInputs;
    public long minPositionUs;
    public long nextSequence;
    public long readPositionUs;
    public DecoderInputSample currentInput;
    public static final class DecoderOutputSample extends OutputBuffer {
        public CallbackDispatcher owner;
        /**
         * Releasing an output calls g() and returns the buffer to the free pool of the queue held
         * in owner.target.
         */
        @Override public final void h() {
            CallbackDispatcher cb = owner;
            DecoderBufferQueue queue = (DecoderBufferQueue) cb.target;
            g();
            queue.freeOutputs.add(this);
        }
    }

    public static final class DecoderInputSample extends InputBuffer implements Comparable {
        public long sequence;
        /**
         * Buffers where b(4) holds sort after all others. The rest are ordered by f, then by
         * sequence. For example, two inputs with f 500 and sequences 3 and 4 sort with 3 first.
         */
        @Override public final int compareTo(Object o) {
            DecoderInputSample other = (DecoderInputSample) o;
            boolean thisEOS = b(4);
            boolean otherEOS = other.b(4);
            if (thisEOS != otherEOS) {
                return thisEOS ? 1 : -1;
            }
            long delta = this.f - other.f;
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
        queuedInputs = new ArrayDeque<>();
        // This sentinel means no minimum is set. queueInputBuffer skips the drop check while
        // minPositionUs equals it.
        minPositionUs = -9223372036854775807L;
    }

    public abstract void decodeInputBuffer(DecoderInputSample buffer);
    public abstract ResultHandler getOutputFormat();

    @Override public void release() {}

    @Override public final void setMinPosition(long minPositionUs) {
        this.minPositionUs = minPositionUs;
    }

    @Override public final void setPosition(long positionUs) {
        this.readPositionUs = positionUs;
    }

    @Override
    public final Object dequeueInputBuffer() {
        // Only one input may be handed out at a time; it must be queued or flushed before the
        // next. The method returns null once all 10 are in use.
        Checks.checkState(currentInput == null);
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
            int sdkVersion = Platform.sdkVersion;
            s.g();
            freeInputs.add((DecoderInputSample) s);
        }
        if (currentInput != null) {
            currentInput.g();
            freeInputs.add(currentInput);
            currentInput = null;
        }
    }

    @Override public final void queueInputBuffer(InputBuffer buffer) {
        // Only the buffer last returned by dequeueInputBuffer is accepted.
        Checks.checkArgument(buffer == currentInput);
        DecoderInputSample s = (DecoderInputSample) buffer;
        boolean isEOS = s.b(4);
        // The input is dropped when f is below minPositionUs, unless b(4) holds, f is
        // Long.MIN_VALUE, or no minimum is set.
        if (!isEOS && s.f != Long.MIN_VALUE && minPositionUs != -9223372036854775807L && s.f < minPositionUs) {
            s.g();
            freeInputs.add(s);
        } else {
            // sequence breaks ties between equal f values. queuedInputs is an ArrayDeque, so
            // inputs leave in the order they were queued.
            s.sequence = nextSequence++;
            queuedInputs.add(s);
        }
        currentInput = null;
    }

    @Override
    public OutputBuffer dequeueOutputBuffer() {
        // The method returns null when no free output remains, when nothing is queued, or when the
        // head input lies past readPositionUs.
        if (freeOutputs.isEmpty()) return null;
        DecoderInputSample input;
        while (true) {
            if (queuedInputs.isEmpty()) return null;
            input = queuedInputs.peek();
            int sdkVersion = Platform.sdkVersion;
            // For example, with readPositionUs 1000 and a head f of 1500, nothing is returned
            // until setPosition(1500) or later.
            if (input.f > readPositionUs) return null;
            input = queuedInputs.poll();
            boolean isEOS = input.b(4);
            // An input where b(4) holds yields an output flagged with a(4) and is never decoded.
            if (isEOS) {
                OutputBuffer out = freeOutputs.pollFirst();
                out.a(4);
                input.g();
                freeInputs.add(input);
                return out;
            }
            decodeInputBuffer(input);
            // Inputs for which canOutput is false after decoding are recycled, and the loop moves
            // on to the next input.
            if (canOutput()) break;
            input.g();
            freeInputs.add(input);
        }
        ResultHandler fmt = getOutputFormat();
        OutputBuffer out = freeOutputs.pollFirst();
        // The output carries the input's f as both b and startTimeUs. The input returns to the
        // pool on every path.
        out.b = input.f;
        out.format = fmt;
        out.startTimeUs = input.f;
        input.g();
        freeInputs.add(input);
        return out;
    }
}
