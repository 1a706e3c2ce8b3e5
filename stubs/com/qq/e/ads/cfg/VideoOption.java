// Stand-in for the GDT ad SDK's video options (com.qq.e.ads.cfg, not served by any registry).
package com.qq.e.ads.cfg;

public class VideoOption {

    /** Auto play: 0 on Wi-Fi only, 1 always, 2 never. */
    private final int autoPlayPolicy;

    VideoOption(Builder builder) {
        this.autoPlayPolicy = builder.autoPlayPolicy;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static class Builder {
        private int autoPlayPolicy;
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayMuted(boolean muted) {
            this.autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
