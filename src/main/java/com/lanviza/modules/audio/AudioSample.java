package com.lanviza.modules.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A piece of recorded PCM audio with its format, which goes to the server as a WAV file.
 */
public class AudioSample {

    public final byte[] pcm;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final int source;
    public final long timestamp;

    public AudioSample(byte[] pcm, int sampleRate, int channels, int bitsPerSample, int source, long timestamp) {
        this.pcm = pcm;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.source = source;
        this.timestamp = timestamp;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The samples with a RIFF/WAVE header in front. */
    public byte[] toWavFile() throws IOException {
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + pcm.length).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(byteRate).putShort((short) (channels * bitsPerSample / 8))
                .putShort((short) bitsPerSample);
        header.put("data".getBytes("US-ASCII")).putInt(pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + pcm.length);
        out.write(header.array());
        out.write(pcm);
        return out.toByteArray();
    }
}
