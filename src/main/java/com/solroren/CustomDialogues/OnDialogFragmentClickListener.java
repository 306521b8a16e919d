/*
 * Callback contract through which the edit-text dialog reports OK and cancel actions.
 */
package com.solroren.CustomDialogues;

public interface OnDialogFragmentClickListener<T> {
    void onOkClicked(GeneralEditTextDialogue name, T data);

    void onCancelClicked(GeneralEditTextDialogue dialogFragment);

}
