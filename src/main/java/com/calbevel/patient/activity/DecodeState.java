/*
 * Decode states of QCodeCaptureHandler; only SUCCESS lets restartPreviewAndDecode request a frame.
 */
package com.calbevel.patient.activity;

enum DecodeState
{
    PREVIEW,
    SUCCESS,
    DONE
}
