/*
 * Gives typed, non-null handles to the eight views of the tag search layout (app bar, toolbar, a
 * search row with its icon and text field, a strip of selected users and two user lists), so
 * callers need no findViewById lookups. Instances come only from the static inflate and bind
 * methods. The short overloads fill in the default binding component and forward to the longer
 * ones, which pass the activity_tag_search layout id to the data binding runtime. The runtime
 * builds the concrete subclass, whose constructor resolves the views and hands them here; the
 * fields are final and set once.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.solroren.R;

public abstract class ActivityTagSearchBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final EditText editTextSearch;

    @NonNull
    public final ImageView icSearch;

    @NonNull
    public final LinearLayout llUsersSelected;

    @NonNull
    public final RelativeLayout rlSearch;

    @NonNull
    public final RecyclerView rvUserSelected;

    @NonNull
    public final RecyclerView rvUsers;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Views arrive in the order of the field list, not the layout order; _localFieldCount is
     * passed straight to the base class, which uses it to size its tracking of observed fields.
     */
    protected ActivityTagSearchBinding(Object _bindingComponent, View _root,
                                       int _localFieldCount, AppBarLayout appbar, EditText editTextSearch,
                                       ImageView icSearch, LinearLayout llUsersSelected, RelativeLayout rlSearch,
                                       RecyclerView rvUserSelected, RecyclerView rvUsers, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.editTextSearch = editTextSearch;
        this.icSearch = icSearch;
        this.llUsersSelected = llUsersSelected;
        this.rlSearch = rlSearch;
        this.rvUserSelected = rvUserSelected;
        this.rvUsers = rvUsers;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityTagSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the view only takes its layout params from root and the caller
        // adds it later; with true it is added to root at once.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTagSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup root, boolean attachToRoot,
                                                   @Nullable Object component) {
        // The layout id selects which binding the runtime builds; the result is typed to this
        // class by inference from the return type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_tag_search, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTagSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTagSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object component) {
        // A null parent with attachToRoot false means the top-level layout params from the XML are
        // not resolved against any container, so a caller that later adds the view must supply its
        // own.
        return ViewDataBinding.<ActivityTagSearchBinding>inflateInternal(inflater, R.layout.activity_tag_search, null, false, component);
    }

    public static ActivityTagSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTagSearchBinding bind(@NonNull View view,
                                                @Nullable Object component) {
        // Binds a view already inflated from activity_tag_search; the cast holds because the
        // runtime maps that layout id to a subclass of this type.
        return (ActivityTagSearchBinding) bind(component, view, R.layout.activity_tag_search);
    }
}
