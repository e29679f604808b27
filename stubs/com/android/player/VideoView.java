// Stand-in for the app maker's video player view (not public): keeps the source and settings, decodes no video.
package com.android.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.view.View;

public class VideoView extends View {
    private Object source;
    private int zoomModel;
    private boolean loop;
    private boolean mute;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public void setDataSource(String url) {
        source = url;
    }

    public void setDataSource(AssetFileDescriptor descriptor) {
        source = descriptor;
    }

    public void setZoomModel(int zoomModel) {
        this.zoomModel = zoomModel;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSoundMute(boolean mute) {
        this.mute = mute;
    }

    /** Start. */
    public void e() {
        playing = source != null;
    }

    /** Stop and release. */
    public void f() {
        playing = false;
        source = null;
    }
}
