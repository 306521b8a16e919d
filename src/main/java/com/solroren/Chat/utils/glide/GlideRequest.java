package com.solroren.Chat.utils.glide;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The typed request of the app's Glide API (in the form Glide's annotation processor generates
 * for an {@code @GlideModule}): a {@link RequestBuilder} whose options calls keep this type, so
 * that extensions such as {@code roundCorners} chain.
 */
@SuppressWarnings({"unused", "deprecation"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }
}
