/*
 * Wraps one context so the system click sound can be played on demand, and offers a static short
 * toast that takes its own context instead of the wrapped one.
 */
package com.vallevio.photo.Utilities;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

public class Util {
    private final Context context;

    public Util(Context context) {
        this.context = context;
    }

    /** Plays the system's click sound. */
    public void btnClickSound() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
