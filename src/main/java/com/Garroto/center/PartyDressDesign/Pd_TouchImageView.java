/*
 * The scale listener post-multiplies a scale about the focal point into the shared matrix, and
 * onTouchEvent post-adds one-finger translations into the same matrix, so zoom and pan compose.
 * setImageBitmap returns the view to FIT_CENTER. The first touch after that copies the fitted
 * matrix and switches to MATRIX mode, and the later matrix changes only show once that switch is
 * made. The detector must see each event before the move check, so isInProgress describes the
 * current gesture.
 */
package com.Garroto.center.PartyDressDesign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The album's full-size image: a pinch scales the picture about the fingers and a drag moves it,
 * through the image matrix. The picture starts as the layout fits it.
 */
public class Pd_TouchImageView extends ImageView {
    public Matrix matrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public float lastX, lastY;

    public Pd_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Each new picture starts fitted again, not as the last one was left.
        setScaleType(ScaleType.FIT_CENTER);
        super.setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch takes over the fitted picture as it stands, so it does not jump.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        // The drag follows the finger that stays down; a lifted one is left out.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(index);
        float y = event.getY(index);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(x - lastX, y - lastY);
            setImageMatrix(matrix);
        }
        // These are saved on every event, DOWN included, so each move is measured from the
        // previous event, and a pinch keeps them current too.
        lastX = x;
        lastY = y;
        return true;
    }
}
