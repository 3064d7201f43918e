/*
 * Declares what a playback screen exposes: starting, pausing, resuming and stopping play,
 * snapshots, full-screen switching, a PlayBackEnum play mode, loading, message and error display,
 * progress, speed and volume, and the TextureView and screen frame it renders into.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.TextureView;

import com.mivarex.mira.playback.manager.PlayBackEnum;
import com.mivarex.mira.playback.realplay.ScreenFrameLayout;

public interface PlayBackView {
    void pausePlay();
    void stopPlay();
    void resumePlay();
    void startPlay();
    void snapshot();
    void onFullScreen();
    void exitFullScreen();
    PlayBackEnum getPlayMode();
    void setPlayMode(PlayBackEnum mode);
    boolean isPlaying();
    boolean isFullScreen();
    void showLoading();
    void enableControls();
    void disableControls();
    ScreenFrameLayout getScreenFrame();
    TextureView getTextureView();
    void showSnapshot(Bitmap bitmap);
    void showMessage(String message);
    void showError(String error);
    void setProgress(int progress);
    void setSpeed(float speed);
    int getProgress();
    int getVolume();
}
