/*
 * Shrinks the font of a single-line text until it fits the view's width minus padding. Whenever
 * the width or the text changes, fitText measures with a private copy of the paint. It starts from
 * the size captured at construction, steps down 1 px at a time to a 3 px floor, and applies the
 * result in sp.
 */
package com.ralrotix.base.widge;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Description  TextView大小自适应，可以根据字体自动调整大小，适应宽度
 */
public class FitTextView extends TextView {
    private float originalTextSize;
    private float minTextSize;
    private Paint paint;

    {
        minTextSize = 3;
    }

    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setLines(1);
        initPaint();
    }

    private void initPaint() {
        paint = new TextPaint();
        paint.set(this.getPaint());
        // Stored in pixels; each fit starts again from this size, so the text can grow back when
        // it gets shorter or the view gets wider.
        originalTextSize = getTextSize();
    }

    public FitTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitText(this.getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // getWidth() is 0 before layout, so calls made during construction return early, before
        // paint is used.
        fitText(text.toString(), getWidth());
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * 如果文字超出宽度则缩小文字宽高，直到显示完全停止
     */
    private void fitText(String text, int ourWidth) {
        if (ourWidth <= 0) {
            return;
        }
        int targetWidth = ourWidth - this.getPaddingLeft() - this.getPaddingRight();
        float textSize = originalTextSize;
        paint.setTextSize(textSize);
        // Example: a 42 px text that measures 300 px against a 200 px target is tried at 41, 40
        // and so on until measureText is at most 200.
        while ((paint.measureText(text) > targetWidth)) {
            textSize = textSize - 1;
            if (textSize <= minTextSize) {
                textSize = minTextSize;
                break;
            }
            paint.setTextSize(textSize);
        }
        // setTextSize(float) takes sp, so the px size is divided by scaledDensity; with a density
        // of 3, 42 px becomes 14 sp.
        setTextSize(pxToSp(getContext(), textSize));


    }

    /**
     * px -> sp
     */
    public static float pxToSp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }
}
