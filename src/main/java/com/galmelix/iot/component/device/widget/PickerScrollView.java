/*
 * Draws a vertical wheel picker with the item at selectedIndex in the centre and the other items
 * stacked above and below it, shrinking and fading with distance. Dragging shifts offset, and each
 * time offset passes half a row the item list rotates by one, so the list order changes while the
 * index stays put. On release, a Timer task posts a message every 10 ms, and the handler eases
 * offset back to zero and then reports the centred item to the listener. Text sizes come from the
 * measured height, so nothing is drawn before onMeasure.
 */
package com.galmelix.iot.component.device.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galmelix.iot.component.device.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class PickerScrollView extends View {
    public static final String TAG = "PickerView";
    // Sets the row pitch as a multiple of minTextSize; for example, a minTextSize of 25 puts rows
    // 87.5 px apart.
    public static final float SPACING_FACTOR = 3.5f;
    // Number of pixels removed from offset on each snap-back tick; it is also the distance below
    // which offset snaps to zero.
    public static final float MIN_VELOCITY = 2.0f;
    public float maxTextSize = 20;
    public float minTextSize = 10;
    public float maxAlpha = 255;
    public float minAlpha = 120;
    public int textColor = 0x333333;

    public List<String> items;
    public int selectedIndex;
    public Paint textPaint;

    public Paint backgroundPaint;

    // Vertical pixel shift of every row from its rest position, positive meaning downward;
    // handleMove keeps it within about half a row.
    public float offset = 0;
    public int viewHeight, viewWidth;
    public boolean measured = false;

    public float lastTouchY;
    public Timer timer;
    public ScrollTask scrollTask;

    public OnSelectListener listener;


    // Runs on each ScrollTask tick and steps offset toward zero by MIN_VELOCITY, for example 5 → 3
    // → 1 → 0; on the last step it cancels the task and notifies the listener. The scrollTask null
    // check stops a message that arrives after cancelling from notifying a second time.
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(offset) < MIN_VELOCITY) {
                offset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else offset -= offset / Math.abs(offset) * MIN_VELOCITY;
            invalidate();
        }
    };

    public PickerScrollView(Context context) {
        super(context);
        init();
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    // Reports the item now in the centre, along with its index in the rotated list.
    private void notifySelected() {
        if (listener != null)
            listener.onSelect(items.get(selectedIndex), selectedIndex);
    }

    // Keeps a reference to the caller's list, which later rotations reorder in place; the centre
    // starts at index size/2.
    public void setData(List<String> datas) {
        items = datas;
        selectedIndex = datas.size() / 2;
        invalidate();
    }

    // Rotates the list until the chosen item sits at index size/2. For five items with selected 4,
    // distance is 2 − 4 = −2, so two first-to-end moves turn [a,b,c,d,e] into [c,d,e,a,b], leaving
    // e at index 2. The listener is not notified.
    public void setSelected(int selected) {
        selectedIndex = selected;
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0)
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        else if (distance > 0)
            for (int i = 0; i < distance; i++) {
                moveLastToFront();
                selectedIndex++;
            }
        invalidate();
    }

    // Selects the first item equal to the given text; if nothing matches, nothing changes.
    public void setSelected(String mSelectItem) {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).equals(mSelectItem)) {
                setSelected(i);
                break;
            }
    }
    // Expects a color resource id, not a color value.
    public void setBGColor(int color){
        backgroundPaint.setColor(getResources().getColor(color));
    }

    private void moveFirstToEnd() {
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void moveLastToFront() {
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    // For a 400 px tall view, maxTextSize becomes 50 and minTextSize becomes 25; drawing waits
    // until measured is set.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewHeight = this.getMeasuredHeight();
        this.viewWidth = this.getMeasuredWidth();
        // 按照View的高度计算字体大小
        maxTextSize = this.viewHeight / 8.0f;
        minTextSize = this.maxTextSize / 2f;
        this.measured = true;
        invalidate();
    }

    // Recreates the Timer that an earlier detach cancelled, because a cancelled Timer accepts no
    // new tasks.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        scrollTask = null;
        // Drops any queued tick messages so that none of them change offset after the view is
        // detached.
        handler.removeCallbacksAndMessages(null);
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<>();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(this.textColor);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.component_devices_f6f7fb));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 仅仅当尺寸测量之后才进行绘制
        if (this.measured && !this.items.isEmpty()) {
            this.drawContent(canvas);
        }
    }

    // Draws the centre row. With a viewHeight of 400 the falloff radius r is 100, so an offset of
    // 50 gives a scale of 0.75, a text size of 43.75 and an alpha of 221.
    private void drawContent(Canvas canvas) {
        float r = this.viewHeight / 4.0f;
        float scale = this.calcScale(r, this.offset);

        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        textPaint.setTextSize(size);
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float xPos = (float) (viewWidth / 2.0);
        float yPos = (float) (viewHeight / 2.0 + this.offset);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();

        // Shifting by the mean of the font's top and bottom centres the glyphs vertically on yPos.
        float baseline = (float) (yPos - (fmi.bottom / 2.0 + fmi.top / 2.0));
        float textSize = (maxTextSize - minTextSize) * scale + minTextSize;

        // Draws a highlight band behind the centre text, reaching 30 px above the text height and
        // 50 px below the baseline.
        canvas.drawRect(0,baseline - textSize - 30, viewWidth, baseline + 50,backgroundPaint);

        int indexs = selectedIndex;
        String textData = this.items.get(indexs);
        canvas.drawText(textData, xPos, baseline, textPaint);

        // Draws every remaining item on each side; rows beyond the radius get a scale of 0 and so
        // take the minimum size and alpha.
        for (int i = 1; (selectedIndex - i) >= 0; i++)
            drawItem(canvas, i, -1);
        for (int i = 1; (selectedIndex + i) < items.size(); i++)
            drawItem(canvas, i, 1);
    }

    // type is −1 for rows above the centre and 1 for rows below, and position counts rows out from
    // the centre. With a minTextSize of 25 and an offset of 0, position 1 lies 87.5 px away and
    // gets a scale of 1 − 0.875² ≈ 0.23.
    private void drawItem(Canvas canvas, int position, int type) {
        // 间距
        float spacing = SPACING_FACTOR * minTextSize * (float) (position);
        // Adding offset*type folds the drag into the row's distance, so a downward drag brings
        // rows above closer to the centre and pushes rows below further away.
        float distance = spacing + offset * type;
        float scale = this.calcScale(viewHeight / 4.0f, distance);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        textPaint.setTextSize(size);
        textPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        // text居中绘制，注意baseline的计算才能达到居中
        float y = (float) (viewHeight / 2.0 + type * distance);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        int indexs = selectedIndex + type * position;
        String textData = this.items.get(indexs);
        canvas.drawText(textData, (float) (viewWidth / 2.0), baseline, textPaint);
    }

    /**
     * @param r
     * @param x
     * @return 1 - (x/r)^2, at least 0
     */
    private float calcScale(float r, float x) {
        // Gives 1 at the centre and falls to 0 at a distance of r on either side.
        float result = (float) (1.0f - Math.pow((x / r), 2));
        return result < 0 ? 0 : result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops parent views from taking over the gesture, so vertical drags stay with the picker
        // inside scrolling containers.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                this.handleMove(event);
                break;

            case MotionEvent.ACTION_UP:
                this.handleUp(event);
                break;
        }
        // Claims every event, including actions it does not handle, so the whole gesture keeps
        // coming to this view.
        return true;
    }

    // A new touch stops any snap-back in progress and leaves offset where it is.
    private void handleDown(MotionEvent event) {
        if (this.scrollTask != null) {
            this.scrollTask.cancel();
            this.scrollTask = null;
        }
        this.lastTouchY = event.getY();
    }

    private void handleMove(MotionEvent event) {

        this.offset += (event.getY() - lastTouchY);
        // Once offset passes half a row, the list rotates by one and offset moves back by a full
        // row. With a minTextSize of 25, an offset of 50 exceeds 43.75 and becomes −37.5. At most
        // one rotation happens per move event.
        if (offset > SPACING_FACTOR * minTextSize / 2) {
            this.moveLastToFront();
            offset -= SPACING_FACTOR * minTextSize;
        } else if (offset < -SPACING_FACTOR * minTextSize / 2) {
            this.moveFirstToEnd();
            offset += SPACING_FACTOR * minTextSize;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void handleUp(MotionEvent event) {
        // A release with no leftover offset ends here without notifying the listener.
        if (Math.abs(offset) < 0.0001) {
            this.offset = 0;
            return;
        }
        if (this.scrollTask != null) {
            this.scrollTask.cancel();
            this.scrollTask = null;
        }

        this.scrollTask = new ScrollTask(this.handler);
        // The first tick runs at once and then every 10 ms on the Timer's thread. ScrollTask only
        // posts a message, so offset is changed on the thread the handler belongs to.
        this.timer.schedule(scrollTask, 0, 10);
    }

    public class ScrollTask extends TimerTask {

        public Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            this.handler.sendMessage(this.handler.obtainMessage());
        }

    }

    public interface OnSelectListener {

        void onSelect(String text,int pos);

        void onItemChanged(String data,int msg);
    }
}
