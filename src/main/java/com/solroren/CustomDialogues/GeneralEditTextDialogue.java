/*
 * A dialog fragment that shows a title, a message and an optional text field with an OK button,
 * and hands the typed text to a registered listener. A caller builds it with newInstance, which
 * stores title, message and the input flag as fragment arguments, then optionally chains
 * setHintInputText and setOnDialogFragmentClickListner before showing it. onCreateView binds the
 * views and applies the arguments, and the OK click passes this dialog and the field's text to the
 * listener. The listener can then call showError or hideError on the wrapping input layout.
 * Dismissal hides the soft keyboard.
 */
package com.solroren.CustomDialogues;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.solroren.R;
import com.solroren.view.NoChangingBackgroundTextInputLayout;

public class GeneralEditTextDialogue<T> extends DialogFragment {
    /**
     * Hint for the input field; it is read only in initViews, so it must be set before the view is
     * created to take effect.
     */
    String hintText = null;
    TextView tv_title_top, tv_msg;
    EditText et_input;
    TextView btn_Okay;
    OnDialogFragmentClickListener onDialogFragmentClickListener;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public GeneralEditTextDialogue setOnDialogFragmentClickListner(OnDialogFragmentClickListener onDialogFragmentClickListener) {
        this.onDialogFragmentClickListener = onDialogFragmentClickListener;
        return this;
    }

    /**
     * Values go into the arguments bundle rather than fields, so the fragment framework restores
     * them when it recreates the dialog.
     */
    public static GeneralEditTextDialogue newInstance(String title, String msg,Boolean isInput) {

        final GeneralEditTextDialogue dialogFragment = new GeneralEditTextDialogue();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putBoolean("input", isInput);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Returns this for chaining, e.g. newInstance(t, m, true).setHintInputText("Name").
     */
    public GeneralEditTextDialogue setHintInputText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done here because the dialog's window exists by onStart; it spans the full
        // width and wraps its content vertically.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dalog_subscribe_lme, container, false);
        tv_title_top = (TextView) view.findViewById(R.id.tv_top_title);
        tv_msg = (TextView) view.findViewById(R.id.tv_message);
        et_input = (EditText) view.findViewById(R.id.et_input_dialoggue);
        btn_Okay = (TextView) view.findViewById(R.id.btn_okay);
        noChangingBackgroundTextInputLayout = view.findViewById(R.id.text_input_layout);
        // initViews runs only after every view reference above is bound, since it writes into
        // them.
        initViews();
        btn_Okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogFragmentClickListener != null) {
                    // The dialog does not dismiss itself, so the listener decides whether to
                    // dismiss it or call showError; an empty field passes an empty string.
                    onDialogFragmentClickListener.onOkClicked(GeneralEditTextDialogue.this, et_input.getText().toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        hideKeyboard();
    }


    /**
     * method to hide keyboard
     */

    private void hideKeyboard() {
        // Any exception, such as the input view never having been created, is printed and ignored
        // so dismissal still completes.
        try {

            InputMethodManager imm = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is attempted only while the input method is active.
            if (imm.isActive()) {

                imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        // Concatenating with an empty string shows the text "null" when the argument is missing.
        tv_title_top.setText("" + getArguments().getString("title"));
        tv_msg.setText("" + getArguments().getString("msg"));
        // Without the input flag the field's visibility is left as the layout defines it, and no
        // hint is applied.
        if (getArguments().getBoolean("input")){
            et_input.setVisibility(View.VISIBLE);
            if (hintText != null) {
                et_input.setHint(hintText);
            }
        }

    }

    /**
     * Bound in onCreateView, so showError and hideError must only be called after the view exists.
     */
    NoChangingBackgroundTextInputLayout noChangingBackgroundTextInputLayout;

    public void showError(String error) {
        // Enabling the error state first lets the error text appear under the field.
        noChangingBackgroundTextInputLayout.setErrorEnabled(true);
        noChangingBackgroundTextInputLayout.setError("" + error);
    }

    public void hideError() {
        noChangingBackgroundTextInputLayout.setErrorEnabled(false);
        // Disabling the error state and clearing the text removes the message and the space it
        // occupied.
        noChangingBackgroundTextInputLayout.setError("");
    }
}
