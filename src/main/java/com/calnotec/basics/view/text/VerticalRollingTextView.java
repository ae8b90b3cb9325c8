package com.calnotec.basics.view.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows one line at a time and rolls the next one up from below every few seconds. The lines come
 * from a {@link DataSetAdapter}; a tap reports the line that is showing. It reads
 * android:textSize and android:textColor from its layout.
 */
public class VerticalRollingTextView extends View {

    /**
     * Each line stands for 3 s and then rolls for 0.5 s, so a new line comes every 3.5 s.
     */
    private static final long SHOW_TIME = 3000;
    private static final long ROLL_TIME = 500;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private DataSetAdapter<?> adapter;
    private OnItemClickListener onItemClickListener;
    private int currentIndex;
    /** 0 while a line stands still, rising to 1 while the next line rolls in. */
    private float offset;
    private boolean running;
    private ValueAnimator animator;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            roll();
        }
    };

    public VerticalRollingTextView(Context context) {
        this(context, null);
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        int textColor = Color.parseColor("#333333");
        if (attrs != null) {
            // The attribute ids must be in ascending order for obtainStyledAttributes.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
            // Layout values replace the 13sp and #333333 defaults. Indexes 0 and 1 follow the
            // order of the id array.
            textSize = a.getDimension(0, textSize);
            textColor = a.getColor(1, textColor);
            a.recycle();
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // Taps reach this listener. A later setOnClickListener replaces it and item taps stop.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no lines, a tap reports nothing.
                if (onItemClickListener != null && adapter != null && adapter.getItemCount() > 0) {
                    onItemClickListener.onItemClick(VerticalRollingTextView.this, currentIndex);
                }
            }
        });
    }

    /**
     * Replaces the lines and starts again from the first one.
     */
    public void setDataSetAdapter(DataSetAdapter<String> adapter) {
        this.adapter = adapter;
        // Does not start rolling; run() does.
        currentIndex = 0;
        offset = 0;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Starts rolling. Calling it again while it rolls changes nothing.
     */
    public void run() {
        if (running) {
            return;
        }
        // Nothing here sets running back to false, so after run() the view keeps rolling whenever
        // it is attached.
        running = true;
        postDelayed(rollTask, SHOW_TIME);
    }

    private void roll() {
        if (!running) {
            return;
        }
        if (adapter == null || adapter.getItemCount() < 2) {
            // A single line has nothing to roll to; check again later in case lines are added.
            postDelayed(rollTask, SHOW_TIME);
            return;
        }
        // Each roll gets a new animator, and onDetachedFromWindow cancels the current one.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ROLL_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                // At the end the next line becomes current at offset 0, which draws it where the
                // rolled-in line stood. The next wait starts then.
                if (offset >= 1f) {
                    offset = 0;
                    currentIndex = nextIndex();
                    postDelayed(rollTask, SHOW_TIME);
                }
                invalidate();
            }
        });
        animator.start();
    }

    private int nextIndex() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Wraps after the last line: with 3 lines, index 2 goes to 0.
        return count == 0 ? 0 : (currentIndex + 1) % count;
    }

    @SuppressWarnings("unchecked")
    private CharSequence textAt(int index) {
        // The entries come from this same adapter, so they match the T its text() expects.
        DataSetAdapter<Object> a = (DataSetAdapter<Object>) adapter;
        CharSequence text = a.text(a.getItem(index));
        if (text == null) {
            return "";
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Cut with an ellipsis to the padded width. Before layout the width is 0 and the text is
        // drawn whole.
        return width > 0 ? TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END) : text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // One text line plus padding. For example, an ascent of -12 and a descent of 3 give 15 px
        // plus padding.
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // The list may have shrunk since currentIndex was set.
        if (currentIndex >= adapter.getItemCount()) {
            currentIndex = 0;
        }
        int height = getHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline that centres one line vertically.
        float baseline = (height - fm.descent - fm.ascent) / 2f;
        float shift = offset * height;
        canvas.save();
        // Clipping hides the parts of both lines that move outside the view.
        canvas.clipRect(0, 0, getWidth(), height);
        CharSequence current = textAt(currentIndex);
        canvas.drawText(current, 0, current.length(), getPaddingLeft(), baseline - shift, paint);
        // The next line is drawn only while rolling, one view height below the current one.
        if (offset > 0) {
            CharSequence next = textAt(nextIndex());
            canvas.drawText(next, 0, next.length(), getPaddingLeft(), baseline - shift + height, paint);
        }
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a roll that was started before the view left the window.
        if (running) {
            // Removed first so a pending roll is not posted twice.
            removeCallbacks(rollTask);
            postDelayed(rollTask, SHOW_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(rollTask);
        if (animator != null) {
            // Update listeners go first, so no later update changes the index or posts another
            // roll. Offset 0 then draws the current line at rest.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        offset = 0;
    }

    /**
     * Reports a tap with the index of the line that was showing.
     */
    public interface OnItemClickListener {
        void onItemClick(VerticalRollingTextView view, int index);
    }
}
