/*
 * Draws a circular gauge: a grey full ring, a progress arc for currentCount/maxCount that starts
 * at the bottom of the circle and runs clockwise, a thicker dot at the arc's head, and a centred
 * value with a unit label under it. setCurrentCount clamps the value and calls invalidate, which
 * leads to onDraw. onDraw first calls initPaint to reset every paint, so colours and shaders set
 * in one draw do not carry into the next. Arcs up to a third of the circle use the first section
 * colour, and longer arcs use a vertical gradient of the first three.
 */
package com.solrirel.myyaya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 画圆及进度控制类
 *
 */
public class ProgressView extends View {


    /***
     * 进度颜色
     */
    private int[] section_colors = {Color.GREEN, Color.YELLOW, Color.RED};

    /**
     * Stroke paint for the progress arc, 10px wide with round caps.
     */
    private Paint mPaint;

    /**
     * Wider 25px paint for the short arc at the head of the progress arc; onDraw gives it the same
     * colour or shader as mPaint.
     */
    private Paint mPaint1;
    /**
     * 背景画笔
     */
    private Paint mBgPaint;
    /**
     * 文本画笔
     */
    private Paint mTextPaint;
    /***
     * 控件所取得最大高度
     */
    private int mHeight;
    /**
     * 控件所取得最大宽度
     */
    private int mWidth;
    /**
     * 最大值
     */
    private float maxCount;
    /**
     * 当前值
     */
    private float currentCount;
    /**
     * 显示类型
     */
    private int mShowType = 0;
    /**
     * 显示标记
     */
    private String mTypeFlag = "KM/H";

    /**
     * 显示类型
     *
     * @param flag int
     */
    public void changeShowType(int flag) {
        this.mShowType = flag;
    }

    public void setTypeFlag(String flag) {
        this.mTypeFlag = flag;
    }

    /**
     * Index 0 is used for any progress up to a third, and the first three entries are copied once
     * progress passes a third, so the array needs at least three colours.
     */
    public void setSectionColor(int[] colors) {
        this.section_colors = colors;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint1 = new Paint();
        mBgPaint = new Paint();
        mTextPaint = new Paint();
    }

    /**
     * 处理显示内容
     *
     * @param numStr 字符串
     * @return String
     */
    protected String handShowTxt(String numStr) {
        // Type 0 rounds to a whole number and any other type to one decimal place; for example
        // "12.46" becomes "12" with type 0 and "12.5" otherwise. numStr must parse as a double.
        DecimalFormat decimalFormat;
        if (mShowType == 0) {
            //整数
            decimalFormat = new DecimalFormat("0");
        } else {
            //一位小数
            decimalFormat = new DecimalFormat("0.0");
        }
        double distance = Double.parseDouble(numStr);
        return decimalFormat.format(distance);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before any colour is set below, because it resets the colours and clears the
        // shaders on all four paints.
        initPaint();
        // 绘制圆弧
        RectF rect = new RectF(20, 20, mWidth - 20, mHeight - 20);
        mPaint.setColor(Color.BLACK);

        mPaint1.setColor(Color.BLACK);

        if (mShowType == 0) {
            mTextPaint.setColor(Color.parseColor("#5bb7e8"));
        } else {
            mTextPaint.setColor(Color.parseColor("#ef6409"));
        }

        // The value's baseline sits at the vertical centre, and the unit label is drawn 50px
        // lower.
        float positionY = mHeight / 2;
        // A negative count is shown as "N" instead of a number; appending "" turns the float into
        // the string that handShowTxt parses.
        String currentText = currentCount < 0f ? "N" : handShowTxt(currentCount + "");
        canvas.drawText(currentText, mWidth / 2, positionY, mTextPaint);

        mTextPaint.setColor(Color.parseColor("#8a8a8a"));
        mTextPaint.setTextSize(30);
        canvas.drawText(this.mTypeFlag, mWidth / 2, positionY + 50, mTextPaint);

        // Writes the clamp back to the field, so after a draw a negative count reads back as 0
        // from getCurrentCount.
        currentCount = currentCount < 0f ? 0 : currentCount;
        // Fraction of the ring to fill; for example 30 with maxCount 120 gives 0.25, a 90 degree
        // arc. The division expects a positive maxCount.
        float current_num = currentCount / maxCount;

        // Fractions up to one third get a solid colour; exactly 0 gets transparent, so no dot
        // shows at the start point.
        if (current_num <= 0.33333334f) {
            if (current_num != 0) {
                mPaint.setColor(section_colors[0]);
            } else {
                mPaint.setColor(Color.TRANSPARENT);
            }
            // The head dot takes the arc's colour so both read as one stroke.
            mPaint1.setColor(mPaint.getColor());
        } else {
            // Only the first three colours go into the gradient, which runs from the top to the
            // bottom of the view and mirrors beyond it; for example 60 of 120 gives 0.5, a 180
            // degree gradient arc.
            int[] temp_section_colors = new int[3];
            System.arraycopy(section_colors, 0, temp_section_colors, 0, 3);
            LinearGradient gradient = new LinearGradient(mWidth / 2, 0,
                    mWidth / 2, mHeight, temp_section_colors, null,
                    Shader.TileMode.MIRROR);
            mPaint.setShader(gradient);
            mPaint1.setShader(gradient);
        }

        // The background ring is drawn first so the progress arc paints over it.
        canvas.drawArc(rect, 0, 360, false, mBgPaint);
        float sweep = 360 * current_num;
        canvas.drawArc(rect, 90, sweep, false, mPaint);

        // A half-degree arc that starts one degree before the sweep's end, drawn with the 25px
        // round-capped paint, shows as a dot at the arc's head.
        canvas.drawArc(rect, 90 + sweep - 1, 0.5f, false, mPaint1);

    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setShader(null);

        mPaint1.setAntiAlias(true);
        mPaint1.setStrokeWidth(25);
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        mPaint1.setColor(Color.TRANSPARENT);
        mPaint1.setShader(null);

        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(10);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(Color.GRAY);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // The size is reset on every draw because onDraw shrinks it to 30 for the unit label.
        mTextPaint.setTextSize(50);

        mTextPaint.setColor(Color.BLACK);
    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before truncating, so the result rounds to the nearest value for
        // both signs; for example 15dp at density 2.0 gives 30px.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

    public float getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(float currentCount) {
        // Values above maxCount are clamped to it, so maxCount must be set before this call;
        // negative values pass through and draw as "N".
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // Width takes the offered size for EXACTLY or AT_MOST, and 0 when UNSPECIFIED.
        if (widthSpecMode == MeasureSpec.EXACTLY
                || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }
        // Height is fixed at 15dp for AT_MOST and UNSPECIFIED; only an EXACTLY size is taken as
        // given.
        if (heightSpecMode == MeasureSpec.AT_MOST
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSpecSize;
        }
        // mWidth and mHeight also size the ring's rectangle, which onDraw insets by 20px on each
        // side.
        setMeasuredDimension(mWidth, mHeight);
    }

}
