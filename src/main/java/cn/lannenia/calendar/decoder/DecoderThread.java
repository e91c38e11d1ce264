/*
 * Runs a SimpleDecoder's decode loop on its own thread by calling its run method.
 */
package cn.lannenia.calendar.decoder;

/**
 * Thread to decode buffers.
 */
class DecoderThread extends Thread {
    final SimpleDecoder decoder;

    DecoderThread(SimpleDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        decoder.run();
    }
}
