/*
 * Stand-in for the not-served Toro ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer): the
 * application-wide entry to its configs and creators.
 */
package im.ene.toro.exoplayer;

import android.content.Context;

/** One per application: the default Config and its ExoCreator. */
public final class ToroExo {

    private static ToroExo toroExo;

    private final Context context;
    private final Config defaultConfig = Config.defaultConfig();
    private ExoCreator defaultCreator;

    private ToroExo(Context context) {
        this.context = context;
    }

    public static synchronized ToroExo with(Context context) {
        Context application = context.getApplicationContext();
        if (toroExo == null || toroExo.context != application) {
            toroExo = new ToroExo(application);
        }
        return toroExo;
    }

    /** The default config (progressive media sources); newBuilder() derives others from it. */
    public Config getDefaultConfig() {
        return defaultConfig;
    }

    /** The ExoCreator of the default config. */
    public ExoCreator getDefaultCreator() {
        if (defaultCreator == null) {
            defaultCreator = new ExoCreator(context, defaultConfig);
        }
        return defaultCreator;
    }
}
