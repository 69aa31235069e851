/*
 * Follows one detected barcode across camera frames and keeps its QRGraphic on the overlay while
 * it is seen. On the first sighting it tags the graphic with the tracker id and passes the barcode
 * to the listener, if one is set. Each update puts the graphic on the overlay. The graphic is
 * removed when the barcode goes missing or tracking ends.
 */
package com.gardavik.scanner;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class QRGraphicTracker extends Tracker<Barcode> {

  public static final String TAG = QRGraphicTracker.class.getName();
  private GraphicOverlay<QRGraphic> graphicOverlay;
  private QRGraphic qrGraphic;
  private QRDetectorListener qrDetectorListener;


  QRGraphicTracker(GraphicOverlay<QRGraphic> graphicOverlay, QRGraphic qrGraphic) {
    this.graphicOverlay = graphicOverlay;
    this.qrGraphic = qrGraphic;
  }

  public void setDetectorListener(QRDetectorListener qrDetectorListener) {
    this.qrDetectorListener = qrDetectorListener;
  }

  public interface QRDetectorListener {
    void onBarcodeDetected(Barcode qrcode);
  }

  @Override
  public void onNewItem(int id, Barcode item) {
    qrGraphic.setId(id);
    // Without a listener, the first sighting only sets the graphic's id.
    if (qrDetectorListener == null) {
      return;
    }
    qrDetectorListener.onBarcodeDetected(item);
  }

  @Override
  public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
    // The add runs on every update, so a graphic that onMissing took off the overlay returns when
    // the barcode is seen again.
    graphicOverlay.add(qrGraphic);
    qrGraphic.updateItem(item);
  }

  @Override
  public void onMissing(Detector.Detections<Barcode> detectionResults) {
    graphicOverlay.remove(qrGraphic);
  }

  @Override
  public void onDone() {
    graphicOverlay.remove(qrGraphic);
  }
}
