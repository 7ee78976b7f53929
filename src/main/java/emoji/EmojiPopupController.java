/*
 * Links an emoji edit text and a toggle button to an EmojiPopup. The constructor builds the popup,
 * but nothing is wired up until attach is called. attach makes emoji picks insert at the cursor
 * and turns backspace into a delete key event. It reports keyboard changes to keyboardListener and
 * dismisses the popup when the keyboard hides. The button shows the keyboard icon while the popup
 * opens and goes back to the smile icon on dismiss. setListener has to be called before attach,
 * because the sticker listener is handed to the popup there.
 */
package emoji;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import app.emoji.BaseEmojiGrid;
import app.emoji.EmojiPopup;

import com.accenture.base.util.KeyboardObserver;
import com.msccruises.mscforme.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import app.emoji.model.Emoji;

public class EmojiPopupController {

    private EmojiconEditText editText;
    private ImageView emojiButton;
    private EmojiPopup popup;
    private Context context;
    /**
     * Still false when the constructor passes it to EmojiPopup. Change it later only through
     * setUseSystemDefault.
     */
    private boolean useSystemDefault = false;
    private KeyboardObserver.KeyboardListener keyboardListener;
    private BaseEmojiGrid.OnStickerSelectedListener listener;
    private int keyboardIcon = R.drawable.keyboard;
    private int smileIcon = R.drawable.smile;

    public EmojiPopupController(Context context, View root, EmojiconEditText editText, ImageView emojiButton) {
        this.editText = editText;
        this.emojiButton = emojiButton;
        this.context = context;
        popup = new EmojiPopup(root, context, useSystemDefault);
    }

    private void setIconResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    private void resetIcon() {
        setIconResource(emojiButton, smileIcon);
    }

    private void insertEmoji(Emoji emoji) {
        if (editText == null || emoji == null) return;
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means there is no cursor, so the emoji is appended at the
        // end.
        if (start < 0) {
            editText.append(emoji.getUnicode());
        } else {
            // min and max handle a selection that runs backwards. For "hello" with a selection
            // from 3 to 1, "el" is replaced, giving "h" + emoji + "lo".
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end), emoji.getUnicode(), 0,
                    emoji.getUnicode().length());
        }
    }

    private void deleteBackspace(View v) {
        // Sends a single key-down DEL event, flagged as coming from the soft keyboard, so the edit
        // text handles it the way it handles the keyboard's backspace.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    private void onToggleClick(View view) {

        if (!popup.isShowing()) {

            //If keyboard is visible, simply show the emoji popup
            if (popup.isKeyboardOpen()) {

                popup.show();
            } else {

                //Opens the emoji popup and keyboard both
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                popup.showWhenReady();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
            setIconResource(emojiButton, keyboardIcon);
        }
        //If popup is showing, simply dismiss it to show the undelying text pad
        else {
            popup.dismiss();
        }
    }

    private void applySystemDefault() {
        popup.setUseSystemDefault(useSystemDefault);
    }

    public void attach() {

        popup.registerLayoutListener();
        popup.setOnDismissListener(this::resetIcon);
        popup.setKeyboardListener(new EmojiPopup.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {

                // Any keyboard height change is reported as the keyboard opening.
                if (keyboardListener != null) keyboardListener.onKeyboardOpen();
            }

            @Override
            public void onKeyboardHidden() {

                if (keyboardListener != null) keyboardListener.onKeyboardClose();
                // Dismissing here also resets the icon, through the dismiss listener.
                if (popup.isShowing()) popup.dismiss();
            }
        });
        popup.setEmojiListener(emoji -> insertEmoji(emoji));
        // The sticker listener is read once, here. A later setListener call does not reach the
        // popup.
        popup.setStickerListener(listener);
        popup.setBackspaceListener(v -> deleteBackspace(v));
        emojiButton.setOnClickListener(this::onToggleClick);
    }

    public void setListener(BaseEmojiGrid.OnStickerSelectedListener stickerListener) {

        this.listener = stickerListener;
    }

    public void setUseSystemDefault(boolean useSystemDefault) {

        // Updates both the edit text and the popup so that they agree.
        this.useSystemDefault = useSystemDefault;
        editText.setUseSystemDefault(useSystemDefault);
        applySystemDefault();
    }
}
