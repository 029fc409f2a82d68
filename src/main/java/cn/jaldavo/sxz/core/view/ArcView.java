/*
 * Draws a star-rating gauge: five labels across the top, an upper arc below them, and a rounded
 * frame around the label for the current grade. Each onDraw recomputes the center from the current
 * size. drawText places the labels and uses grade to pick the frame bounds and the filled angle,
 * and drawArc then paints a white track with an orange fill over it. setStarGrade is the only way
 * grade changes.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcView extends View {
    private final Context mContext;
    /**
     * Arc stroke width in dp; initPaint converts it to pixels, while drawArc subtracts the raw
     * value from the oval insets.
     */
    private float strokeWidth = 5;
    /**
     * Canvas angles run clockwise from 3 o'clock, so starting at -165 and sweeping 150 covers the
     * upper span from -165 to -15 degrees.
     */
    private float startAngle = -165; // 弧形的起始角度
    private float sweepAngle = 150; // 弧形的跨度角度
    /**
     * drawText overwrites this with 30 degrees per star, so grade 3 fills 90 of the 150 degrees
     * and ends at -75.
     */
    private float currentAngle = 90; // 当前进度角度
    private Paint arcPaint;
    private Paint textPaint;
    private Paint framePaint;
    private int centerX;
    private int centerY;
    String star1Text = "1星" ;
    String star2Text = "2星" ;
    String star3Text = "3星" ;
    String star4Text = "4星" ;
    String star5Text = "5星" ;
    Rect rect = new Rect();
    RectF frameRect = new RectF();
    /**
     * Frame bounds persist between draws: a grade outside 1 to 5 matches no case, so the previous
     * bounds and angle are reused, with all-zero bounds before any match.
     */
    private float left ;
    private float top ;
    private float right;
    private float bottom ;
    private int grade = 3 ;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        initPaint();
    }

    private void initPaint() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.parseColor("#ffffff"));
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dip2px(mContext,strokeWidth));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FE7621"));
        textPaint.setTextSize(dip2px(mContext,12));

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.parseColor("#FE7621"));
        framePaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // Must run before drawArc, which reads the currentAngle set here.
        drawText(canvas);

        drawArc(canvas);


    }

    private void drawText(Canvas canvas) {
        textPaint.getTextBounds(star1Text,0,star1Text.length(),rect);
        // Outer labels sit at a quarter of the height, the second and fourth at an eighth, and the
        // third at the top edge, roughly tracing the arc.
        canvas.drawText(star1Text, 5, centerY / 2+rect.height()/2, textPaint);

        textPaint.getTextBounds(star2Text,0,star2Text.length(),rect);
        canvas.drawText(star2Text, centerX / 2-rect.width(), centerY / 4, textPaint);

        textPaint.getTextBounds(star3Text,0,star3Text.length(),rect);
        canvas.drawText(star3Text, centerX - rect.width()/2, rect.height()+5, textPaint);

        textPaint.getTextBounds(star4Text,0,star4Text.length(),rect);
        canvas.drawText(star4Text, centerX + centerX/2, centerY / 4, textPaint);

        textPaint.getTextBounds(star5Text,0,star5Text.length(),rect);
        canvas.drawText(star5Text, 2*centerX -rect.width()-10, centerY / 2+rect.height()/2, textPaint);



        // rect now holds the bounds of star5Text, the last one measured, so every case sizes its
        // frame from that text around its own label's position.
        switch (grade){
            case 1:
                currentAngle = 30 ;
                left = 1 ;
                top = centerY / 2-rect.height()/2-5 ;
                right = rect.width()+14 ;
                bottom = centerY / 2+rect.height()/2+10 ;
                break;
            case 2:
                currentAngle = 60 ;
                left = centerX / 2-rect.width()-5 ;
                top = centerY / 4-rect.height()-5 ;
                right = centerX / 2+10 ;
                bottom = centerY / 4+10 ;

                break;
            case 3:
                currentAngle = 90 ;
                left = centerX - rect.width()/2-5 ;
                top = 1 ;
                right = centerX + rect.width()/2+10 ;
                bottom = rect.height()+15 ;
                break;
            case 4:
                currentAngle = 120 ;
                left =   centerX + centerX/2 -5;
                top = centerY / 4-rect.height()-5 ;
                right =  centerX + centerX/2+rect.width()+10;
                bottom = centerY / 4+10 ;
                break;
            case 5:
                currentAngle = 150 ;
                left =   2*centerX  -rect.width()-12;
                top = centerY / 2-rect.height()/2-5 ;
                right =  2*centerX  -rect.width()+rect.width()-2;
                bottom = centerY / 2+rect.height()/2+10 ;
                break;
        }

        frameRect.set(left,top,right,bottom);
        canvas.drawRoundRect(frameRect,10,10,framePaint);
    }


    private void drawArc(Canvas canvas) {
        // 绘制弧形底色
        arcPaint.setColor(Color.parseColor("#ffffff"));
        // Insets are strokeWidth plus 7dp at the sides, plus 20dp at the top to sit below the
        // labels, and only strokeWidth at the bottom.
        RectF oval = new RectF(strokeWidth + dip2px(mContext, 7), strokeWidth + dip2px(mContext, 20),
                getWidth() - strokeWidth - dip2px(mContext, 7), getHeight() - strokeWidth);
        canvas.drawArc(oval, startAngle, sweepAngle, false, arcPaint);

        // 绘制当前进度
        arcPaint.setColor(Color.parseColor("#FE7621"));
        // Shares the start angle with the track, so the fill grows from its left end; values 30 to
        // 150 stay within it.
        canvas.drawArc(oval, startAngle, currentAngle, false, arcPaint);


    }

    public void setStarGrade(int grade) {
        this.grade = grade ;
        invalidate();
    }



    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
        // 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

}
