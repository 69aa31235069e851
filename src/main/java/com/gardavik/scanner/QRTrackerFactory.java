/*
 * Creates a new tracker and a new QRGraphic for each newly detected barcode. All of them share the
 * same overlay and receive the listener, if one was given.
 */
package com.gardavik.scanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class QRTrackerFactory implements MultiProcessor.Factory<Barcode> {

  public static final String TAG = QRTrackerFactory.class.getName();
  private GraphicOverlay<QRGraphic> graphicOverlay;
  private QRGraphicTracker.QRDetectorListener qrDetectorListener;

  public QRTrackerFactory(GraphicOverlay<QRGraphic> graphicOverlay,
                          QRGraphicTracker.QRDetectorListener qrDetectorListener) {
    this.graphicOverlay = graphicOverlay;
    this.qrDetectorListener = qrDetectorListener;
  }

  @Override
  public Tracker<Barcode> create(Barcode barcode) {
    // Each barcode gets its own graphic, so trackers add and remove graphics on the shared overlay
    // independently.
    QRGraphic qrGraphic = new QRGraphic(graphicOverlay);
    QRGraphicTracker qrGraphicTracker = new QRGraphicTracker(graphicOverlay, qrGraphic);
    if (qrDetectorListener != null) {
      qrGraphicTracker.setDetectorListener(qrDetectorListener);
    }
    return qrGraphicTracker;
  }
}
