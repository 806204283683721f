package com.draderen.core.util;

import android.content.Context;
import android.speech.SpeechRecognizer;

/**
 * Speech input helpers.
 */
public final class SpeechUtils {

    private SpeechUtils() {
    }

    /**
     * True when the device has a speech recognition service.
     */
    public static boolean isSpeechRecognitionAvailable(Context context) {
        return SpeechRecognizer.isRecognitionAvailable(context);
    }
}
