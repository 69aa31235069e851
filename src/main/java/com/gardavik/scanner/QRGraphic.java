package com.gardavik.scanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Outline of one tracked barcode on the overlay. It keeps the latest sighting of the barcode, so a
 * tap on the overlay can pick it.
 */
public class QRGraphic extends GraphicOverlay.Graphic {

    private final Paint paint;
    private int id;
    private volatile Barcode qrcode;

    public QRGraphic(GraphicOverlay overlay) {
        super(overlay);
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
    }

    public void setId(int id) {
        this.id = id;
    }

    public Barcode getQrcode() {
        return qrcode;
    }

    /**
     * Keeps the new sighting and redraws.
     */
    public void updateItem(Barcode barcode) {
        qrcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode barcode = qrcode;
        if (barcode == null) return;
        Rect box = barcode.getBoundingBox();
        canvas.drawRect(new RectF(translateX(box.left), translateY(box.top),
                translateX(box.right), translateY(box.bottom)), paint);
    }
}
