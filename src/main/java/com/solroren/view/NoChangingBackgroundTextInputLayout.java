package com.solroren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A TextInputLayout that shows its error text below the field but leaves the field's own
 * background as it is (TextInputLayout tints it red).
 */
public class NoChangingBackgroundTextInputLayout extends TextInputLayout {

    public NoChangingBackgroundTextInputLayout(Context context) {
        super(context);
    }

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        super.setError(error);
        clearEditTextColorFilter();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        clearEditTextColorFilter();
    }

    private void clearEditTextColorFilter() {
        EditText editText = getEditText();
        if (editText != null && editText.getBackground() != null) {
            editText.getBackground().clearColorFilter();
        }
    }
}
