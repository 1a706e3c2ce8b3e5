// Stand-in for the GDT ad SDK's video options (com.qq.e.ads.cfg, not served by any registry).
package com.qq.e.ads.cfg;

public class VideoOption {

    VideoOption() {
    }

    /** Auto play: 0 on Wi-Fi only, 1 always, 2 never; the built options play on Wi-Fi only. */
    public int getAutoPlayPolicy() {
        return 0;
    }

    public static class Builder {

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
