package com.zxing.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner that the start page starts through IntentIntegrator.
 */
public class CaptureActivityAnyOrientation extends CaptureActivity {
}
