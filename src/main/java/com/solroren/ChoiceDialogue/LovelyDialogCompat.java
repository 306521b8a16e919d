/*
 * Wraps a DialogInterface.OnClickListener in a View.OnClickListener; onClick(View) does nothing,
 * and only the two-argument onClick forwards the dialog and value to the wrapped listener.
 */
package com.solroren.ChoiceDialogue;

import android.content.DialogInterface;
import android.view.View;

public class LovelyDialogCompat {

	public static View.OnClickListener wrap(DialogInterface.OnClickListener onClickListener) {
		return new DialogOnClickListenerAdapter(onClickListener);
	}

	static class DialogOnClickListenerAdapter implements View.OnClickListener {

		private DialogInterface.OnClickListener adapted;

		DialogOnClickListenerAdapter(DialogInterface.OnClickListener adapted) {
			this.adapted = adapted;
		}

		@Override
		public void onClick(View v) {

		}

		public void onClick(DialogInterface dialogInterface, int w) {
			// A null wrapped listener makes this call a no-op.
			if (null != adapted) this.adapted.onClick(dialogInterface, w);
		}
	}

}
