// Stand-in for the not-served SuperNova-Emoji library (hani.momanii.supernova_emoji_library): the
// text field that EmojIconActions types emoji into. Emoji are plain Unicode text, so it is an
// ordinary EditText.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
