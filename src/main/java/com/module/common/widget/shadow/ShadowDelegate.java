/*
 * Draws a filled rounded rectangle with a drop shadow, plus an optional stroke, as the background
 * of the view it is given. The constructor reads the ShadowLayout attributes and sets up the two
 * paints. It also grows the view's padding by the shadow's reach, so children sit inside the
 * shape. Each draw call fits the shape into that same margin at the view's current size. The
 * setters change one paint and invalidate, so the next draw picks up the change.
 */
package com.module.common.widget.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.module.common.R;

/**
 * 画阴影布局的背景：带阴影的圆角填充块，可加描边；内容按阴影大小内缩
 */
class ShadowDelegate {
    private final View view;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowColor;
    private final float shadowRadius;
    private final float dx;
    private final float dy;
    private final float cornerRadius;

    ShadowDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        float density = context.getResources().getDisplayMetrics().density;
        shadowColor = a.getColor(R.styleable.ShadowLayout_sl_shadowColor, 0x33000000);
        fillPaint.setColor(a.getColor(R.styleable.ShadowLayout_sl_fillColor, Color.WHITE));
        strokePaint.setColor(a.getColor(R.styleable.ShadowLayout_sl_strokeColor, Color.TRANSPARENT));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.ShadowLayout_sl_strokeWidth, density));
        cornerRadius = a.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, 8 * density);
        shadowRadius = a.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, 5 * density);
        dx = a.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
        dy = a.getDimension(R.styleable.ShadowLayout_sl_dy, 0);
        a.recycle();
        strokePaint.setStyle(Paint.Style.STROKE);
        // Only the fill paint carries the shadow, so the stroke casts none. setShadowColor has to
        // call setShadowLayer again to change the color.
        fillPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        // The software layer lets the paint's shadow layer render. Without setWillNotDraw(false) a
        // ViewGroup skips onDraw, and no background would appear.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setWillNotDraw(false);
        // The margin on each side is blur radius plus the absolute offset, truncated to int. For
        // example, a 5dp radius at density 2 with dy of 4px gives padY = (int)(10 + 4) = 14px,
        // added to both top and bottom on top of the existing padding.
        int padX = (int) (shadowRadius + Math.abs(dx));
        int padY = (int) (shadowRadius + Math.abs(dy));
        view.setPadding(view.getPaddingLeft() + padX, view.getPaddingTop() + padY,
                view.getPaddingRight() + padX, view.getPaddingBottom() + padY);
    }

    void setShadowColor(int color) {
        shadowColor = color;
        fillPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        view.invalidate();
    }

    void setFillColor(int color) {
        fillPaint.setColor(color);
        view.invalidate();
    }

    void setStrokeColor(int color) {
        strokePaint.setColor(color);
        view.invalidate();
    }

    void draw(Canvas canvas) {
        float padX = shadowRadius + Math.abs(dx);
        float padY = shadowRadius + Math.abs(dy);
        // The rect uses the same margin as the padding, unrounded, so the shape ends where the
        // children begin. It is recomputed each frame, so size changes need no extra hook.
        rect.set(padX, padY, view.getWidth() - padX, view.getHeight() - padY);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        // The default stroke color is transparent, which skips the stroke. Otherwise the rect is
        // inset by half the stroke width, so the centered stroke lies wholly inside the filled
        // shape. For example, a 2px stroke insets the rect by 1px on each side.
        if (strokePaint.getColor() != Color.TRANSPARENT) {
            float half = strokePaint.getStrokeWidth() / 2;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
        }
    }
}
