/*
 * Declares what a playback control panel offers: lifecycle hooks, showing and hiding controls,
 * text, title, tip and date display, enable, loading and sound flags, speed selection, remote file
 * search and time-bar scrolling, and binding, attaching and detaching BasePlayBackControl
 * instances. It holds no code of its own, so every behaviour, including what the values from
 * getMode, getStatus and isSupported mean, comes from its implementations.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.mivarex.mira.playback.manager.BasePlayBackControl;
import com.mivarex.mira.playback.widget.CommonPromptManager;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.util.Calendar;

public interface PlayBackPanel {
    void init();
    void clearCache();
    void onPause();
    void onResume();
    void onDestroy();
    void hideControls();
    void showControls();
    void refresh();
    int getMode();
    int getStatus();
    boolean isBusy();
    void updateUi();
    void release();
    boolean isSupported(int value);
    Calendar getCalendarFor(BasePlayBackControl control);
    void setFileSearch(RemoteFileSearch fileSearch);
    void setScrollListener(TimeBarHorizontalScrollView.TimeScrollListener listener);
    void setPromptListener(CommonPromptManager.PromptListener listener);
    int getCurrentIndex();
    CommonPromptManager getPromptManager();
    void setSoundEnabled(boolean enabled);
    void setEnabled(boolean enabled);
    void setLoading(boolean loading);
    void showText(String text);
    void showTitle(String title);
    void showTip(String tip);
    void showDate(String date);
    void scrollToStart();
    void setSpeedIndex(int index);
    void cancelTasks();
    void searchFilesFrom(RemoteFileSearch fileSearch, long time);
    void bindControl(int index, BasePlayBackControl control);
    void onBind(BasePlayBackControl control);
    void attachControl(BasePlayBackControl control);
    void onStart();
    void onStop();
    void onUnbind(BasePlayBackControl control);
    void detachControl(BasePlayBackControl control);
    View getContentView();
    void onConfigurationChanged(Configuration configuration, BasePlayBackControl control);
}
