package se.kmdev.tvepg.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.kmdev.tvepg.epg.e.a_2;
import se.kmdev.tvepg.epg.e.b_2;

/**
 * Stand-in for the TV-guide grid view: a plain View that draws the channels it is given in a column
 * and each programme as a block with its title on a time bar (240 dp an hour), moves the focused
 * programme with the D-pad and reports focus and clicks to its c_2 listener.
 * setEPGData shows new data from the first row and V from the focused one; Q returns the grid to now
 * (the flag, for an animated scroll, is not used); A empties it.
 */
public class EPG extends View {

    private static final long HALF_HOUR = 30 * 60 * 1000L;
    private static final int BAR = 0xFF263238, CHANNEL = 0xFF1C2A33, CHANNEL_FOCUSED = 0xFF2E4A5A,
            BLOCK = 0xFF37474F, SELECTED = 0xFF607D8B, FOCUSED = 0xFF1E88E5, NOW = 0xFFE53935;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat hours = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final float dp, channelWidth, rowHeight, barHeight, pxPerMs;
    private c_2 listener;
    private se.kmdev.tvepg.epg.f.c_2 data;
    private int focusChannel;
    private int focusEvent = -1;
    private int firstRow;
    private long windowStart = windowAt(System.currentTimeMillis());

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp = getResources().getDisplayMetrics().density;
        channelWidth = 150 * dp;
        rowHeight = 56 * dp;
        barHeight = 32 * dp;
        pxPerMs = 240 * dp / (2 * HALF_HOUR);
        paint.setTextSize(14 * dp);
        if (getBackground() == null) setBackgroundColor(0xFF121212);
        setFocusable(true);
    }

    public void setEPGClickListener(c_2 listener) {
        this.listener = listener;
    }

    public void setEPGData(se.kmdev.tvepg.epg.f.c_2 data) {
        show(data, 0);
    }

    public void V(se.kmdev.tvepg.epg.f.c_2 data) {
        show(data, focusChannel);
    }

    public void A() {
        data = null;
        focusChannel = 0;
        focusEvent = -1;
        firstRow = 0;
        invalidate();
    }

    public void Q(boolean withAnimation) {
        long now = System.currentTimeMillis();
        windowStart = windowAt(now);
        focusEvent = eventAt(events(focusChannel), now);
        invalidate();
    }

    public int getFocusPosition() {
        return focusChannel;
    }

    private void show(se.kmdev.tvepg.epg.f.c_2 data, int row) {
        this.data = data;
        focusChannel = Math.max(0, Math.min(row, channelCount() - 1));
        firstRow = Math.min(firstRow, focusChannel);
        focusEvent = eventAt(events(focusChannel), System.currentTimeMillis());
        reportFocus();
        invalidate();
    }

    private int channelCount() {
        return data == null ? 0 : data.getChannels().size();
    }

    private List<b_2> events(int row) {
        return row < channelCount() ? data.getEvents().get(row) : Collections.<b_2>emptyList();
    }

    /** The grid starts half an hour before the time given, on a half hour. */
    private static long windowAt(long time) {
        return (time - HALF_HOUR) / HALF_HOUR * HALF_HOUR;
    }

    /** The programme on at that time, else the one starting nearest to it; -1 for an empty row. */
    private static int eventAt(List<b_2> events, long time) {
        int best = -1;
        for (int i = 0; i < events.size(); i++) {
            b_2 e = events.get(i);
            if (e.c() <= time && time < e.b()) return i;
            if (best < 0 || Math.abs(e.c() - time) < Math.abs(events.get(best).c() - time)) best = i;
        }
        return best;
    }

    /** The programme starting next before (direction -1) or after (+1) the focused one, or -1. */
    private int step(int direction) {
        List<b_2> events = events(focusChannel);
        if (focusEvent < 0) return -1;
        long start = events.get(focusEvent).c();
        int best = -1;
        for (int i = 0; i < events.size(); i++) {
            long s = events.get(i).c();
            if (direction * (s - start) > 0 && (best < 0 || direction * (s - events.get(best).c()) < 0)) best = i;
        }
        return best;
    }

    private void focusRow(int row, long time) {
        focusChannel = row;
        focusEvent = eventAt(events(row), time);
        reportFocus();
    }

    private void reportFocus() {
        if (listener != null && focusChannel < channelCount()) listener.d(data.getChannels().get(focusChannel));
    }

    private void click() {
        if (listener != null && focusChannel < channelCount()) {
            listener.a(focusChannel, data.getChannels().get(focusChannel), data.getEvents());
        }
    }

    /** Scrolls so that the focused row and programme are on screen. */
    private void reveal() {
        int rows = Math.max(1, (int) ((getHeight() - barHeight) / rowHeight));
        if (focusChannel < firstRow) firstRow = focusChannel;
        if (focusChannel >= firstRow + rows) firstRow = focusChannel - rows + 1;
        if (focusEvent >= 0) {
            b_2 e = events(focusChannel).get(focusEvent);
            long windowEnd = windowStart + (long) ((getWidth() - channelWidth) / pxPerMs);
            if (e.b() <= windowStart || e.c() >= windowEnd) windowStart = e.c() / HALF_HOUR * HALF_HOUR;
        }
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int count = channelCount();
        if (count == 0) return super.onKeyDown(keyCode, event);
        long time = focusEvent < 0 ? System.currentTimeMillis() : events(focusChannel).get(focusEvent).c();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (focusChannel == 0) return super.onKeyDown(keyCode, event);
                focusRow(focusChannel - 1, time);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (focusChannel == count - 1) return super.onKeyDown(keyCode, event);
                focusRow(focusChannel + 1, time);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
                int next = step(direction);
                if (next >= 0) {
                    focusEvent = next;
                } else if (listener != null) {
                    if (direction < 0) listener.c();
                    else listener.b();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                click();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
        reveal();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX(), y = event.getY();
            if (y < barHeight) {
                if (x < channelWidth && listener != null) listener.e();
            } else {
                int row = firstRow + (int) ((y - barHeight) / rowHeight);
                if (row < channelCount()) {
                    long time = x < channelWidth ? System.currentTimeMillis()
                            : windowStart + (long) ((x - channelWidth) / pxPerMs);
                    focusRow(row, time);
                    reveal();
                    click();
                }
            }
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        paint.setColor(BAR);
        canvas.drawRect(0, 0, width, barHeight, paint);
        label(canvas, "Now", 0, 0, channelWidth, barHeight);
        for (long t = windowStart; x(t) < width; t += HALF_HOUR) {
            label(canvas, hours.format(new Date(t)), x(t), 0, x(t + HALF_HOUR), barHeight);
        }
        for (int row = firstRow; row < channelCount(); row++) {
            float top = barHeight + (row - firstRow) * rowHeight, bottom = top + rowHeight;
            if (top >= height) break;
            paint.setColor(row == focusChannel ? CHANNEL_FOCUSED : CHANNEL);
            canvas.drawRect(0, top + 1, channelWidth - 1, bottom - 1, paint);
            label(canvas, data.getChannels().get(row).g(), 0, top, channelWidth, bottom);
            List<b_2> events = events(row);
            for (int i = 0; i < events.size(); i++) {
                b_2 e = events.get(i);
                float left = Math.max(channelWidth, x(e.c())), right = Math.min(width, x(e.b()));
                if (right <= left) continue;
                boolean selected = row == focusChannel && i == focusEvent;
                paint.setColor(selected ? (hasFocus() ? FOCUSED : SELECTED) : BLOCK);
                canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, paint);
                label(canvas, e.d(), left, top, right, bottom);
            }
        }
        float now = x(System.currentTimeMillis());
        if (now >= channelWidth) {
            paint.setColor(NOW);
            canvas.drawRect(now - dp, barHeight, now + dp, height, paint);
        }
    }

    private float x(long time) {
        return channelWidth + (time - windowStart) * pxPerMs;
    }

    /** White text, clipped to its cell, vertically centred. */
    private void label(Canvas canvas, String s, float left, float top, float right, float bottom) {
        canvas.save();
        canvas.clipRect(left, top, right - 4 * dp, bottom);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(s == null ? "" : s, left + 8 * dp, (top + bottom) / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        canvas.restore();
    }
}
