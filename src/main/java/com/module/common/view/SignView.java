/*
 * Records finger movement into one Path drawn with a round-capped stroke, so every stroke since
 * the last clear is kept and redrawn each frame. The touched flag tracks whether anything has been
 * drawn: the first move after creation or after clear fires onSigned, and clear resets the path
 * and the flag and fires onCleared. save renders the view into an ARGB bitmap and writes it as
 * PNG.
 */
package com.module.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：按手指轨迹画线，可清空，可存为PNG
 */
public class SignView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean touched = false;
    private OnSignedListener onSignedListener;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is in pixels, not dp.
        paint.setStrokeWidth(5);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPaintWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 是否已签过名
     */
    public boolean getTouched() {
        // Only a move sets this, so a tap without movement does not count as signed.
        return touched;
    }

    public void clear() {
        path.reset();
        touched = false;
        invalidate();
        if (onSignedListener != null) {
            onSignedListener.onCleared();
        }
    }

    /**
     * 把签名（透明底）存为PNG文件
     */
    public void save(String path) throws IOException {
        // Everything the view draws, including any background, goes into the image, and undrawn
        // areas stay transparent; the view must be laid out with a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                // moveTo starts a new sub-path, so separate strokes are not joined.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Successive touch points are joined by straight segments.
                path.lineTo(event.getX(), event.getY());
                if (!touched) {
                    touched = true;
                    if (onSignedListener != null) {
                        onSignedListener.onSigned();
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action, including down, keeps the following move events coming
        // to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void setOnSignedListener(OnSignedListener onSignedListener) {
        this.onSignedListener = onSignedListener;
    }

    public interface OnSignedListener {
        void onSigned();

        void onCleared();
    }
}
