// Stand-in for the not-served SuperNova-Emoji library (hani.momanii.supernova_emoji_library): an
// emoji button that toggles between the soft keyboard and a plain emoji panel (a grid of the
// Unicode emoticons) which types into an EmojiconEditText.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

public class EmojIconActions {

    /** The Unicode "Emoticons" block, U+1F600 to U+1F64F. */
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int LAST_EMOJI = 0x1F64F;
    private static final int PANEL_HEIGHT_DP = 250;

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private PopupWindow panel;
    private int keyboardIcon;
    private int smileyIcon;
    private KeyboardListener keyboardListener;
    private boolean keyboardOpen;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = context;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    /**
     * Icons the button shows: keyboardIcon while the emoji panel is up (a tap goes back to the
     * keyboard), smileyIcon otherwise.
     */
    public void setIconsIds(int keyboardIcon, int smileyIcon) {
        this.keyboardIcon = keyboardIcon;
        this.smileyIcon = smileyIcon;
    }

    /** Makes the emoji button toggle the emoji panel. */
    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panel != null && panel.isShowing()) {
                    panel.dismiss();
                } else {
                    showPanel();
                }
            }
        });
    }

    /** Reports the soft keyboard opening and closing, watched through the window's keyboard insets. */
    public void setKeyboardListener(KeyboardListener listener) {
        boolean first = keyboardListener == null;
        this.keyboardListener = listener;
        if (!first) return;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(rootView);
                boolean open = insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
                if (open == keyboardOpen) return;
                keyboardOpen = open;
                if (open) {
                    keyboardListener.onKeyboardOpen();
                } else {
                    keyboardListener.onKeyboardClose();
                }
            }
        });
    }

    private void showPanel() {
        if (panel == null) {
            panel = createPanel();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        panel.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (keyboardIcon != 0) {
            emojiButton.setImageResource(keyboardIcon);
        }
    }

    private PopupWindow createPanel() {
        final List<String> emoji = new ArrayList<>();
        // The panel offers only the 80 characters of the Emoticons block in one grid, unlike the
        // SuperNova-Emoji library, whose popup pages its emoji by category with tabs and a
        // recent-emoji page.
        for (int codePoint = FIRST_EMOJI; codePoint <= LAST_EMOJI; codePoint++) {
            emoji.add(new String(Character.toChars(codePoint)));
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(dp(48));
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji.get(position));
            }
        });
        grid.setBackgroundColor(0xFFF5F5F5);

        PopupWindow window = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, dp(PANEL_HEIGHT_DP), false);
        window.setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (smileyIcon != 0) {
                    emojiButton.setImageResource(smileyIcon);
                }
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        return window;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public interface KeyboardListener {

        void onKeyboardOpen();

        void onKeyboardClose();
    }
}
