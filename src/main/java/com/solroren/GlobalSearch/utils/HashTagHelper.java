/*
 * Colours the hashtags in a single TextView by laying ClickableForegroundColorSpan objects over
 * each "#word", and flags the tag that equals the current search text. Use Creator to build an
 * instance and then call handle exactly once. That call makes the text spannable, adds a
 * TextWatcher and colours the existing text. Every later edit removes the old spans and scans the
 * whole text again. Span clicks come back through onHashTagClicked to the caller's listener, and
 * getAllHashTags reads the tag words back out of the spans.
 */
package com.solroren.GlobalSearch.utils;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class HashTagHelper implements ClickableForegroundColorSpan.OnHashTagClickListener {

    private static final String TAG = "HashTagHelper";
    private TextView mTextView;
    private int mHashTagWordColor;
    private OnHashTagClickListener mOnHashTagClickListener;
    /**
     * Characters that count as part of a tag besides letters and digits.
     */
    private final List<Character> mAdditionalHashTagChars;
    /**
     * The search term with '#' removed; a tag matching it ignoring case gets its span created with
     * true.
     */
    private String searchText;

    private HashTagHelper(final int hashTagColor,
                          final OnHashTagClickListener onHashTagClickListener,
                          final char... additionalHashChars) {
        this.mHashTagWordColor = hashTagColor;
        this.mOnHashTagClickListener = onHashTagClickListener;
        mAdditionalHashTagChars = new ArrayList<>();
        // A null varargs array leaves only letters and digits as tag characters.
        if (additionalHashChars != null) {
            for (final char additionalChar : additionalHashChars) {
                mAdditionalHashTagChars.add(additionalChar);
            }
        }
    }

    public void handle(final TextView textView, String searchText) {
        // don't handle if there is already a TextView that has been handled by this instance
        if (mTextView != null) {
            throw new RuntimeException("TextView is not null. You need to create a unique HashTagHelper for every TextView");
        }
        this.mTextView = textView;
        if (searchText != null && searchText.contains("#")) {
            this.searchText = searchText.replaceAll("#", "");
        } else {
            this.searchText = searchText;
        }
        this.mTextView.addTextChangedListener(mTextWatcher);
        // Resetting the text as SPANNABLE is what makes the (Spannable) casts in the other methods
        // valid.
        this.mTextView.setText(mTextView.getText(), TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what delivers touches to the clickable spans, so it is set only
        // when there is a listener to receive them.
        if (mOnHashTagClickListener != null) this.mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // colorize first init text
        setColorsToAllHashTags(mTextView.getText());
    }

    private void eraseAndColorizeAllText(final CharSequence s) {
        Log.d(TAG, "eraseAndColorizeAllText: ");
        // Old spans are stripped before the rescan so that edited or deleted tags lose their
        // colour.
        final Spannable spannable = (Spannable) mTextView.getText();
        final ClickableForegroundColorSpan[] oldSpans = spannable.getSpans(0, spannable.length(), ClickableForegroundColorSpan.class);
        for (final ClickableForegroundColorSpan oldSpan : oldSpans) {
            spannable.removeSpan(oldSpan);
        }
        setColorsToAllHashTags(s);
    }


    /**
     * loops through whole input text and colorizes all hashTags if any
     *
     * @param allText text to scan
     */
    private void setColorsToAllHashTags(final CharSequence allText) {
        Log.d(TAG, "setColorsToAllHashTags: ");
        // Example: in "#sale now" the '#' at 0 is followed by 's', the tag ends at the space at
        // index 5, span 0 to 5 is set, and scanning resumes at 5.
        int indexOfTextLoop = 0;
        while (indexOfTextLoop < allText.length() - 1) {
            // if character is '#' --> check isValid --> colorize
            if (allText.charAt(indexOfTextLoop) == '#') {
                if (allText.charAt(indexOfTextLoop + 1) == ' ') {
                    Log.d(TAG, "setColorsToAllHashTags: not a valid hashTag " + allText.charAt(indexOfTextLoop + 1));
                    break;
                }
                final int nextNotLetterDigitCharIndex = findNextValidHashTagChar(allText, indexOfTextLoop);
                setColorForHashTagToTheEnd(indexOfTextLoop, nextNotLetterDigitCharIndex);
                // set outer loop index to next index after end of colored word
                indexOfTextLoop = nextNotLetterDigitCharIndex;
            } else {
                // process next index
                indexOfTextLoop++;
            }
        }
    }

    /**
     * Returns the index of the first character after the '#' that is neither a letter, a digit nor
     * an additional tag character, or the text length if the tag runs to the end; with '_' added,
     * "#a_b!" gives 4.
     */
    private int findNextValidHashTagChar(final CharSequence allSequence, final int hashTagCharIndex) {
        Log.d(TAG, "findNextValidHashTagChar: " + allSequence);
        int nextIndexAfterHashTagChar = -1;
        startLoop:
        for (int i = hashTagCharIndex + 1; i < allSequence.length(); i++) {
            // find next char which is not a letterOrDigit or not a preDefined hashTag char
            final char currentLoopChar = allSequence.charAt(i);
            if (Character.isLetterOrDigit(currentLoopChar)
                    || mAdditionalHashTagChars.contains(currentLoopChar)) {
                continue;
            } else {
                nextIndexAfterHashTagChar = i;
                break startLoop;
            }
        }
        if (nextIndexAfterHashTagChar == -1) {
            // end of text
            nextIndexAfterHashTagChar = allSequence.length();
        }
        return nextIndexAfterHashTagChar;
    }

    private void setColorForHashTagToTheEnd(final int hashTagStartIndex,
                                            final int nextNotLetterDigitCharIndex) {
        final Spannable getSpannable = (Spannable) mTextView.getText();
        final String text = mTextView.getText().toString();
        // clear previous foregroundColorSpans
        final CharacterStyle[] spans = getSpannable.getSpans(hashTagStartIndex, nextNotLetterDigitCharIndex, CharacterStyle.class);
        for (final CharacterStyle oneSpan : spans) {
            getSpannable.removeSpan(oneSpan);
        }
        // The tag word without its leading '#', used for the search-term comparison.
        String hashTag = text.substring(hashTagStartIndex + 1, nextNotLetterDigitCharIndex);

        Log.d(TAG, "setColorForHashTagToTheEnd: " + hashTag);
        // set new Color
        if (searchText != null && !searchText.isEmpty() && (searchText.equalsIgnoreCase(hashTag))) {
            getSpannable.setSpan(new ClickableForegroundColorSpan(mHashTagWordColor, this, true),
                    hashTagStartIndex, nextNotLetterDigitCharIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            getSpannable.setSpan(new ClickableForegroundColorSpan(mHashTagWordColor, this, false),
                    hashTagStartIndex, nextNotLetterDigitCharIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * @param withHashes set to true if returned hashTags should contain hash character,
     *                   set to false if you only want the alphanumeric clean word
     * @return the distinct hashTags in the text
     */
    public List<String> getAllHashTags(final boolean withHashes) {
        final String text = mTextView.getText().toString();
        final Spannable spannable = (Spannable) mTextView.getText();
        final Set<String> hashTags = new LinkedHashSet<>();
        final int end = text.length();
        final CharacterStyle[] spans = spannable.getSpans(0, end, CharacterStyle.class);
        for (final CharacterStyle span : spans) {
            // The span start is the '#', so adding 1 drops it; the LinkedHashSet removes repeated
            // tags and keeps the first one of each.
            final String hashTag = text.substring(withHashes ? spannable.getSpanStart(span) : spannable.getSpanStart(span) + 1, spannable.getSpanEnd(span));
            hashTags.add(hashTag);
        }
        return new ArrayList<>(hashTags);
    }

    /**
     * Returns the tag words without the '#'.
     */
    public List<String> getAllHashTags() {
        return getAllHashTags(false);
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Empty text is not scanned.
            if (s.length() > 0) {
                eraseAndColorizeAllText(s);
            }
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };


    @Override
    public void onHashTagClicked(String hashTag) {
        // Called by a span when it is clicked; the word is passed straight to the listener given
        // to Creator.
        mOnHashTagClickListener.onHashTagClicked(hashTag);
    }

    public interface OnHashTagClickListener {
        /**
         * @param word clicked word
         */
        void onHashTagClicked(String word);
    }

    /**
     * Static factories are the only way to build a helper, and the private constructor prevents
     * instances of Creator itself.
     */
    public static final class Creator {

        public static HashTagHelper create(final int hashTagModeColor, final OnHashTagClickListener onHashTagClickListener) {
            return new HashTagHelper(hashTagModeColor, onHashTagClickListener);
        }

        /**
         * Same as the two-argument form, plus extra characters that may appear inside a tag.
         */
        public static HashTagHelper create(final int colorAfterSelections, final OnHashTagClickListener onHashTagClickListener, final char... additionalHashTagChars) {
            return new HashTagHelper(colorAfterSelections, onHashTagClickListener, additionalHashTagChars);
        }

        private Creator() {
        }
    }
}
