package com.solroren.ChoiceDialogue;

import android.view.View;

/**
 * Generic over the view type, so callers can configure it without casting.
 */
public interface ViewConfigurator<T extends View> {

	/**
	 * Use this method to configure any components in the created dialog.
	 *
	 * @param view The view you can configure in the dialog
	 */
	void configureView(T view);
}
