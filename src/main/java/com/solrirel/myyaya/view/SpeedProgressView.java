/*
 * Draws a circular progress ring with the current value and a unit label in its centre. Callers
 * set maxCount and then currentCount; setCurrentCount clamps the value and invalidates the view,
 * which leads to onDraw. Each draw resets the paints, then chooses a single colour or a three-stop
 * gradient from the fraction currentCount / maxCount.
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

public class SpeedProgressView extends View {


    /**
     * Paired with the gradient stops 0, 0.58 and 0.75 in onDraw, so a replacement array needs
     * exactly three colours. The first one is also the solid colour for low fractions.
     */
    private int[] section_colors = new int[]{Color.GREEN, Color.YELLOW, Color.RED};
    private int mShowType = 0;//0表示整型，1表示小数

    private String mTypeFlag = "KM/H";//xxkm/h的样式

    /**
     * Also switches the colour of the number in onDraw. There is no invalidate here, so the change
     * appears on the next redraw.
     */
    public void changeShowType(int type){
        mShowType = type;
    }

    public void setTypeFlag(String typeFlag){
        mTypeFlag = typeFlag;
    }


    public void setSectionColor(int[] section_colors){
        this.section_colors = section_colors;
    }

    private int mWidth;
    private int mHeight;

    private Paint mPaint = null;//绘制进度的
    private Paint mPaint1 = null;//绘制头尾
    private Paint mBgPaint = null;//绘制背景
    private Paint mTextPaint=null;//绘制文字

    private float currentCount;//当前进度
    private float maxCount;//最大值

    public SpeedProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SpeedProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedProgressView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint1 = new Paint();
        mBgPaint = new Paint();
        mTextPaint=new Paint();
    }

    //修改最后要展示的
    protected String handShowTxt(String input){
        String result = "";
        if(mShowType == 0){
            // DecimalFormat rounds half-even by default: with type 0, "12.5" gives "12" and "13.5"
            // gives "14"; with type 1, "12.56" gives "12.6".
            result = new DecimalFormat("0").format(Double.parseDouble(input));
        }else{
            result = new DecimalFormat("0.0").format(Double.parseDouble(input));
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are reset on every draw, so a shader or colour set on an earlier frame does not
        // carry over.
        initPaint();
        RectF oval = new RectF(20, 20, mWidth - 20, mHeight - 20);

        mPaint.setColor(Color.BLACK);
        mPaint1.setColor(Color.BLACK);

        if(mShowType == 0) {
            //画数字的
            mTextPaint.setColor(Color.parseColor("#5bb7e8"));
        }else{
            mTextPaint.setColor(Color.parseColor("#ef6409"));
        }
        // The number's baseline sits at the view centre, and the unit is drawn 50 px lower in
        // smaller grey text.
        canvas.drawText(handShowTxt(currentCount+""),mWidth/2,mHeight/2,mTextPaint);

        //画单位的
        mTextPaint.setColor(Color.parseColor("#8a8a8a"));
        mTextPaint.setTextSize(30);
        canvas.drawText(mTypeFlag,mWidth/2,mHeight/2+50,mTextPaint);

        // For example, current 50 and max 100 give 0.5, which is above one third, so the gradient
        // branch runs and a 180° arc is drawn.
        float sweep = currentCount / maxCount;
        if (sweep <= 0.33333334f) {
            if(sweep != 0) {
                mPaint.setColor(section_colors[0]);
            }else{
                // A fraction of exactly zero makes the arc and the cap transparent, so only the
                // grey background ring shows.
                mPaint.setColor(0x00000000);
            }
            mPaint1.setColor(mPaint.getColor());
        } else {
            LinearGradient linearGradient = new LinearGradient(0, mHeight / 2, mWidth - 10, mHeight / 2, section_colors, new float[]
                    {0f, 0.58f, 0.75f}, Shader.TileMode.MIRROR);
            mPaint.setShader(linearGradient);
            mPaint1.setShader(linearGradient);
        }

        // Drawn in order: the full grey circle, then the progress arc from 90°, which is the
        // bottom because angles run clockwise from 3 o'clock, then a thicker 0.5° cap about one
        // degree before the arc's end.
        canvas.drawArc(oval, 0, 360, false, mBgPaint);
        canvas.drawArc(oval, 90, sweep * 360, false, mPaint);
        canvas.drawArc(oval, (sweep * 360) - 1 + 90, 0.5f, false, mPaint1);
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);//不填充
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆角弧度
        mPaint.setColor(0x00000000);
        mPaint.setShader(null);
        mPaint1.setAntiAlias(true);
        mPaint1.setStrokeWidth(25);
        mPaint1.setStyle(Paint.Style.STROKE);//不填充
        mPaint1.setStrokeCap(Paint.Cap.ROUND);//圆角弧度
        mPaint1.setColor(0x00000000);
        mPaint1.setShader(null);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(10);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(Color.GRAY);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(50);
        mTextPaint.setColor(Color.BLACK);
    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds away from zero: 15 dip at density 2 gives 30 + 0.5 = 30.5, truncated to 30, and
        // at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount) {
        // Clamps only above maxCount, so setMaxCount must be called first. Values below zero are
        // kept as given.
        this.currentCount = (currentCount > maxCount) ? maxCount : currentCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        // A wrap_content or unspecified height becomes a fixed 15 dp. The width uses the offered
        // size, or 0 when it is unspecified.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(15);
        } else {
            mHeight = heightSpecSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }
}
