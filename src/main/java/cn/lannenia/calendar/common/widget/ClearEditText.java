/*
 * An edit text that shows a clear icon at its right end while it is focused and holds text, and
 * empties itself when that icon is tapped. Both focus changes and text changes call
 * setClearIconVisible, and the hasFocus field set by the focus listener gates the text-change
 * path. After each edit the text is passed as a string to an optional TextChangeListener.
 */
package cn.lannenia.calendar.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import cn.lannenia.calendar.R;

/**
 * 带清除符编辑框控件
 */

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener,
        TextWatcher {

    private Drawable clearIcon;
    private boolean hasFocus;
    private TextChangeListener textChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_search_clear);
        }
        // Starts hidden; it first appears when focus arrives with text present or text is typed
        // while focused.
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (textChangeListener != null) {
            textChangeListener.onTextChange(editable.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Stored for onTextChanged, which only updates the icon while the view is focused.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText() != null && getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // A release counts as an icon tap when x lies between width minus the total right
                // padding (which includes the drawable and its gap) and width minus the plain
                // right padding. The check only runs while a right drawable is shown.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && event.getX() < (getWidth() - getPaddingRight());
                if (touchable) {
                    // Clearing fires onTextChanged, which hides the icon if focused, and
                    // afterTextChanged, which reports an empty string to the listener.
                    this.setText("");
                }
            }
        }
        // The event still reaches the superclass, so normal cursor and focus handling also happen.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only when gravity is exactly CENTER is the left drawable dropped; the top and bottom
        // drawables are kept as they are.
        setCompoundDrawablesWithIntrinsicBounds(getGravity() == Gravity.CENTER ?
                        null : getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    /**
     * @des 输入框输入内容改变，监听回调
     */
    public interface TextChangeListener {
        void onTextChange(String content);
    }

    /**
     * 设置输入框输入变化监听
     *
     * @param listener 监听对象
     */
    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }
}
