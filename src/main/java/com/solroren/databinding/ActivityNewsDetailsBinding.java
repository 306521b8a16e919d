/*
 * Gives typed access to the views of the activity_news_details layout: a toolbar, a scrolling
 * article with image, title, time, categories and body, comment and share actions with a counter,
 * a comment list, and an input bar with a send icon. Callers get an instance by inflating the
 * layout or by binding an already inflated root, and either way the subclass constructor supplies
 * the views to the protected constructor here. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads, which name the
 * layout id.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solroren.R;

/**
 * Binding for R.layout.activity_news_details: the article inside a NestedScrollView, its comment
 * list, and the comment bar below. Each field is set once and is declared non-null.
 */
public abstract class ActivityNewsDetailsBinding extends ViewDataBinding {
    @NonNull
    public final EditText edComment;

    @NonNull
    public final ImageView igvInsertComment;

    @NonNull
    public final ImageView imgNews;

    @NonNull
    public final LinearLayout llComment;

    @NonNull
    public final LinearLayout llShare;

    @NonNull
    public final NestedScrollView nested;

    @NonNull
    public final TextView newsBody;

    @NonNull
    public final TextView newsCategories;

    @NonNull
    public final TextView newsTime;

    @NonNull
    public final TextView newsTitle;

    @NonNull
    public final RelativeLayout rlComment;

    @NonNull
    public final RecyclerView rvComments;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvCommentCount;

    @NonNull
    public final TextView tvComments;

    /**
     * Subclasses must pass views already cast to each field's type, in field order.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivityNewsDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         EditText edComment, ImageView igvInsertComment,
                                         ImageView imgNews, LinearLayout llComment,
                                         LinearLayout llShare, NestedScrollView nested,
                                         TextView newsBody, TextView newsCategories,
                                         TextView newsTime, TextView newsTitle,
                                         RelativeLayout rlComment, RecyclerView rvComments,
                                         Toolbar toolbar, TextView tvCommentCount,
                                         TextView tvComments) {
        // The superclass must exist before the fields are assigned; it owns the root view and
        // component used by getRoot() and rebinding.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignment follows parameter order, and many parameters share a type: the five TextView
        // ones, for instance, would take each other's views without error if passed in the wrong
        // order.
        this.edComment = edComment;
        this.igvInsertComment = igvInsertComment;
        this.imgNews = imgNews;
        this.llComment = llComment;
        this.llShare = llShare;
        this.nested = nested;
        this.newsBody = newsBody;
        this.newsCategories = newsCategories;
        this.newsTime = newsTime;
        this.newsTitle = newsTitle;
        this.rlComment = rlComment;
        this.rvComments = rvComments;
        this.toolbar = toolbar;
        this.tvCommentCount = tvCommentCount;
        this.tvComments = tvComments;
    }

    @NonNull
    public static ActivityNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component; attachToRoot decides whether the inflated tree is
        // added to the parent or only uses it for layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The fixed layout id is what makes the returned binding an ActivityNewsDetailsBinding,
        // whatever parent and component are passed.
        return ViewDataBinding.<ActivityNewsDetailsBinding>inflateInternal(inflater, R.layout.activity_news_details, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityNewsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not resolved and the view comes
        // back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The caller attaches getRoot() afterwards, for example as an activity's content view.
        return ViewDataBinding.<ActivityNewsDetailsBinding>inflateInternal(inflater, R.layout.activity_news_details, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_news_details layout,
     * because the lookup is keyed by that layout id.
     */
    public static ActivityNewsDetailsBinding bind(@NonNull View view) {
        // The default component can be null when none was registered with
        // DataBindingUtil.setDefaultComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNewsDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The superclass returns a general ViewDataBinding, so the cast narrows it.
        return (ActivityNewsDetailsBinding) bind(component, view, R.layout.activity_news_details);
    }
}
