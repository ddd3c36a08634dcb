// Stand-in for ExoMedia (com.devbrackets.android.exomedia), not usable here (5.0.0 only, needs androidx.media3): hands on to android.widget.VideoView.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {

    void onCompletion();
}
