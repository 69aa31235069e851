package com.gardavik.scanner;

/**
 * Scans any barcode (government ids and royalty slips print 1D and PDF417 codes) with the same
 * screen, extras and result as QRScannerActivity, whose detector already reads every format.
 */
public class BarcodeScannerActivity extends QRScannerActivity {
}
