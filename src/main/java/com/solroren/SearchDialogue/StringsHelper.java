package com.solroren.SearchDialogue;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Text helpers of the search dialogs.
 */
public class StringsHelper {

    /**
     * text with the longest run of characters that it shares with query (ignoring case) in
     * color. The plain text when they share nothing or either is empty.
     */
    public static SpannableStringBuilder highlightLCS(String text, String query, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || query == null || text.isEmpty() || query.isEmpty()) {
            return builder;
        }
        String a = text.toLowerCase(Locale.ROOT);
        String b = query.toLowerCase(Locale.ROOT);
        int[][] lengths = new int[a.length() + 1][b.length() + 1];
        int best = 0;
        int bestEnd = 0;
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                if (a.charAt(i - 1) == b.charAt(j - 1)) {
                    lengths[i][j] = lengths[i - 1][j - 1] + 1;
                    if (lengths[i][j] > best) {
                        best = lengths[i][j];
                        bestEnd = i;
                    }
                }
            }
        }
        if (best > 0) {
            builder.setSpan(new ForegroundColorSpan(color), bestEnd - best, bestEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
