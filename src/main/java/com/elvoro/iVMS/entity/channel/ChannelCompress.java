/*
 * Keeps each stream's choices as stored indices into the offered resolutions and resolves them
 * when asked. getResolution finds the Resolution whose index field matches the stored one, and
 * getFrameRate and getBitrate then search that resolution's option arrays by their own stored
 * index. The stream argument must be 0 or 1, because every index array has exactly two slots.
 */
package com.elvoro.iVMS.entity.channel;

import com.mobile.streamconfig.Resolution;

/**
 * Stream parameters a local channel uses for each of its streams (0 main, 1 sub): the resolutions
 * the device offers, and the chosen resolution, frame rate and bitrate indices of each stream.
 */
public class ChannelCompress implements Cloneable {
    /** resolutions the device offers, with their frame rates and bitrates */
    public Resolution[] resolutions = new Resolution[0];
    /**
     * Slot 0 is the main stream and slot 1 the sub stream; every slot holds 0 until a setter
     * changes it.
     */
    private final int[] resolutionIndex = new int[2];
    private final int[] frameRateIndex = new int[2];
    private final int[] bitrateIndex = new int[2];

    /** sets the resolution index of a stream */
    public void setResolutionIndex(int stream, int index) {
        resolutionIndex[stream] = index;
    }

    /** sets the frame rate index of a stream */
    public void setFrameRateIndex(int stream, int index) {
        frameRateIndex[stream] = index;
    }

    /** sets the bitrate index of a stream */
    public void setBitrateIndex(int stream, int index) {
        bitrateIndex[stream] = index;
    }

    /**
     * Matches each Resolution's own index field, not its position in the array, and skips null
     * entries. It returns null when resolutions is empty or nothing matches, e.g. a stored index
     * of 5 when only indices 0 to 3 are offered.
     */
    public Resolution getResolution(int stream) {
        for (Resolution r : resolutions) {
            if (r != null && r.index == resolutionIndex[stream]) return r;
        }
        return null;
    }

    /**
     * Returns null whenever the stream has no matching resolution, because find then receives a
     * null array.
     */
    public Resolution.Option getFrameRate(int stream) {
        return find(getResolution(stream) == null ? null : getResolution(stream).frameRates, frameRateIndex[stream]);
    }

    public Resolution.Option getBitrate(int stream) {
        return find(getResolution(stream) == null ? null : getResolution(stream).bitrates, bitrateIndex[stream]);
    }

    private static Resolution.Option find(Resolution.Option[] options, int index) {
        if (options == null) return null;
        for (Resolution.Option o : options) {
            if (o != null && o.index == index) return o;
        }
        return null;
    }

    /**
     * The index arrays are copied, so the clone's choices can change on their own, but the
     * resolutions array is shared by reference with the original.
     */
    @Override
    public ChannelCompress clone() {
        ChannelCompress copy = new ChannelCompress();
        copy.resolutions = resolutions;
        System.arraycopy(resolutionIndex, 0, copy.resolutionIndex, 0, 2);
        System.arraycopy(frameRateIndex, 0, copy.frameRateIndex, 0, 2);
        System.arraycopy(bitrateIndex, 0, copy.bitrateIndex, 0, 2);
        return copy;
    }
}
