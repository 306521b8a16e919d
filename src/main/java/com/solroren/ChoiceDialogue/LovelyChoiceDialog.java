package com.solroren.ChoiceDialogue;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.solroren.R;

/**
 * A single-choice dialog: a coloured top title over a list (an ArrayAdapter, e.g.
 * {@link SingleChoiceDialogueAdapter}). A tap on a row calls the listener with the row and
 * closes the dialog. The setters return the dialog, so it is built in one chain and then shown.
 */
public class LovelyChoiceDialog {

    private final Dialog dialog;
    private final TextView topTitle;
    private final ListView choicesList;

    public LovelyChoiceDialog(Context context) {
        dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.dialog_lovely_choice);
        topTitle = dialog.findViewById(R.id.lovely_choice_title);
        choicesList = dialog.findViewById(R.id.lovely_choice_list);
    }

    public LovelyChoiceDialog setTopTitle(String title) {
        topTitle.setText(title);
        return this;
    }

    /** colorRes: a colour resource, e.g. R.color.white. */
    public LovelyChoiceDialog setTopTitleColor(@ColorRes int colorRes) {
        topTitle.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
        return this;
    }

    public <T> LovelyChoiceDialog setItems(ArrayAdapter<T> adapter, OnItemSelectedListener<T> listener) {
        choicesList.setAdapter(adapter);
        choicesList.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemSelected(position, adapter.getItem(position));
            }
            dialog.dismiss();
        });
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }
}
