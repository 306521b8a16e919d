package com.solroren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solroren.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The card under a post that previews the post's link: the page's title, description and image,
 * read from its og: meta tags (or its title and description tags). setData fetches the page on a
 * background thread; when the card is filled, the listener gets onDataReady on the main thread.
 */
public class LinkPreview extends LinearLayout {
    private static final String TAG = "LinkPreview";
    /** Only the head of a page is needed, so reading stops after this many characters. */
    private static final int MAX_CHARS = 64 * 1024;

    /**
     * Told when the preview of a link is filled (or the page could not be read).
     */
    public interface PreviewListener {
        void onDataReady(LinkPreview linkPreview);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView messageView;
    private PreviewListener listener;
    private String link;

    public LinkPreview(Context context) {
        super(context);
        init(context);
    }

    public LinkPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.link_preview, this, true);
        imageView = findViewById(R.id.link_preview_image);
        titleView = findViewById(R.id.link_preview_title);
        descriptionView = findViewById(R.id.link_preview_description);
        messageView = findViewById(R.id.link_preview_message);
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    /** The link shown, as given to setData. */
    public String getLink() {
        return link;
    }

    /** The line under the preview, e.g. the link itself. */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Clears the card and starts reading the page at url. A link without a scheme is read over
     * http.
     */
    public void setData(String url) {
        link = url;
        titleView.setText("");
        descriptionView.setText("");
        descriptionView.setVisibility(GONE);
        messageView.setText("");
        imageView.setImageDrawable(null);
        imageView.setVisibility(GONE);
        final String requested = url;
        new Thread(() -> {
            String pageUrl = requested.matches("(?i)^https?://.*") ? requested : "http://" + requested;
            String[] data = readPreview(pageUrl);
            mainHandler.post(() -> {
                // A newer setData (a recycled row) wins over this one.
                if (!requested.equals(link)) {
                    return;
                }
                showData(data);
                if (listener != null) {
                    listener.onDataReady(this);
                }
            });
        }).start();
    }

    private void showData(String[] data) {
        titleView.setText(data[0] != null ? data[0] : link);
        if (data[1] != null) {
            descriptionView.setText(data[1]);
            descriptionView.setVisibility(VISIBLE);
        }
        if (data[2] != null) {
            imageView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(data[2]).centerCrop().into(imageView);
        }
    }

    /**
     * Title, description and absolute image address of the page; each null when the page has
     * none or cannot be read.
     */
    private static String[] readPreview(String pageUrl) {
        String[] data = new String[3];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            StringBuilder html = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                char[] buffer = new char[4096];
                int n;
                while (html.length() < MAX_CHARS && (n = reader.read(buffer)) != -1) {
                    html.append(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            String page = html.toString();
            data[0] = firstNonNull(metaContent(page, "og:title"), tagText(page, "title"));
            data[1] = firstNonNull(metaContent(page, "og:description"), metaContent(page, "description"));
            String image = metaContent(page, "og:image");
            if (image != null) {
                data[2] = new URL(connection.getURL(), image).toString();
            }
        } catch (Exception e) {
            Log.d(TAG, "preview of " + pageUrl + " failed: " + e.toString());
        }
        return data;
    }

    /** The content of the meta tag whose property or name is key. */
    private static String metaContent(String page, String key) {
        Matcher tags = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE).matcher(page);
        Pattern keyPattern = Pattern.compile("(?:property|name)\\s*=\\s*[\"']" + Pattern.quote(key) + "[\"']", Pattern.CASE_INSENSITIVE);
        Pattern contentPattern = Pattern.compile("content\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);
        while (tags.find()) {
            String tag = tags.group();
            if (keyPattern.matcher(tag).find()) {
                Matcher content = contentPattern.matcher(tag);
                if (content.find()) {
                    String value = content.group(2) != null ? content.group(2) : content.group(3);
                    return clean(value);
                }
            }
        }
        return null;
    }

    private static String tagText(String page, String tag) {
        Matcher m = Pattern.compile("<" + tag + "[^>]*>(.*?)</" + tag + ">", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(page);
        return m.find() ? clean(m.group(1)) : null;
    }

    /** Entities decoded and spaces collapsed; null when nothing is left. */
    private static String clean(String text) {
        String value = Html.fromHtml(text).toString().replaceAll("\\s+", " ").trim();
        return value.isEmpty() ? null : value;
    }

    private static String firstNonNull(String a, String b) {
        return a != null ? a : b;
    }
}
