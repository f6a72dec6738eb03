/*
 * Scratch-off view: an offscreen ARGB bitmap filled with maskColor covers the image, and finger
 * strokes collected in path are drawn into that bitmap with a CLEAR paint, leaving transparent
 * holes. onTouchEvent builds the path, and onDraw burns it into the bitmap and then draws the
 * bitmap over the image. A thread running TransparencyTask is started in init, and running and
 * pendingMove are volatile because that thread and the UI thread share them.
 */
package com.ralsalia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralsalia.R;
import com.ralsalia.util.AppUtils;

public class RubberView extends ImageView {
    private Paint bitmapPaint, erasePaint;
    private Canvas canvas;
    Bitmap bitmap;
    private Path path;
    private int maskColor;
    private int eraserWidth;
    private int moveOffset;
    private float lastX, lastY;

    volatile boolean running, pendingMove;
    private Thread thread;
    private Runnable delay = new TransparencyTask(this);

    int[] pixels;
    int width, height;
    ProgressCallback listener;

    public RubberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private final void init(Context context) {
        Resources res = getResources();

        maskColor = res.getColor(R.color.lottery_mask);
        eraserWidth = (int) res.getDimension(R.dimen.eraser_width);
        moveOffset = (int) res.getDimension(R.dimen.move_offset);

        path = new Path();
        bitmapPaint = new Paint();
        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        // CLEAR makes every covered pixel transparent, so the paint's colour does not matter;
        // round joins and caps keep the stroke edges smooth.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(eraserWidth);

        int[] size = AppUtils.computeLotterySize(getContext());
        int indent = (int) this.getResources().getDimension(R.dimen.lottery_bg_padding);

        // The bitmap size is fixed here from AppUtils.computeLotterySize minus the padding on both
        // sides, not from the view's layout: a 600 x 300 size with 20 px padding gives 560 x 260.
        width = size[0] - indent * 2;
        height = size[1] - indent * 2;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(maskColor);

        running = true;
        thread = new Thread(delay);
        thread.start();
    }

    private void startErase(MotionEvent evt) {
        pendingMove = false;
        // Resetting the path does not restore the mask, since earlier strokes were already burned
        // into the bitmap by onDraw.
        path.reset();
        float x = evt.getX();
        float y = evt.getY();

        this.lastX = x;
        this.lastY = y;
        path.moveTo(x, y);
    }

    private boolean moveErase(MotionEvent evt) {
        pendingMove = false;
        float x = evt.getX();
        float y = evt.getY();

        float cx = this.lastX;
        float cy = this.lastY;

        float mx = (x + cx) / 2;
        float my = (y + cy) / 2;

        boolean hasMoved = false;

        float ddx = Math.abs(x - cx);
        float ddy = Math.abs(y - cy);

        // Moves under moveOffset on both axes are skipped and lastX/lastY stay put, so small moves
        // add up: with moveOffset 5 and the last point at (10,10), a move to (13,11) is skipped
        // and one to (16,10) extends the path.
        if (ddx >= moveOffset || ddy >= moveOffset) {
            // The control point is the midpoint between the last and the new point.
            path.quadTo(mx, my, x, y);

            this.lastX = x;
            this.lastY = y;

            hasMoved = true;
        }

        return hasMoved;
    }

    private void endErase(MotionEvent event) {
        pendingMove = true;
        // Both flags are read by the TransparencyTask thread started in init.
        running = true;
    }

    public void clear() {
        path.reset();
        // drawPaint with the CLEAR paint empties the whole bitmap before it is refilled with
        // maskColor, and the path reset keeps onDraw from erasing the old stroke again.
        canvas.drawPaint(erasePaint);

        canvas.drawColor(maskColor);
        invalidate();
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Tells the background thread, through the shared flag, that the view has left its window.
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The whole path is drawn again each frame, which changes nothing for pixels it already
        // cleared.
        this.canvas.drawPath(path, erasePaint);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hasHandled = false;
        boolean needInvalidate = false;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startErase(event);
            hasHandled = true;
            break;
        case MotionEvent.ACTION_UP:
            endErase(event);
            hasHandled = true;
            break;
        case MotionEvent.ACTION_MOVE:
            needInvalidate = moveErase(event);
            hasHandled = true;
            break;
        }

        if (needInvalidate)
            invalidate();

        // Returning true for down, move and up keeps the rest of the gesture coming to this view;
        // other actions fall through to ImageView.
        return hasHandled ? true : super.onTouchEvent(event);
    }

    static Handler handler = new ResultHandler();
}
