/*
 * Stand-in for PreviewConfig of the OpenTok accelerator-core wrapper (otsdkwrapper), called
 * members only: what OTWrapper.startPublishingMedia publishes, above all the video capturer.
 */
package com.tokbox.android.otsdkwrapper.utils;

import com.opentok.android.BaseVideoCapturer;
import com.opentok.android.Publisher;

public class PreviewConfig {
    private final String name;
    private final BaseVideoCapturer capturer;
    private final Publisher.CameraCaptureResolution resolution;

    /**
     * Name and resolution are kept but never read, so no capture resolution is applied; in the SDK
     * it sets the camera capture size.
     */
    private PreviewConfig(String name, BaseVideoCapturer capturer, Publisher.CameraCaptureResolution resolution) {
        this.name = name;
        this.capturer = capturer;
        this.resolution = resolution;
    }

    public BaseVideoCapturer getCapturer() {
        return capturer;
    }

    public static class PreviewConfigBuilder {
        private String name;
        private BaseVideoCapturer capturer;
        private Publisher.CameraCaptureResolution resolution;

        public PreviewConfigBuilder name(String name) {
            this.name = name;
            return this;
        }

        public PreviewConfigBuilder capturer(BaseVideoCapturer capturer) {
            this.capturer = capturer;
            return this;
        }

        public PreviewConfigBuilder resolution(Publisher.CameraCaptureResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(name, capturer, resolution);
        }
    }
}
