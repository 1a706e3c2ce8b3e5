/*
 * Shows an image that can come from a URL and, in circle mode, draws it clipped to a centered
 * circle with an optional ring on top. loadCircleImage switches to circle mode, shows the
 * placeholder, records the URL and starts a DownImage request. The request's callback applies the
 * bitmap only if that URL is still the newest one. onDraw reads the mode and border state that the
 * setters store, clips the superclass drawing, then paints the ring.
 */
package cn.lannenia.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.lannenia.common.Callback;

/**
 * 网络图片 ImageView，图片由 DownImage 在后台线程下载
 */
public class NetImageView extends ImageView {

    /**
     * 显示模式：圆形，其它值按原样显示
     */
    private static final int MODE_CIRCLE = 2;

    /**
     * Defaults to 0, which is not MODE_CIRCLE, so a new view draws like a plain ImageView until
     * setDisplayMode(2) is called.
     */
    private int mDisplayMode;
    /**
     * URL of the newest loadCircleImage call; pending download callbacks compare their own URL
     * against it.
     */
    private String mUrl;
    private int mBorderWidth;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();

    public NetImageView(Context context) {
        this(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setDisplayMode(int mode) {
        mDisplayMode = mode;
        if (mode == MODE_CIRCLE) {
            // CENTER_CROP makes the image fill the square the circle is cut from; leaving circle
            // mode does not restore the earlier scale type.
            setScaleType(ScaleType.CENTER_CROP);
        }
        invalidate();
    }

    /**
     * 圆形描边，宽度单位 px，0 为不描边
     */
    public void setImageCircleBorderColorAndWidth(int color, int width) {
        mBorderPaint.setColor(color);
        // Negative widths are clamped to 0, which turns the ring off in onDraw.
        mBorderWidth = Math.max(0, width);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        invalidate();
    }

    /**
     * 圆形显示网络图片；下载前和失败时显示占位图，url 为空时只显示占位图
     */
    public void loadCircleImage(final String url, int placeholderRes) {
        setDisplayMode(MODE_CIRCLE);
        // Stored before the empty-url return, so an empty url also makes any older pending
        // callback stop matching.
        mUrl = url;
        // 0 means no placeholder; whatever drawable is already shown stays until a download
        // succeeds.
        if (placeholderRes != 0) {
            setImageResource(placeholderRes);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownImage.imageBitmap(getContext(), url, 0, 0, new Callback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // 列表复用时 url 可能已更换，只显示最后一次请求的图片
                if (TextUtils.equals(url, mUrl)) {
                    setImageBitmap(bitmap);
                }
            }

            // Nothing changes on failure, so the placeholder, or the previous image when
            // placeholderRes was 0, stays visible.
            @Override
            public void onFail() {
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisplayMode != MODE_CIRCLE) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The shorter side sets the radius: a 200×120 view gives center (100, 60) and radius 60,
        // so the circle fits inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // save and restoreToCount limit the clip to the image, so the ring drawn below is not
        // clipped.
        int save = canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            // A stroke is centered on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the circle: radius 60 with width 4 strokes at 58 and covers 56
            // to 60.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
