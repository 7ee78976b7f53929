/*
 * Chat text input that supplies its own layout and binds its send, options and text views. It adds
 * a length limit and an optional emoji and sticker popup, both taken from the app configuration.
 * Selected stickers are forwarded to a listener held through a weak reference. y switches the send
 * button between a microphone icon and a send icon.
 */
package com.accenture.msc.components;

import stickers.Sticker;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.StringChecker;
import co.weldania.ui.chat.TextInputView;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.lang.ref.WeakReference;

import app.emoji.BaseEmojiGrid;
import emoji.EmojiPopupController;

public class MscTextInputView  extends TextInputView {

    /**
     * Held weakly, so the caller must keep its own reference for stickers to reach it.
     */
    private WeakReference<BaseEmojiGrid.OnStickerSelectedListener> stickerListener;


    public MscTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifyStickerClicked(Sticker sticker){
        stickerListener.get().onStickerSelected(sticker);
    }

    public void clearText(){
        k.setText("");
    }

    @Override
    public void u() {
        // Intentionally empty.
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.chat_sdk_text_input;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Multi-line text with sentence capitalization; k must already be bound when inflation
        // finishes.
        k.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

    @Override
    public void y() {
        // When the StringChecker.a test on the text and n are both true, the microphone icon is
        // set. Even then, p becomes true only when ChatSDK.d() is non-null; otherwise p keeps its
        // previous value.
        if (StringChecker.a(getMessageText()) && n) {
            d.setBackgroundResource(R.drawable.microphone_icon);
            if (ChatSDK.d() == null) {
                return;
            }
            p = true;
        } else {
            d.setBackgroundResource(R.drawable.send_icon);
            p = false;
        }
    }

    @Override
    protected void l() {
        d = (ImageButton) findViewById(R.id.chat_sdk_btn_chat_send_message);
        e = (ImageButton) findViewById(R.id.chat_sdk_btn_options);
        k = (EditText) findViewById(R.id.chat_sdk_et_message_to_send);
        final ImageView emojiButton = (ImageView) findViewById(R.id.emoji_btn);

        // The maximum character count comes from the app configuration and is applied as an input
        // filter.
        k.setFilters(new InputFilter[]{new InputFilter.LengthFilter( MscApplication.getConfiguration().getChatMaxTextLenght())});
        e.setVisibility(MscApplication.getConfiguration().isCanShareFileChat()? View.VISIBLE : View.GONE);

        if(MscApplication.getConfiguration().isChatImageImputEnabled()) {
            // Give the topmost view of your activity layout hierarchy. This will be used to measure soft keyboard height
            emojiButton.setVisibility(View.VISIBLE);

            // This cast needs the layout's message field to be an EmojiconEditText.
            EmojiPopupController emojiPopup = new EmojiPopupController(getContext(), getRootView(), (EmojiconEditText) k, emojiButton);
            emojiPopup.setUseSystemDefault(true);
            emojiPopup.setListener(this::notifyStickerClicked);
            emojiPopup.attach();
        }else{
            emojiButton.setVisibility(View.GONE);
        }

    }

    public void setStickerClickedListener(BaseEmojiGrid.OnStickerSelectedListener listener) {
        stickerListener = new WeakReference<>(listener);
    }
}
