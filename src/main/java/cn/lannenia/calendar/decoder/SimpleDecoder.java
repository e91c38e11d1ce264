/*
 * Runs decoding on a dedicated background thread and trades pooled input and output buffers with
 * the caller under a single lock. The caller takes an input buffer with dequeueInputBuffer, fills
 * it and hands it back with queueInputBuffer. The decode thread pairs the oldest queued input with
 * a free output buffer, calls decode outside the lock, queues the output for dequeueOutputBuffer
 * and returns the input to the pool. flush discards pending work and marks the next decode as a
 * reset, and release stops the thread and waits for it. A decode failure is stored and rethrown
 * from later caller-side calls.
 */
package cn.lannenia.calendar.decoder;

import android.support.annotation.Nullable;

import cn.lannenia.calendar.assertions.Assertions;

import java.util.ArrayDeque;

/**
 * 抽象的解码器
 */
public abstract class SimpleDecoder<I extends DecoderInputBuffer, O extends OutputBuffer, E extends Exception>
        implements Decoder<I, O, E> {

    /**
     * Guards every mutable field below, and is also the monitor the decode thread waits on for
     * work.
     */
    private final Object lock;

    /**
     * Used as a stack of free input buffers: only the first availableInputBufferCount slots are
     * valid, and the top sits at index count - 1.
     */
    private final I[] availableInputBuffers;
    private final O[] availableOutputBuffers;
    /**
     * Filled inputs waiting for the decode thread, in the order they were queued.
     */
    private final ArrayDeque<I> queuedInputBuffers;
    /**
     * Decoded outputs ready for dequeueOutputBuffer, oldest first.
     */
    private final ArrayDeque<O> queuedOutputBuffers;
    private final Thread decodeThread;

    private int availableInputBufferCount;
    private int availableOutputBufferCount;
    /**
     * The one input buffer the caller currently holds, or null; at most one may be out at a time.
     */
    private I dequeuedInputBuffer;
    /**
     * Set by the decode thread when decode fails; once set, every dequeue and queue call rethrows
     * it.
     */
    private E exception;
    /**
     * Set by flush and read by the decode thread, both to pass reset=true to the next decode and
     * to drop an output that was decoded across a flush.
     */
    private boolean flushed;
    private boolean released;
    /**
     * Counts decode-only outputs dropped since the last queued output, and is copied onto the next
     * one.
     */
    private int skippedOutputBufferCount;

    /**
     * Fills the supplied arrays in place, so their lengths fix the pool sizes, and starts the
     * decode thread last. createInputBuffer and createOutputBuffer run inside this super
     * constructor, before any subclass field initialisers have run.
     */
    protected SimpleDecoder(I[] inputBuffers, O[] outputBuffers) {
        lock = new Object();
        queuedInputBuffers = new ArrayDeque<>();
        queuedOutputBuffers = new ArrayDeque<>();

        availableInputBuffers = inputBuffers;
        availableInputBufferCount = inputBuffers.length;
        for (int i = 0; i < availableInputBufferCount; i++) {
            availableInputBuffers[i] = createInputBuffer();
        }
        availableOutputBuffers = outputBuffers;
        availableOutputBufferCount = outputBuffers.length;
        for (int i = 0; i < availableOutputBufferCount; i++) {
            availableOutputBuffers[i] = createOutputBuffer();
        }

        decodeThread = new DecoderThread(this);
        decodeThread.start();
    }

    /**
     * The caller must hold lock; this clears the flags and the data position, then pushes the
     * buffer back on the free stack.
     */
    private void recycleInputBuffer(I inputBuffer) {
        inputBuffer.clear();
        availableInputBuffers[availableInputBufferCount++] = inputBuffer;
    }

    /**
     * True when at least one queued input and one free output both exist; the decode loop waits
     * until this holds.
     */
    private boolean canDecodeNext() {
        return !queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0;
    }

    /**
     * @return false once the decoder is released or decoding failed
     */
    private boolean decodeNextBuffer() throws InterruptedException {
        I inputBuffer;
        O outputBuffer;
        boolean resetDecoder;

        synchronized (lock) {
            // Waits in a loop, so a spurious wakeup or a notify with no work re-checks the
            // condition before going on.
            while (!released && !canDecodeNext()) {
                lock.wait();
            }
            if (released) {
                return false;
            }
            // Takes the oldest input and the top free output while still holding the lock.
            inputBuffer = queuedInputBuffers.removeFirst();
            outputBuffer = availableOutputBuffers[--availableOutputBufferCount];
            // Reading and clearing flushed together means only the first decode after a flush sees
            // reset=true.
            resetDecoder = flushed;
            flushed = false;
        }

        // End-of-stream input never reaches decode, and the output carries just the flag.
        if (inputBuffer.isEndOfStream()) {
            outputBuffer.addFlag(DecoderFlags.BUFFER_FLAG_END_OF_STREAM);
        } else {
            if (inputBuffer.isDecodeOnly()) {
                outputBuffer.addFlag(DecoderFlags.BUFFER_FLAG_DECODE_ONLY);
            }
            // decode runs without the lock, so the caller can keep queuing and dequeuing
            // meanwhile; runtime exceptions and out-of-memory errors are turned into E through
            // createUnexpectedDecodeException.
            try {
                exception = decode(inputBuffer, outputBuffer, resetDecoder);
            } catch (RuntimeException e) {
                exception = createUnexpectedDecodeException(e);
            } catch (OutOfMemoryError e) {
                exception = createUnexpectedDecodeException(e);
            }

            // On failure the loop ends: returning false stops run, and the stored exception
            // reaches the caller on its next dequeue or queue call.
            if (exception != null) {
                synchronized (lock) {
                    return false;
                }
            }
        }

        // Takes the lock again after decoding, because flush may have run while decode was in
        // progress.
        synchronized (lock) {
            if (flushed) {
                // The buffer was flushed while it was being decoded.  Discard the output buffer.
                outputBuffer.release();
            } else if (outputBuffer.isDecodeOnly()) {
                // A decode-only output is counted as skipped, and the count is reported on the
                // next queued output.
                skippedOutputBufferCount++;
                outputBuffer.release();
            } else {
                // Example: dropping two decode-only outputs and then queuing a normal one gives
                // that output a skippedOutputBufferCount of 2 and resets the counter to 0.
                outputBuffer.skippedOutputBufferCount = skippedOutputBufferCount;
                skippedOutputBufferCount = 0;
                queuedOutputBuffers.addLast(outputBuffer);
            }
            // The input goes back to the pool in every branch, whatever happened to the output.
            recycleInputBuffer(inputBuffer);
        }

        return true;
    }

    /**
     * The caller must hold lock; notify wakes the single decode thread only when it actually has
     * work.
     */
    private void maybeNotifyDecodeLoop() {
        if (canDecodeNext()) {
            lock.notify();
        }
    }

    /**
     * The stored failure is never cleared in this class, so after the first failure every later
     * call rethrows it.
     */
    private void maybeThrowException() throws E {
        if (exception != null) {
            throw exception;
        }
    }

    @Override
    public final void queueInputBuffer(I inputBuffer) throws E {
        synchronized (lock) {
            maybeThrowException();
            // Only the buffer handed out by the last dequeueInputBuffer may be queued; any other
            // buffer fails this check.
            Assertions.checkArgument(inputBuffer == dequeuedInputBuffer);
            queuedInputBuffers.addLast(inputBuffer);
            maybeNotifyDecodeLoop();
            dequeuedInputBuffer = null;
        }
    }

    @Override
    public final void flush() {
        synchronized (lock) {
            // Returns the caller's held buffer and all queued inputs to the pool and releases
            // queued outputs. An input the decode thread has already taken is handled later by
            // that thread's own flushed check.
            flushed = true;
            skippedOutputBufferCount = 0;
            if (dequeuedInputBuffer != null) {
                recycleInputBuffer(dequeuedInputBuffer);
                dequeuedInputBuffer = null;
            }
            while (!queuedInputBuffers.isEmpty()) {
                recycleInputBuffer(queuedInputBuffers.removeFirst());
            }
            while (!queuedOutputBuffers.isEmpty()) {
                queuedOutputBuffers.removeFirst().release();
            }
        }
    }

    /**
     * Ensures each buffer in {@link #availableInputBuffers} can hold {@code size} bytes. All input
     * buffers must be available.
     *
     * @param size The initial absolute size of {@link #availableInputBuffers} in bytes.
     */
    protected final void setInitialInputBufferSize(int size) {
        // Passes only when the free count equals the array length, meaning no buffer is held by
        // the caller or waiting in the queue.
        Assertions.checkState(availableInputBufferCount == availableInputBuffers.length);
        for (I inputBuffer : availableInputBuffers) {
            inputBuffer.ensureSpaceForWrite(size);
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            // Setting released and notifying wakes a waiting decode loop so it returns false. join
            // then blocks until the thread ends, which can include waiting for a decode already in
            // progress.
            released = true;
            lock.notify();
        }
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // Retain the interrupted status of this thread.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @return Returns a decoding exception. May be null if no exception occurred.
     */
    @Nullable
    protected abstract E decode(I inputBuffer, O outputBuffer, boolean reset);

    /**
     * @return Return the newly created input buffer.
     */
    protected abstract I createInputBuffer();

    /**
     * @return Return the newly created output buffer.
     */
    protected abstract O createOutputBuffer();

    /**
     * @param error Any unexpected exception thrown by {@link #decode(DecoderInputBuffer,
     *              OutputBuffer, boolean)}.
     * @return Return the newly created decode exception.
     */
    protected abstract E createUnexpectedDecodeException(Throwable error);

    @Override
    public final I dequeueInputBuffer() throws E {
        synchronized (lock) {
            maybeThrowException();
            // The caller may hold at most one input buffer, so a second dequeue before a queue
            // call fails this check.
            Assertions.checkState(dequeuedInputBuffer == null);
            // Pops the top free buffer, or records and returns null when the pool is empty.
            dequeuedInputBuffer = availableInputBufferCount == 0 ? null
                    : availableInputBuffers[--availableInputBufferCount];
            return dequeuedInputBuffer;
        }
    }

    /**
     * 释放一个输出buffer
     */
    protected void releaseOutputBuffer(O outputBuffer) {
        // Puts the output back in the pool and wakes the decode loop if that free slot lets a
        // waiting input proceed.
        synchronized (lock) {
            recycleOutputBuffer(outputBuffer);
            maybeNotifyDecodeLoop();
        }
    }

    @Override
    public final O dequeueOutputBuffer() throws E {
        synchronized (lock) {
            maybeThrowException();
            // Returns null instead of blocking when nothing has been decoded yet.
            if (queuedOutputBuffers.isEmpty()) {
                return null;
            }

            return queuedOutputBuffers.removeFirst();
        }
    }

    /**
     * The caller must hold lock; this works like recycleInputBuffer, but for the output stack.
     */
    private void recycleOutputBuffer(O outputBuffer) {
        outputBuffer.clear();
        availableOutputBuffers[availableOutputBufferCount++] = outputBuffer;
    }

    final void run() {
        while (true) {
            try {
                // Repeats until decodeNextBuffer reports release or failure; an interrupt while
                // waiting ends the thread with an IllegalStateException.
                if (!decodeNextBuffer()) {
                    break;
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

}
