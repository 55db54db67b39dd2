/*
 * Stand-in for the Agora RTC SDK 3.x (the video service and the camera are not part of this project): which camera captures, and how.
 */
package io.agora.rtc.video;

public class CameraCapturerConfiguration {
    public CAPTURER_OUTPUT_PREFERENCE preference;
    public CAMERA_DIRECTION cameraDirection;

    public CameraCapturerConfiguration(CAPTURER_OUTPUT_PREFERENCE preference, CAMERA_DIRECTION cameraDirection) {
        this.preference = preference;
        this.cameraDirection = cameraDirection;
    }

    public enum CAPTURER_OUTPUT_PREFERENCE {
        /**
         * Agora also offers performance and preview preferences.
         */
        CAPTURER_OUTPUT_PREFERENCE_AUTO
    }

    public enum CAMERA_DIRECTION {
        CAMERA_REAR, CAMERA_FRONT
    }
}
