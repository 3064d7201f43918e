/*
 * Pairs the share-list screen with its presenter: the presenter loads pages and accepts or rejects
 * shares, and reports back through the view's callbacks.
 */
package com.mivarex.mira.share;

import android.content.Context;

import com.videogo.app.BaseContract;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.List;

public interface ShareReceiveListContract extends BaseContract {

  public interface ShareListView extends BaseContract.BaseView {
    void showLoadError();
    /**
     * The presenter calls this after an accept and refreshShareList after a reject.
     */
    void updateShareList(List<ShareReceiveInfo> data);
    void showShareList(List<ShareReceiveInfo> data, boolean isLastPage);
    Context getContext();
    void refreshShareList(List<ShareReceiveInfo> data);
  }
  public interface Presenter extends BaseContract.Presenter {
    /**
     * True restarts from the first page; false fetches the next one.
     */
    void loadShares(boolean isRefresh);
    void acceptShare(ShareReceiveInfo info);
    void rejectShare(ShareReceiveInfo info);
  }
}
