/*
 * Draws ten vertical bars centred on the view's vertical midline, with bar heights taken from
 * fixed tables of per-bar half-heights. In the recording state, a task runs every 50 ms. It turns
 * the externally supplied level meter into a row index from 0 to 6 and picks a new target row.
 * Each frame then blends the bars from the previous row toward that target over 50 ms. A separate
 * self-reposting task calls invalidate continuously, so drawing runs every frame. Each start or
 * reset method first removes both tasks, so only one copy of each loop is queued.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 语音动画曲线
 */
public class VoiceAnimationView extends View {
    /**
     * State values held in mAnimationState; realOnDraw switches on them, and only
     * RECORDING_ANIMATION_STATE also starts the level-update loop.
     */
    public static final int NO_ANIMATION_STATE = 0;
    public static final int PREPARING_ANIMATION_STATE = 1;
    public static final int RECORDING_ANIMATION_STATE = 2;
    /**
     * Length in milliseconds of the blend from one row to the next; it equals the 50 ms update
     * delay, so a bar reaches its target about when the next target is set.
     */
    public static final int SAMPE_RATE_VOLUME = 50;
    /**
     * 初始中动画
     */
    public static final int INITIALIZING_ANIMATION_STATE = 4;
    /**
     * Every table row below holds exactly this many entries, one per bar drawn.
     */
    private static final int RECT_COUNT = 10;
    /**
     * Each group has seven rows indexed by level 0 to 6. An entry v is a half-height in pixels,
     * and the bar is drawn from -v to +v around the midline.
     */
    private static final int[] GROUP1_VOLUME_ARRAY1 = new int[]{
            3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    private static final int[] GROUP1_VOLUME_ARRAY2 = new int[]{
            4, 4, 5, 5, 6, 6, 7, 7, 8, 8};
    private static final int[] GROUP1_VOLUME_ARRAY3 = new int[]{
            8, 8, 9, 9, 7, 7, 8, 8, 10, 10};
    private static final int[] GROUP1_VOLUME_ARRAY4 = new int[]{
            9, 9, 9, 10, 10, 11, 11, 12, 12, 12};
    private static final int[] GROUP1_VOLUME_ARRAY5 = new int[]{
            11, 11, 11, 12, 12, 13, 13, 14, 14, 14};
    private static final int[] GROUP1_VOLUME_ARRAY6 = new int[]{
            13, 13, 14, 14, 15, 15, 16, 16, 16, 22};
    private static final int[] GROUP1_VOLUME_ARRAY7 = new int[]{
            15, 15, 16, 16, 18, 17, 19, 19, 18, 20};
    private static final int BAR_DROPOFF_STEP = 1;
    private static final int[] GROUP2_VOLUME_ARRAY1 = new int[]{
            3, 3, 3, 3, 4, 4, 4, 3, 3, 3};
    private static final int[] GROUP2_VOLUME_ARRAY2 = new int[]{
            5, 5, 4, 4, 4, 5, 5, 5, 6, 6};
    private static final int[] GROUP2_VOLUME_ARRAY3 = new int[]{
            5, 5, 5, 6, 6, 6, 7, 7, 8, 8};
    private static final int[] GROUP2_VOLUME_ARRAY4 = new int[]{
            9, 9, 8, 8, 10, 10, 14, 14, 12, 12};
    private static final int[] GROUP2_VOLUME_ARRAY5 = new int[]{
            15, 15, 16, 16, 18, 18, 19, 19, 13, 13};
    private static final int[] GROUP2_VOLUME_ARRAY6 = new int[]{
            17, 17, 18, 18, 18, 19, 19, 22, 22, 26};
    private static final int[] GROUP2_VOLUME_ARRAY7 = new int[]{
            17, 17, 15, 15, 25, 25, 17, 22, 20, 22};
    private static final int[] GROUP3_VOLUME_ARRAY1 = new int[]{
            3, 3, 3, 4, 4, 4, 5, 5, 3, 3};
    private static final int[] GROUP3_VOLUME_ARRAY2 = new int[]{
            3, 3, 3, 3, 4, 4, 4, 5, 5, 5};
    private static final int[] GROUP3_VOLUME_ARRAY3 = new int[]{
            5, 5, 4, 4, 4, 5, 5, 5, 6, 6};
    private static final int[] GROUP3_VOLUME_ARRAY4 = new int[]{
            6, 6, 6, 7, 7, 8, 9, 9, 10, 10};
    private static final int[] GROUP3_VOLUME_ARRAY5 = new int[]{
            8, 8, 8, 9, 9, 10, 10, 11, 11, 12};
    private static final int[] GROUP3_VOLUME_ARRAY6 = new int[]{
            11, 11, 16, 16, 19, 19, 22, 22, 25, 25};
    private static final int[] GROUP3_VOLUME_ARRAY7 = new int[]{
            14, 14, 16, 16, 15, 15, 16, 17, 17, 18};
    /**
     * Seven rows per group, so the bounds check in setVolumeLevel accepts levels 0 to 6.
     */
    private static int[][] VOLUMES_GROUP1 = new int[][]{
            GROUP1_VOLUME_ARRAY1,
            GROUP1_VOLUME_ARRAY2,
            GROUP1_VOLUME_ARRAY3,
            GROUP1_VOLUME_ARRAY4,
            GROUP1_VOLUME_ARRAY5,
            GROUP1_VOLUME_ARRAY6,
            GROUP1_VOLUME_ARRAY7};
    private static int[][] VOLUMES_GROUP2 = new int[][]{
            GROUP2_VOLUME_ARRAY1,
            GROUP2_VOLUME_ARRAY2,
            GROUP2_VOLUME_ARRAY3,
            GROUP2_VOLUME_ARRAY4,
            GROUP2_VOLUME_ARRAY5,
            GROUP2_VOLUME_ARRAY6,
            GROUP2_VOLUME_ARRAY7};
    private static int[][] VOLUMES_GROUP3 = new int[][]{
            GROUP3_VOLUME_ARRAY1,
            GROUP3_VOLUME_ARRAY2,
            GROUP3_VOLUME_ARRAY3,
            GROUP3_VOLUME_ARRAY4,
            GROUP3_VOLUME_ARRAY5,
            GROUP3_VOLUME_ARRAY6,
            GROUP3_VOLUME_ARRAY7};
    /**
     * These hold references to static table rows rather than copies, and the code only reassigns
     * them, never writes into them.
     */
    private int[] currentVolumeArray = new int[RECT_COUNT];
    private int[] targetVolumeArray = new int[RECT_COUNT];
    private int mAnimationState = INITIALIZING_ANIMATION_STATE;
    private Paint micrPaint;
    private int mCurrentBar;
    /**
     * The interpolation start is set in setVolumeLevel; the current time is refreshed only while
     * drawing in the recording state. Both are zeroed by resetAnimation.
     */
    private long mRecordingInterpolationTime;
    private long mRecordingCurrentTime;
    private int[][] volumes;
    private int mWidth, mHeight;
    /**
     * Bar width in pixels, 12 until the first measure replaces it with 3 dp; slideSpan is the
     * pixel gap between bars.
     */
    private int sampleSlideWidth = 12;
    private int slideSpan = 5;
    private int voiceColor = Color.parseColor("#0077FF");
    private float mCurrentDBLevelMeter;
    /**
     * Example: a meter of 50 gives 6*50/100 = 3. If the previous bar was 5, max(3, 4) = 4, so a
     * falling level drops one row per tick while a rising one jumps at once.
     */
    private Runnable mRecordingUpdateTask = new Runnable() {
        public void run() {
            int level = (int) (6 * getCurrentDBLevelMeter() / 100.0f);
            if (level > mCurrentBar) {
                mCurrentBar = level;
            } else {
                mCurrentBar = Math.max(level, mCurrentBar - 1);
            }
            mCurrentBar = Math.min(6, mCurrentBar);
            // On roughly one tick in four, a silent level of 0 is lifted to 1, so the bars still
            // flicker at rest.
            if (mCurrentBar == 0 && ((int) (Math.random() * 4)) == 0) {
                mCurrentBar = 1;
            }
            setVolumeLevel(mCurrentBar);
            // Removing before reposting keeps exactly one pending instance of this task.
            removeCallbacks(mRecordingUpdateTask);
            postDelayed(mRecordingUpdateTask, 50);
        }
    };
    /**
     * Reposts itself after every invalidate, so redrawing never stops until removeCallbacks is
     * called on it.
     */
    private Runnable mInvalidateTask = new Runnable() {
        public void run() {
            invalidate();
            post(this);
        }
    };

    public VoiceAnimationView(Context context) {
        super(context);
        init();
    }

    public VoiceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The height is re-read on every measure because bars are centred on mHeight / 2. The width
     * and bar width are set only while mWidth is still 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (mWidth == 0) {
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            sampleSlideWidth = QMUIDisplayHelper.dp2px(getContext(), 3);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Starts on group 1 row 0, which is flat at 3, so the first frames show an even idle line.
     */
    private void init() {
        micrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        micrPaint.setColor(voiceColor);
        volumes = VOLUMES_GROUP1;
        currentVolumeArray = volumes[0];
        targetVolumeArray = volumes[0];
    }


    /**
     * Starting the invalidate loop alone is enough here, since realOnDraw forces the flat row for
     * this state.
     */
    public void startInitializingAnimation() {
        mAnimationState = INITIALIZING_ANIMATION_STATE;
        removeCallbacks(mInvalidateTask);
        removeCallbacks(mRecordingUpdateTask);
        post(mInvalidateTask);
    }

    public void startPreparingAnimation() {
        mAnimationState = PREPARING_ANIMATION_STATE;
        removeCallbacks(mInvalidateTask);
        removeCallbacks(mRecordingUpdateTask);
        post(mInvalidateTask);
    }

    /**
     * Starts both loops: the redraw loop plus the 50 ms level-update loop that sets new targets.
     */
    public void startRecordingAnimation() {
        mAnimationState = RECORDING_ANIMATION_STATE;
        removeCallbacks(mInvalidateTask);
        removeCallbacks(mRecordingUpdateTask);
        post(mInvalidateTask);
        post(mRecordingUpdateTask);
    }

    /**
     * The redraw loop is restarted, so the view keeps repainting the flat row 0 of group 1 in the
     * idle state.
     */
    public void resetAnimation() {
        removeCallbacks(mInvalidateTask);
        removeCallbacks(mRecordingUpdateTask);

        mRecordingInterpolationTime = 0;
        mRecordingCurrentTime = 0;
        volumes = VOLUMES_GROUP1;
        currentVolumeArray = volumes[0];
        targetVolumeArray = volumes[0];

        mAnimationState = NO_ANIMATION_STATE;
        post(mInvalidateTask);
    }

    /**
     * Levels outside 0 to volumes.length - 1 are ignored, so a negative meter leaves the bars on
     * their last target.
     */
    private void setVolumeLevel(int level) {
        if (volumes == null || level < 0 || level >= volumes.length) {
            return;
        }
        // The old target becomes the new starting row, and the clock below restarts the 50 ms
        // blend from it.
        currentVolumeArray = targetVolumeArray;

        mRecordingInterpolationTime = System.currentTimeMillis();
        // A random draw picks which table group supplies the next row, so the same level gives
        // differently shaped bars from tick to tick.
        switch ((int) (Math.random() * 2)) {
            case 1:
                volumes = VOLUMES_GROUP2;
                break;
            case 2:
                volumes = VOLUMES_GROUP3;
                break;
            case 0:
            default:
                volumes = VOLUMES_GROUP1;
                break;
        }
        targetVolumeArray = volumes[level];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        realOnDraw(canvas);
    }

    /**
     * In the preparing and initializing states, both rows are pinned to the flat row, which makes
     * the interpolation time irrelevant. In the idle state, both rows already match after reset.
     */
    protected void realOnDraw(Canvas canvas) {
        canvas.drawColor(0xffffff);
        switch (mAnimationState) {
            case PREPARING_ANIMATION_STATE:
            case INITIALIZING_ANIMATION_STATE:
                targetVolumeArray = currentVolumeArray = GROUP1_VOLUME_ARRAY1;
                break;

            case RECORDING_ANIMATION_STATE:
                mRecordingCurrentTime = System.currentTimeMillis();
                break;

            default:
                break;
        }
        drawVoiceLine(canvas);
    }

    /**
     * Each bar's half-height is a linear blend between its current and target entries, weighted by
     * elapsed time out of 50 ms.
     */
    private void drawVoiceLine(Canvas canvas) {
        for (int i = 0; i < RECT_COUNT; i++) {
            // Clamping keeps the blend at the target once 50 ms have passed; without it, the bars
            // would overshoot past the target.
            int interpolationTime = (int) (mRecordingCurrentTime - mRecordingInterpolationTime);
            if (interpolationTime > SAMPE_RATE_VOLUME) {
                interpolationTime = SAMPE_RATE_VOLUME;
            }
            // Example: current 3, target 9, 25 ms elapsed gives 3 + 6*25/50 = 6, so the bar spans
            // from -6 to +6 pixels.
            int sampeVolume = (int) (currentVolumeArray[i] + (targetVolumeArray[i] - currentVolumeArray[i])
                    * (double) interpolationTime / SAMPE_RATE_VOLUME);
            canvas.save();
            // Example at density 2: a bar width of 6 px, bar index 2, gives 5*2 + 6*2 + 32 = 54 px
            // from the left edge, plus a shift down to the vertical centre.
            canvas.translate(slideSpan * i + sampleSlideWidth * i + QMUIDisplayHelper.dp2px(getContext(), 16), mHeight / 2);
            canvas.drawRect(0, -sampeVolume, sampleSlideWidth, sampeVolume, micrPaint);
            canvas.restore();
        }
    }


    private float getCurrentDBLevelMeter() {
        return mCurrentDBLevelMeter;
    }


    /**
     * The update task maps this value with 6 * value / 100, so 0 to 100 spans rows 0 to 6;
     * anything above is capped at 6.
     */
    public void setCurrentDBLevelMeter(float mCurrentDBLevelMeter) {
        this.mCurrentDBLevelMeter = mCurrentDBLevelMeter;
    }

    /**
     * Stops both loops without touching state or rows, so a later start call resumes from where
     * the bars were.
     */
    public void removeCall() {
        removeCallbacks(mInvalidateTask);
        removeCallbacks(mRecordingUpdateTask);
    }

}
