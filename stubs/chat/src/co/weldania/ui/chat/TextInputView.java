/*
 * Stands in for the chat UI's message box (co.weldania.ui, not served). It inflates getLayoutRes(),
 * l() binds d (send button), e (options button) and k (message field); the send button hands the
 * text to the delegate's m(), the options button calls E(), focus on the field reports the keyboard
 * (g()/J()). n: audio mode enabled; p: the send button records (set by y(), which updates the button
 * as the text changes); u() is called on each text change; i() clears the text.
 */
package co.weldania.ui.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public abstract class TextInputView extends LinearLayout {
    protected ImageButton d;
    protected ImageButton e;
    protected EditText k;
    protected boolean n;
    protected boolean p;
    protected WeakReference<TextInputDelegate> delegate;

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        l();
        d.setOnClickListener(v -> {
            TextInputDelegate delegate = getDelegate();
            if (delegate != null && !p) delegate.m(getMessageText());
        });
        e.setOnClickListener(v -> {
            TextInputDelegate delegate = getDelegate();
            if (delegate != null) delegate.E();
        });
        k.setOnFocusChangeListener((v, hasFocus) -> {
            TextInputDelegate delegate = getDelegate();
            if (delegate == null) return;
            if (hasFocus) delegate.g(); else delegate.J();
        });
        k.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                u();
                y();
            }
        });
        y();
    }

    protected abstract int getLayoutRes();

    protected abstract void l();

    public void u() {
    }

    public void y() {
    }

    public String getMessageText() {
        return k.getText().toString();
    }

    public void i() {
        k.setText("");
    }

    public void setDelegate(TextInputDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    public void setAudioModeEnabled(boolean enabled) {
        n = enabled;
        y();
    }

    private TextInputDelegate getDelegate() {
        return delegate == null ? null : delegate.get();
    }
}
