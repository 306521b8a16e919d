/*
 * Stand-in for the not-served Toro ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer): the
 * settings of the players that an ExoCreator makes.
 */
package im.ene.toro.exoplayer;

/** How media sources are built. */
public final class Config {

    final MediaSourceBuilder mediaSourceBuilder;

    private Config(MediaSourceBuilder mediaSourceBuilder) {
        this.mediaSourceBuilder = mediaSourceBuilder;
    }

    static Config defaultConfig() {
        return new Config(MediaSourceBuilder.DEFAULT);
    }

    /** A builder that starts from this config. */
    public Builder newBuilder() {
        return new Builder(mediaSourceBuilder);
    }

    public static final class Builder {

        private MediaSourceBuilder mediaSourceBuilder;

        private Builder(MediaSourceBuilder mediaSourceBuilder) {
            this.mediaSourceBuilder = mediaSourceBuilder;
        }

        public Builder setMediaSourceBuilder(MediaSourceBuilder mediaSourceBuilder) {
            this.mediaSourceBuilder = mediaSourceBuilder;
            return this;
        }

        public Config build() {
            return new Config(mediaSourceBuilder);
        }
    }
}
