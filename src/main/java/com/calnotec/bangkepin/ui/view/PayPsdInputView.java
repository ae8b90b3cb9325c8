package com.calnotec.bangkepin.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit pay password box: six cells, one dot per typed digit. When the sixth digit is typed
 * the listener's inputFinished receives all six.
 */
public class PayPsdInputView extends AppCompatEditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private onPasswordListener listener;

    public PayPsdInputView(Context context) {
        super(context);
        init();
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayPsdInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A number keyboard, with the typed digits treated as a password.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at six, so longer input is cut. This replaces any filters set in XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // The cells and dots show the position, so the cursor is hidden; with long click off there
        // is no selection or paste menu.
        setCursorVisible(false);
        setLongClickable(false);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // A 1 dp border.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnPasswordListener(onPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a growing text reaches six; deleting from six does not report again.
        if (listener != null && text != null && text.length() == LENGTH && lengthAfter > lengthBefore) {
            listener.inputFinished(text.toString());
        }
        // Redraws the dots on every change.
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Digits are only ever added or removed at the end.
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // The setSelection call re-enters this method with the caret at the end, which then
            // matches, so the loop stops there.
            setSelection(getText().length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The digits themselves are never drawn, only the cells and one dot per digit. View.draw has
        // translated the canvas by the scroll (far right for a centred single line): undo it here.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        // A stroke is centred on its path, so everything is inset by half its width to keep the
        // outer border inside the view. At density 2 the stroke is 2 px and the inset 1.
        float half = borderPaint.getStrokeWidth() / 2;
        float width = getWidth() - half * 2;
        float height = getHeight() - half * 2;
        // Example: 600 wide gives cells 100 wide.
        float cell = width / LENGTH;
        rect.set(half, half, half + width, half + height);
        canvas.drawRect(rect, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            float x = half + cell * i;
            canvas.drawLine(x, half, x, half + height, borderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // An eighth of the smaller of cell width and height, e.g. cell 100 and height 80 give a
        // radius of 10.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < count; i++) {
            // Dot i is centred in cell i.
            canvas.drawCircle(half + cell * i + cell / 2, half + height / 2, radius, dotPaint);
        }
        canvas.restore();
    }

    /**
     * Password events. Only inputFinished is sent by this view; the other two belong to screens
     * that compare a second entry with the first.
     */
    public interface onPasswordListener {

        void onDifference(String oldPsd, String newPsd);

        void onEqual(String psd);

        void inputFinished(String inputPsd);
    }
}
