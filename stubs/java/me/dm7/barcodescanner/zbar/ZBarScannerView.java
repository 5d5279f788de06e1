/*
 * Stand-in for the zbar barcode scanner library (me.dm7.barcodescanner.zbar), whose view loads
 * the native zbar decoder when its class loads and so can't even be created here. This one is the
 * camera area with its viewfinder frame and no camera: the text of a code comes in through
 * decoded(text), as the decoder would give it, and goes to the registered handler once, while the
 * camera is started (the library hands over one result per setResultHandler).
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private boolean mCameraStarted;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZBarScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
        setWillNotDraw(false);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void startCamera() {
        // Only sets a flag; the library's startCamera opens the device camera and starts the
        // preview.
        mCameraStarted = true;
    }

    public void stopCamera() {
        mCameraStarted = false;
    }

    /** A code the camera has read: its text goes to the handler, if the camera runs and one is set. */
    public boolean decoded(String text) {
        ResultHandler handler = mResultHandler;
        if (!mCameraStarted || handler == null) {
            return false;
        }
        mResultHandler = null;
        Result result = new Result();
        result.setContents(text);
        handler.handleResult(result);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, mFramePaint);
    }
}
