package com.lanviza.modules.capture;

/**
 * A raw frame read from a surface (rows bottom-up, as GL reads them), with its size; pixels holds
 * the frame turned into ARGB rows once the capture thread has converted it.
 */
public class FrameSource {

    public final int[] rawData;
    public final int width;
    public final int height;
    public int[] pixels;

    public FrameSource(int[] rawData, int width, int height) {
        this.rawData = rawData;
        this.width = width;
        this.height = height;
    }

    public int[] getRawData() {
        return rawData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
