/*
 * Draws a horizontal progress track with round ends. A gradient fills the track from the left up
 * to the progress point, a plain background color covers the rest, and an optional bitmap is
 * centered on the progress point. The constructor reads the colors, track height, starting
 * progress and bitmap resource from XML attributes, and setColors and setProgress change them
 * later. Progress is kept on a 0 to 100 scale and turned into a fraction in onDraw, which lays out
 * the track from the measured width.
 */
package com.ralrotix.base.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ralrotix.base.R;
import com.ralrotix.base.utils.DrawUtil;

public class HorizontalProgressBar extends View {
    private Paint paint;
    /**
     * Index 0 is the left color and index 1 the right; each instance gets its own array, which the
     * constructor fills from attributes.
     */
    private int[] gradientColors = new int[]{Color.RED, Color.MAGENTA};
    private int backgroundColor = Color.GRAY;
    private int textColor = Color.GRAY;
    /**
     * Used as the stroke width of both track parts, so it sets the track's thickness; it stays 0
     * unless the progressHeight attribute is given.
     */
    private float progressHeight = 0;
    private float progress = 0f;
    private int circleResId;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // getIndex returns only attributes that are actually set, so unset ones keep the field
        // defaults above.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar, defStyle, 0);
        int n = typedArray.getIndexCount();
        int attr;
        for (int i = 0; i < n; i++) {
            attr = typedArray.getIndex(i);
            if (R.styleable.HorizontalProgressBar_startColor == attr) {
                gradientColors[0] = typedArray.getColor(attr, Color.RED);
            } else if (R.styleable.HorizontalProgressBar_endColor == attr) {
                gradientColors[1] = typedArray.getColor(attr, Color.MAGENTA);
            } else if (R.styleable.HorizontalProgressBar_backgroundColor == attr) {
                backgroundColor = typedArray.getColor(attr, Color.GRAY);
            } else if (R.styleable.HorizontalProgressBar_textColor == attr) {
                textColor = typedArray.getColor(attr, Color.GRAY);
            } else if (R.styleable.HorizontalProgressBar_progressHeight == attr) {
                progressHeight = typedArray.getDimension(attr, 20);
            } else if (R.styleable.HorizontalProgressBar_progress == attr) {
                progress = typedArray.getFloat(attr, 0f);
            } else if (R.styleable.HorizontalProgressBar_circle == attr) {
                circleResId = typedArray.getResourceId(attr, 0);
            }
        }
        typedArray.recycle();

        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Scale factor against a 300 by 30 reference size; a 600 by 30 view gives min(2, 1) = 1.
        // It scales the stroke widths and the text size.
        float proportion = Math.min((float) width / (float) DEFAULT_WIDTH, (float) height / (float) DEFAULT_HEIGHT);

        DrawUtil.dip2px(4.0F);
        float textSize = 12 * proportion;

        paint.setAntiAlias(true);
        paint.setStrokeWidth(5 * proportion);// 设置画笔宽度
        paint.setStyle(Paint.Style.STROKE);
        // Round caps extend each line by half the stroke width past its end points, so the track
        // is inset by radius on both sides to keep the caps inside the view.
        paint.setStrokeCap(Paint.Cap.ROUND);// 线条两端改成圆角的
        paint.setColor(Color.TRANSPARENT);// 设置画笔颜色

        float centerY = height / 2;
        float mProgress = progress;
        float radius = progressHeight / 2;
        float viewWidth = width - radius * 2;

        // Maps 0 to 100 onto 0 to 1 and caps anything above 100 at 1; for example, 50 becomes 0.5
        // and 150 becomes 1.
        if (mProgress / 100 > 1) {
            mProgress = 1;
        } else {
            mProgress /= 100;
        }

        // 绘制进度条背景色
        int len = gradientColors.length;
        int[] progressgegin = new int[len];
        // The gradient is built from a copy of the current color array, which LinearGradient
        // requires to hold at least two colors.
        System.arraycopy(gradientColors, 0, progressgegin, 0, len);
        paint.setShader(null);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(progressHeight);


        // Circle centre x, the progress point. Example: width 300, progressHeight 20 gives radius
        // 10 and viewWidth 280. At 0.5 the centre is 10 + 140 = 150.
        float innerviewwidth = radius + viewWidth * mProgress;
        float leftprogresswidth = radius + viewWidth * mProgress;
        // The unfilled track runs from the progress point to the end of the filled track's range.
        canvas.drawLine(leftprogresswidth, centerY, radius + viewWidth, centerY, paint);
        // The gradient spans the whole track, not just the filled part, so a given x keeps the
        // same color as progress changes.
        LinearGradient gradientview = new LinearGradient(0, 0, radius + viewWidth, 0, progressgegin, null, Shader.TileMode.CLAMP);
        paint.setShader(gradientview);

        // The filled line is skipped at zero progress, where a zero-length line with round caps
        // would still paint a dot.
        if (viewWidth * mProgress != 0) {
            canvas.drawLine(radius, centerY, leftprogresswidth, centerY, paint);
        }
        paint.setStrokeWidth(1);

        paint.setStyle(Paint.Style.FILL);
        if (mProgress * 100 > 1.8) {
            paint.setStrokeWidth(2 * proportion);
        }
        paint.setShader(null);
        //绘制圆圈
        paint.setColor(Color.WHITE);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), circleResId);
        // Takes the top-left height-by-height pixels of the bitmap and draws them into a square as
        // tall as the view, centered on the progress point.
        Rect src = new Rect(0, 0, height, height);  //选择需要的图片的区域，左上右下
        Rect dst = new Rect((int) (innerviewwidth - height / 2.0f), 0, (int) (innerviewwidth + height / 2.0f), height); //确定绘制的图片位置
        // Without the circle attribute there is no bitmap, and no circle is drawn.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, src, dst, paint);
        }

        paint.setStrokeWidth(2 * proportion);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float distance = (fm.bottom - fm.top) / 2 - fm.bottom;

    }

    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 30;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);

        switch (widthmode) {
            // EXACTLY uses the given size, AT_MOST keeps only the padding, and UNSPECIFIED leaves
            // the size at 0.
            case MeasureSpec.EXACTLY:
                width = widthsize;
                break;
            case MeasureSpec.AT_MOST:
                width = getPaddingLeft() + getPaddingRight();
                break;
        }

        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        int heightsize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightmode) {
            case MeasureSpec.EXACTLY:
                height = heightsize;
                break;
            case MeasureSpec.AT_MOST:
                // Height is a tenth of the width, so a 300 px width gives 30 px; this is why width
                // is computed first.
                height = width / 10;
                break;
        }

        String log = "log: w=" + width + " h=" + height;
        setMeasuredDimension(width, height);
    }


    /**
     * 设置渐变色参数
     */
    public void setColors(int[] colors) {
        gradientColors = colors;
    }

    /**
     * Values above 100 are clamped here, and onDraw also caps the fraction at 1.
     */
    public void setProgress(float progressValue) {
        if (progressValue > 100) {
            progressValue = 100;
        }
        progress = progressValue;
        String log = "log: progressValue=" + progressValue;
    }
}
