package com.solroren.application;

import android.util.Log;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.solroren.R;
import com.solroren.utils.UserOnlineStatus;
import com.solroren.webservice.ApiClient;

import im.ene.toro.exoplayer.ExoCreator;
import im.ene.toro.exoplayer.ToroExo;

/**
 * The application: the single instance, the session store, the analytics tracker and the shared
 * players and video cache. It also tells when the whole app goes to the background and back, to
 * keep the user's online status.
 */
public class AppController extends Application implements LifecycleDelegate {

    private static AppController mInstance;
    public static Context applicationContext;
    public static ExoCreator exoCreator;

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static HttpProxyCacheServer proxy;

    private PrefManager pref;
    private Tracker mTracker;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        applicationContext = getApplicationContext();
        ApiClient.installUrlRedirect(this);
        Fresco.initialize(this);
        exoCreator = ToroExo.with(this).getDefaultCreator();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    onAppForegrounded();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    onAppBackgrounded();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public PrefManager getPrefManager() {
        if (pref == null) {
            pref = new PrefManager(this);
        }
        return pref;
    }

    /**
     * The default tracker, created on first use; null where analytics cannot start (the served
     * analytics 8.4.0 fails beside play-services-basement 18 with a NoSuchMethodError).
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            try {
                mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            } catch (LinkageError e) {
                Log.d("AppController", "analytics unavailable: " + e);
            }
        }
        return mTracker;
    }

    /** Forgets the logged user (log-out and account deletion). */
    public void deleteAccount() {
        getPrefManager().clear();
    }

    /** Keeps the links that Linkify made clickable but draws them without underline. */
    public void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            s.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        textView.setText(s);
    }

    public static void runOnUIThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /** The video cache, shared by every player. */
    public static HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    /** The base of the app server's own links (share points). */
    public static String getURL() {
        return "https://app.example/";
    }

    @Override
    public void onAppBackgrounded() {
        UserOnlineStatus.setUserOnline(this, UserOnlineStatus.OFFLINE);
    }

    @Override
    public void onAppForegrounded() {
        UserOnlineStatus.setUserOnline(this, UserOnlineStatus.ONLINE);
    }
}
