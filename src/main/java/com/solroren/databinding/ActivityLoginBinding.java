/*
 * Gives typed access to the views of the activity_login layout so callers can reach them without
 * findViewById. Two routes produce an instance: the static inflate methods inflate the layout
 * through ViewDataBinding.inflateInternal, and the bind methods wrap a view tree that already
 * exists. Both routes end in the subclass constructor, which collects the views and passes them to
 * the protected constructor here. Each overload without a component argument fills it in with
 * DataBindingUtil.getDefaultComponent() and delegates to a deprecated overload, which does the
 * work.
 */
package com.solroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.solroren.R;

/**
 * Binding for R.layout.activity_login. container is the root MotionLayout; the other fields are
 * the logo, the two cloud images and the log-in form. Each is set once and is declared non-null.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogin;

    @NonNull
    public final LinearLayout btnLoginFacebook;

    @NonNull
    public final MotionLayout container;

    @NonNull
    public final TextView forgotPassword;

    @NonNull
    public final ImageView igvLogo;

    @NonNull
    public final ImageView imgViewCloudLeft;

    @NonNull
    public final ImageView imgViewCloudRight;

    @NonNull
    public final EditText inputEmail;

    @NonNull
    public final EditText inputPassword;

    @NonNull
    public final TextView linkSignUp;

    @NonNull
    public final LinearLayout mainLoginLayout;

    @NonNull
    public final TextView needHelpTv;

    @NonNull
    public final TextView takeALook;

    @NonNull
    public final TextInputLayout tilEmail;

    @NonNull
    public final TextInputLayout tilPassword;

    /**
     * Subclasses must pass views already cast to each field's type, in field order.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   Button btnLogin, LinearLayout btnLoginFacebook,
                                   MotionLayout container, TextView forgotPassword,
                                   ImageView igvLogo, ImageView imgViewCloudLeft,
                                   ImageView imgViewCloudRight, EditText inputEmail,
                                   EditText inputPassword, TextView linkSignUp,
                                   LinearLayout mainLoginLayout, TextView needHelpTv,
                                   TextView takeALook, TextInputLayout tilEmail,
                                   TextInputLayout tilPassword) {
        // The superclass has to be built before any field is set; it keeps the root view and the
        // binding component that getRoot() and later rebinds rely on.
        super(_bindingComponent, _root, _localFieldCount);
        // Order matters because several parameters share a type: a subclass that swapped two
        // EditText arguments would put the password box into inputEmail with no cast error.
        this.btnLogin = btnLogin;
        this.btnLoginFacebook = btnLoginFacebook;
        this.container = container;
        this.forgotPassword = forgotPassword;
        this.igvLogo = igvLogo;
        this.imgViewCloudLeft = imgViewCloudLeft;
        this.imgViewCloudRight = imgViewCloudRight;
        this.inputEmail = inputEmail;
        this.inputPassword = inputPassword;
        this.linkSignUp = linkSignUp;
        this.mainLoginLayout = mainLoginLayout;
        this.needHelpTv = needHelpTv;
        this.takeALook = takeALook;
        this.tilEmail = tilEmail;
        this.tilPassword = tilPassword;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With a parent and attachToRoot false, the root's layout_ attributes are resolved against
        // that parent while adding the view is left to the caller; with true the inflated tree is
        // added to root at once.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed here, so the returned binding always belongs to activity_login,
        // whatever parent or component is given.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the root's layout_ attributes have nothing to be resolved against
        // and the view comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing null and false keeps the inflated view unattached; the caller must attach
        // getRoot() itself, for example by setting it as an activity's content view.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_login layout,
     * because the lookup is keyed by that layout id.
     */
    public static ActivityLoginBinding bind(@NonNull View view) {
        // The default component may be null if none was registered through
        // DataBindingUtil.setDefaultComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The superclass lookup returns a general ViewDataBinding, so the cast narrows it; the
        // layout id passed here is what ties the result to this type.
        return (ActivityLoginBinding) bind(component, view, R.layout.activity_login);
    }
}
