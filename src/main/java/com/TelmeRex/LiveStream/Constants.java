/*
 * Holds fixed Agora video settings that other code picks by index: EngineConfigLive's default
 * indexes 3 and 0 select 640x480 and the automatic mirror mode. The private constructor keeps the
 * class from being instantiated.
 */
package com.TelmeRex.LiveStream;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions;

/**
 * Video settings of the live stream.
 */
public final class Constants {

    /** Encoder sizes, smallest first. */
    public static final VideoDimensions[] VIDEO_DIMENSIONS = {
            new VideoDimensions(320, 240),
            new VideoDimensions(480, 360),
            new VideoDimensions(640, 360),
            new VideoDimensions(640, 480),
            new VideoDimensions(960, 720),
            new VideoDimensions(1280, 720),
    };

    public static final BeautyOptions DEFAULT_BEAUTY_OPTIONS =
            new BeautyOptions(BeautyOptions.LIGHTENING_CONTRAST_NORMAL, 0.7f, 0.5f, 0.1f);

    /**
     * Order matters, since indexes into this array are stored elsewhere: 0 automatic, 1 mirrored,
     * 2 not mirrored.
     */
    public static final int[] VIDEO_MIRROR_MODES = {
            io.agora.rtc.Constants.VIDEO_MIRROR_MODE_AUTO,
            io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED,
            io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED,
    };

    private Constants() {
    }
}
