/*
 * Hosts the three bottom tabs. Each tab's page is created by class name the first time it is shown
 * and kept hidden afterwards. switchTab is the only path that changes the shown page and
 * currentTab. The tab index comes from saved state, the launch intent or a new intent, and an
 * out-of-range index falls back to the device list. EventBus events bring back the device list,
 * rebuild the pages after login, close the screen on logout and update the message badge, and the
 * screen is entered in ActivityStack while it lives.
 */
package com.mivarex.mira.main;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.ApplicaitonService;
import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.RefreshSessionExpireEvent;
import com.videogo.eventbus.UnreadMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.DeviceChangedEvent;
import unnamed.MainTabEvent;
import unnamed.OperationCallback;
import unnamed.StoragePermissionChecker;

/**
 * The main screen after login: a bottom bar with the device list, the messages and the "Me" tab,
 * each a page of its own part. Listens for the unread message count (shown on the message tab),
 * login, logout, an expired session and device changes.
 */
@Route(path = "/main/home/tab")
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainTabActivity";

    /** Intent extra: index of the tab to show (TAB_HOME, TAB_MESSAGE, TAB_ME). */
    public static final String EXTRA_TAB_INDEX = "tab_index";

    /**
     * Tab indexes. Each is a position in both TAB_PAGES and tabViews, so the two arrays must stay
     * the same length.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_ME = 2;

    /** The page of each tab, by class name: each belongs to another part of the app. */
    static final String[] TAB_PAGES = {
            "com.mivarex.mira.cameralist.home.HomeChannelListFragment",
            "com.mivarex.mira.message.MessageTabFragment",
            "com.mivarex.mira.localmgt.main.LocalMgtFragment",
    };

    private View navBar;
    private TextView[] tabViews;
    private TextView messageBadge;
    /**
     * -1 until the first switchTab, which onCreate always makes.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_page);
        navBar = findViewById(R.id.main_tab_bar);
        // The order must match TAB_PAGES, because switchTab uses one index for both arrays.
        tabViews = new TextView[] {
                (TextView) findViewById(R.id.main_tab_home),
                (TextView) findViewById(R.id.main_tab_message),
                (TextView) findViewById(R.id.main_tab_me),
        };
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        messageBadge = (TextView) findViewById(R.id.main_tab_message_count);
        // The badge starts hidden. A sticky unread event delivered on register sets the real
        // count.
        showUnreadCount(0);

        // Saved state wins over the launch intent, so recreation keeps the tab the user was on.
        int tab = savedInstanceState != null ? savedInstanceState.getInt(EXTRA_TAB_INDEX, TAB_HOME)
                : getIntent().getIntExtra(EXTRA_TAB_INDEX, TAB_HOME);
        switchTab(tab);
        // Registered after the first switchTab, so a sticky event delivered now finds the views
        // and a page already in place.
        EventBus.getDefault().register(this);
        ActivityStack.getInstance().mainActivity = this;
        // Without storage at the app's start its services (the React Native bundles) were not set
        // up: this screen asks for it and sets them up once it is granted.
        if (isNeedRequestPermission() && !StoragePermissionChecker.isStoragePermissionGranted()) {
            // Read and write storage are requested together, and the setup lives in
            // StorageGranted.onStart.
            checkAndRequestPermission(new StorageGranted(), Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private final class StorageGranted implements OperationCallback {
        @Override
        public void onStart() {
            // Rechecks storage, then starts the app service it gets through ARouter's path.
            StoragePermissionChecker.checkStoragePermissions(MainTabActivity.this);
            ((ApplicaitonService) ARouter.getInstance().build("/common/application/service").navigation()).initApp();
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // A new intent without the extra leaves the current tab as it is.
        if (intent != null && intent.hasExtra(EXTRA_TAB_INDEX)) {
            switchTab(intent.getIntExtra(EXTRA_TAB_INDEX, TAB_HOME));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back under the same key the intent uses.
        outState.putInt(EXTRA_TAB_INDEX, currentTab);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points here, so a newer main screen registered in the meantime
        // is kept.
        if (ActivityStack.getInstance().mainActivity == this) {
            ActivityStack.getInstance().mainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to its index. Views not in tabViews are ignored.
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                switchTab(i);
                return;
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the page of tab index (out of range: the device list). A page is made on its first
     * showing and kept (hidden) while another tab is shown.
     */
    public void switchTab(int index) {
        // For example, 5 or -1 becomes TAB_HOME, so a stale index from an intent or from saved
        // state cannot crash.
        if (index < 0 || index >= TAB_PAGES.length) {
            index = TAB_HOME;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_PAGES.length; i++) {
            // Pages are found by tag, so each tab holds at most one page, even across recreation.
            Fragment page = fm.findFragmentByTag(tag(i));
            if (i == index) {
                if (page == null) {
                    page = newPage(i);
                    // A class that cannot be created leaves the tab empty but still selected.
                    if (page != null) {
                        ft.add(R.id.main_tab_content, page, tag(i));
                    }
                } else {
                    ft.show(page);
                }
            } else if (page != null) {
                // Hidden, not removed, so each page keeps its state between tab switches.
                ft.hide(page);
            }
            tabViews[i].setSelected(i == index);
        }
        // Committed at once so that the next findFragmentByTag sees the change. Allowing state
        // loss lets event handlers switch tabs after the state was saved.
        ft.commitNowAllowingStateLoss();
        currentTab = index;
    }

    /** The page of tab i; a tab whose page is not in this build stays empty. */
    private Fragment newPage(int i) {
        try {
            // Fragment.instantiate builds the page from its class name with the no-argument
            // constructor.
            return Fragment.instantiate(this, TAB_PAGES[i]);
        } catch (Fragment.InstantiationException e) {
            Log.w(TAG, "no page for tab " + i + ": " + TAB_PAGES[i]);
            return null;
        }
    }

    private static String tag(int i) {
        // For example, "main_tab_1" for the message tab.
        return "main_tab_" + i;
    }

    /** Shows or hides the bottom bar (the message tab hides it while it edits its list). */
    public void setNavBarVisible(boolean visible) {
        // GONE, unlike INVISIBLE, frees the bar's space in the layout.
        navBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Unread count on the message tab: hidden at 0, "99+" above 99. */
    void showUnreadCount(int count) {
        if (count <= 0) {
            messageBadge.setVisibility(View.GONE);
        } else {
            // For example, 99 shows "99" and 100 shows "99+".
            messageBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            messageBadge.setVisibility(View.VISIBLE);
        }
    }

    /** Drops the pages so that each is made anew (for the user now logged in) when shown. */
    private void reloadPages() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_PAGES.length; i++) {
            Fragment page = fm.findFragmentByTag(tag(i));
            if (page != null) {
                // Only the fragments are removed. currentTab is kept, so the same tab comes back.
                ft.remove(page);
            }
        }
        // Must finish before switchTab, which would otherwise still find the old pages by tag.
        ft.commitNowAllowingStateLoss();
        switchTab(currentTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UnreadMessageEvent event) {
        // A null count is treated as 0, which hides the badge.
        showUnreadCount(event.getMsgCount() == null ? 0 : event.getMsgCount().getTotalCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        reloadPages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshSessionExpireEvent event) {
        ActivityUtils.handleSessionExpired(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        // Logout closes the whole tab screen, and onDestroy then unregisters it.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabEvent event) {
        // This event and DeviceDoneEvent both bring the device list to the front.
        switchTab(TAB_HOME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceDoneEvent event) {
        switchTab(TAB_HOME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceChangedEvent event) {
        Fragment home = getSupportFragmentManager().findFragmentByTag(tag(TAB_HOME));
        // The list is left in place while it is the shown tab. Only a hidden list is removed here.
        if (home != null && currentTab != TAB_HOME) {
            // the device list is made anew when it is shown next
            getSupportFragmentManager().beginTransaction().remove(home).commitNowAllowingStateLoss();
        }
    }
}
