/*
 * Screen that lists shares received by the user and lets each row be accepted or rejected. The
 * activity is the view half of ShareReceiveListContract: onCreate wires the pull-to-refresh list,
 * the adapter and a presenter, then asks for page 0. The presenter answers through showShareList,
 * showLoadError, updateShareList and refreshShareList, which switch a three-state panel (progress,
 * retry, empty) and the list's pull mode. Back navigation depends on whether the launching intent
 * carried the inner push flag.
 */
package com.mivarex.mira.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.IPullToRefresh;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshBase;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshFooter;
import com.mivarex.mira.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.share.ShareReceiveInfo;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.LoadingLayout;
import unnamed.ShareReceiveListAdapter;

@Route(path = "/share/shareReceiveListActivity")
public class ShareReceiveListActivity extends BaseActivity implements ShareReceiveListAdapter.ShareReceiveListAdapterListener, View.OnClickListener
    , IPullToRefresh.OnRefreshListener<ListView>,ShareReceiveListContract.ShareListView {

    /**
     * Its listener is this activity, so accept and reject taps on a row arrive in acceptShare and
     * rejectShare below.
     */
    private ShareReceiveListAdapter adapter;
    @BindView(R.id.myPullRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * These three views sit inside one inflated panel that is set as the list's empty view, so
     * whichever is visible only shows while the adapter has no rows.
     */
    private View progressView;
    private View retryView;
    private View retryButton;
    private View emptyView;
    private ShareReceiveListContract.Presenter presenter;

    /* 0 - opened with the inner push flag;
     * 1 - opened otherwise, back also leads to the main page.
     */
    private int pushSource = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_receive_list_page);
        // Must run before the list and title bar are used below, since binding is what assigns
        // those fields.
        ButterKnife.bind(this);
        // Created before loadShares is called and before the list has any data.
        presenter = new ShareReceiveListPresenter(this);

        pullToRefreshListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public final LoadingLayout createLoadingLayout(Context context, boolean headerOrFooter) {
                // True builds the header used by pull-from-start (no time shown); false builds the
                // footer used for loading more.
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME);
                } else {
                    return new PullToRefreshFooter(context, PullToRefreshFooter.Style.MORE);
                }
            }
        });
        // Pulling stays off until the first response arrives; showShareList then picks
        // PULL_FROM_START or BOTH.
        pullToRefreshListView.setMode(IPullToRefresh.Mode.DISABLED);
        pullToRefreshListView.setOnRefreshListener(this);

        titleBar.setTitle(R.string.other_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        this.adapter = new ShareReceiveListAdapter(this);
        // Without this the adapter's accept and reject callbacks would have no receiver.
        this.adapter.listener = this;
        pullToRefreshListView.setAdapter(adapter);

        // Inflated with no parent because the list, through setEmptyView, decides when to show it.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.share_receive_list_empty_page, null);
        progressView = emptyView.findViewById(R.id.progress);
        retryView = emptyView.findViewById(R.id.retry);
        retryButton = emptyView.findViewById(R.id.btnRetry);
        this.emptyView = emptyView.findViewById(R.id.empty);
        retryButton.setOnClickListener(this);
        // Starts in the loading state, matching the request sent just below.
        progressView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        pullToRefreshListView.setEmptyView(emptyView);

        // True resets the presenter to page 0.
        presenter.loadShares(true);

        Intent intent = getIntent();
        // Only onBackPressed reads pushSource; any intent without the flag, including a plain
        // launch, counts as source 1.
        if(intent.hasExtra("deviceSharePushInnerFlag")){
            pushSource = 0;
        }else{
            pushSource = 1;
        }
    }

    @Override
    public final void acceptShare(ShareReceiveInfo info) {
        if(info != null) {
            presenter.acceptShare(info);
        }
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isHeader) {
        presenter.loadShares(isHeader);
    }

    @Override
    public final void rejectShare(ShareReceiveInfo info) {
        if(info != null) {
            presenter.rejectShare(info);
        }
    }

    @Override
    public final void showLoadError() {
        // Stops the pull animation and shows the retry state; the retry view is only seen when no
        // rows are loaded.
        this.pullToRefreshListView.onRefreshComplete();
        this.progressView.setVisibility(View.GONE);
        this.retryView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void showShareList(List<ShareReceiveInfo> data, boolean isLastPage) {
        this.progressView.setVisibility(View.GONE);
        this.retryView.setVisibility(View.GONE);
        // The empty message is made visible here, but the list shows it only when the result has
        // no rows.
        this.emptyView.setVisibility(View.VISIBLE);
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        this.pullToRefreshListView.onRefreshComplete();
        // When the server reports the last page, only pulling from the start stays possible;
        // otherwise pulling up for more is enabled too.
        if (isLastPage) {
            this.pullToRefreshListView.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        } else {
            this.pullToRefreshListView.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    @Override
    public final void updateShareList(List<ShareReceiveInfo> data) {
        this.adapter.setData(data);
        this.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RefreshChannelListViewEvent());
    }

    @Override
    public final void refreshShareList(List<ShareReceiveInfo> data) {
        this.adapter.setData(data);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        this.pullToRefreshListView.setMode(IPullToRefresh.Mode.DISABLED);
        this.progressView.setVisibility(View.VISIBLE);
        this.retryView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.presenter.loadShares(true);
    }

    @Override
    public void onBackPressed() {
        // Source 1 opens the main page first, then the activity closes as usual.
        if(this.pushSource == 1){
            ActivityUtils.goToMainPage(this);
        }
        super.onBackPressed();
    }
}
