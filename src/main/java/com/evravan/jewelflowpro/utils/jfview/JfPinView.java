package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A numeric PIN / OTP field. The length is the layout's android:maxLength; the listener hears
 * every change and reads getValue() to decide whether the PIN is complete.
 */
public class JfPinView extends AppCompatEditText {

    /** Told after each change of the entered digits. */
    public interface JfPinViewEventListener {
        void onDataEntered(JfPinView pinView, boolean fromUser);
    }

    /** The same listener under the name some callers give it. */
    public interface PinChangeListener extends JfPinViewEventListener {
        void onPinChanged(JfPinView pinView, boolean fromUser);

        @Override
        default void onDataEntered(JfPinView pinView, boolean fromUser) {
            onPinChanged(pinView, fromUser);
        }
    }

    private JfPinViewEventListener listener;
    private boolean settingValue;

    public JfPinView(Context context) {
        this(context, null);
    }

    public JfPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSingleLine();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.onDataEntered(JfPinView.this, !settingValue);
            }
        });
    }

    public void setJfPinViewEventListener(JfPinViewEventListener listener) {
        this.listener = listener;
    }

    public String getValue() {
        return getText() == null ? "" : getText().toString();
    }

    public void setValue(String value) {
        settingValue = true;
        setText(value);
        settingValue = false;
    }

    /** Colours the line under the digits (the field's background tint), not the area behind them. */
    public void setPinBackgroundColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
