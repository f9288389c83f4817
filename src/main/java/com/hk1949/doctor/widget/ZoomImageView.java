/*
 * Shows an image that can be moved with one finger and scaled with two, by changing the view's
 * image Matrix. At the start of each gesture the touch handler saves the matrix. Each move then
 * rebuilds the matrix from that saved copy plus the total offset or scale so far, so changes never
 * build on each other. CheckView limits the scale while zooming and calls center to centre the
 * image or close gaps at its edges. After the first layout in which a bitmap exists, the bitmap is
 * resized to the view's size and the layout listener removes itself.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.hk1949.doctor.utils.PictureHelper;

public class ZoomImageView extends ImageView {
    private DisplayMetrics dm;
    /**
     * matrix is the one being changed; savedMatrix is the copy taken when a finger goes down and
     * the base for every move.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final float MAX_SCALE = 3.0f;

    private Bitmap bitmap = null;
    /**
     * Scale limits applied only in ZOOM mode: not below minScaleR and not above MAX_SCALE.
     */
    float minScaleR = 1.0f; // 最小缩放比例
    int mode = NONE;

    // 拖拽使用
    PointF prev = new PointF();
    PointF mid = new PointF();
    /**
     * Distance between the fingers when the pinch started; the zoom factor is the current distance
     * divided by this one.
     */
    float dist = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        // Passes the drawable from XML through the override again, because the ImageView
        // constructor sets it before this class's fields, including matrix, exist.
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }

    public ZoomImageView(Context context) {
        super(context);
        setupView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Keeps only the first bitmap and skips calls made before matrix is set up; the drawable
        // must be a BitmapDrawable for the cast to work.
        if (this.bitmap == null && matrix != null) {
            BitmapDrawable bd = (BitmapDrawable) this.getDrawable();
            this.bitmap = bd.getBitmap();
            CheckView();
        }
    }

    public void setupView() {
        Context context = getContext();
        dm = context.getResources().getDisplayMetrics();

        // MATRIX scale type is needed for the view to draw with the image matrix set here.
        this.setScaleType(ScaleType.MATRIX);
        this.setImageMatrix(matrix);
        this.getViewTreeObserver().addOnGlobalLayoutListener(
                mOnGlobalLayoutListener);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_MASK removes the pointer index bits so that second-finger down and up
                // events match their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(matrix);
                        prev.set(event.getX(), event.getY());
                        mode = DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Zoom starts only when the fingers are more than 10 pixels apart, which
                        // keeps the divisor in the scale calculation from being close to zero.
                        dist = spacing(event);
                        // 两指间距足够大时才进入缩放模式
                        if (spacing(event) > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            mode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger ends the gesture; the remaining finger does not drag
                        // until a new ACTION_DOWN.
                        mode = NONE;
                        setImageMatrix(matrix);
                        CheckView();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            // Moves by the total offset from the down point, e.g. down at
                            // (100,100) and now at (130,90) moves the saved copy by (30,-10).
                            matrix.postTranslate(event.getX() - prev.x, event.getY() - prev.y);
                        } else if (mode == ZOOM) {
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                // Example: fingers start 200 pixels apart and are now 300 apart,
                                // so the saved matrix is scaled by 1.5 around the midpoint between
                                // the fingers.
                                float tScale = newDist / dist;

                                matrix.postScale(tScale, tScale, mid.x, mid.y);
                            }
                        }
                        setImageMatrix(matrix);
                        CheckView();
                        break;
                    case MotionEvent.ACTION_UP:
                        setImageMatrix(matrix);
                        CheckView();
                        break;
                    default:
                        break;
                }

                return true;
            }


        });
    }

    /**
     * 居中
     */
    protected void center(boolean horizontal, boolean vertical) {

        Matrix m = new Matrix();
        // Maps the bitmap bounds through a copy so the live matrix changes only through the final
        // translate.
        m.set(matrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (vertical) {
            // 图片小于屏幕大小，则居中显示。大于屏幕，上方留空则往上移，下方留空则往下移
            int heightPixels = dm.heightPixels;
            float view_height = getHeight();
            // Example: view height 1000, image height 600, top 50 gives deltaY = 200 - 50 = 150,
            // which centres the image. A zero height means the view has not been laid out yet, and
            // then only the edge gaps are corrected.
            if (view_height != 0 && height < view_height) {
                deltaY = (view_height - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < view_height) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            int widthPixels = dm.widthPixels;
            float view_width = getWidth();
            // Same rules across the width: centre a narrower image, otherwise close a gap at the
            // left or right edge.
            if (width < view_width) {
                deltaX = (view_width - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < view_width) {
                deltaX = view_width - rect.right;
            }
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    private void CheckView() {
        float[] p = new float[9];
        // p[0] is the X scale; only this value is checked against the limits.
        matrix.getValues(p);
        if (mode == ZOOM) {
            if (p[0] < minScaleR) {
                // setScale replaces the whole matrix, so any translation is lost; the call to
                // center below places the image again.
                matrix.setScale(minScaleR, minScaleR);
            }
            if (p[0] > MAX_SCALE) {
                // Here too setScale replaces the copied matrix, leaving a plain 3x scale for
                // center to position.
                matrix.set(savedMatrix);
                matrix.setScale(MAX_SCALE, MAX_SCALE);
            }
        }
        if (bitmap != null) {
            center(true, true);
        }
    }

    private float spacing(MotionEvent event) {
        // Uses only the first two pointers, so any other fingers are ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Posting with no delay runs the resize after the current layout pass, when getWidth
            // and getHeight are set. The listener is removed only once a bitmap exists, so it
            // keeps firing until then.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        bitmap = PictureHelper.resizeImage(bitmap, getWidth(), getHeight());

                        setImageBitmap(bitmap);
                        CheckView();
                        setImageMatrix(matrix);
                        getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
                    }
                }
            }, 0);
        }
    };
}
