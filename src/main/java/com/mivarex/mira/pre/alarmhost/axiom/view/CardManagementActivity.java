/*
 * Shows the alarm hub's access cards in a list and lets the user reload them, open one card's
 * settings, or start adding a card. A CardManagementPresenter does the fetching and calls back
 * into showCards when cards arrive, or into showLoading when loading fails; this activity only
 * switches which views are visible. Adding a card is gated by two permission flags read from the
 * AxiomHubDataManager singleton. The add screen it opens depends on the hub model, card type
 * support and the user role. Returning from a card's settings with RESULT_OK, or receiving a
 * RefreshCardEvent, starts a fresh reload.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.setting.ExtDeviceSettingActivity;
import com.mivarex.mira.pre.alarmhost.axiom.setting.SelectCardTypeActivity;
import com.videogo.eventbus.RefreshCardEvent;
import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo;
import com.videogo.widget.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CardListAdapter;
import unnamed.AxiomHubDataManager;
import org.greenrobot.eventbus.Subscribe;
public class CardManagementActivity extends BaseAxiomActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CardManagementContract.CardView {

    @BindView(value = R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(value = R.id.ly_card)
    LinearLayout mLyCard;
    @BindView(value = R.id.rly_add_card)
    RelativeLayout mRlyAdd;
    @BindView(value = R.id.lv_card)
    ListView mLvCard;
    @BindView(value = R.id.btn_load)
    ImageButton mBtnLoad;
    @BindView(value = R.id.btn_add)
    ImageButton mBtnAdd;
    @BindView(value = R.id.tv_tip)
    TextView mTvTip;

    /**
     * Copied from the hub settings in onCreate; together with fullPermission it decides whether
     * adding a card is refused with a toast.
     */
    private boolean limitedPermission;
    private boolean fullPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the screen is locked to portrait from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_management);
        // Must follow setContentView, since the bindings look up views in the inflated layout.
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.card_management);
        mTitleBar.addBackButton();
        mLvCard.setOnItemClickListener(this);
        mBtnLoad.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mRlyAdd.setOnClickListener(this);
        AxiomHubDataManager settings = AxiomHubDataManager.getInstance();
        limitedPermission = settings.permissionLimited;
        // The presenter gets this activity both as its view and as its Context; reload shows a
        // waiting dialog and starts the network requests.
        presenter = new CardManagementPresenter(this, this);
        presenter.reload();
        fullPermission = settings.hasPermission;
        // Paired with the unregister in onDestroy, so refresh events reach the activity only while
        // it is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private CardListAdapter cardAdapter;
    private CardManagementPresenter presenter;

    /**
     * An empty list hides the list and the reload button and shows the add button with the no-card
     * tip; otherwise only the list stays visible.
     */
    @Override
    public void showCards(List<CardInfo> cards) {
        if (cards.isEmpty()) {
            mLyCard.setVisibility(View.GONE);
            mBtnLoad.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(R.string.no_card_tip);
        } else {
            mLyCard.setVisibility(View.VISIBLE);
            mBtnLoad.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
        }
        // The adapter is created once; later calls just notify it, because the presenter passes
        // the same list instance each time, cleared and refilled in place.
        if (cardAdapter == null) {
            cardAdapter = new CardListAdapter(cards, this);
            mLvCard.setAdapter(cardAdapter);
        } else {
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the failure state: hides the list and the add button, and shows the reload button with
     * the load-failure tip.
     */
    @Override
    public void showLoading() {
        mLyCard.setVisibility(View.GONE);
        mBtnAdd.setVisibility(View.GONE);
        mBtnLoad.setVisibility(View.VISIBLE);
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.load_fail);
    }

    @Override
    public void onClick(View v) {
        // The add button and the add-card row both open the same add flow; the reload button
        // re-runs both requests.
        if (v.getId() == R.id.btn_add) {
            hideLoading();
        } else if (v.getId() == R.id.btn_load) {
            presenter.reload();
        } else if (v.getId() == R.id.rly_add_card) {
            hideLoading();
        }
    }

    /**
     * Starts the add-card flow. It is refused only when the limited flag is set and the full flag
     * is not; for example limited=true, full=false gives the toast, while limited=true, full=true
     * proceeds.
     */
    private void hideLoading() {
        if (limitedPermission && !fullPermission) {
            showToast(R.string.no_permission);
        } else {
            AxiomHubDataManager settings = AxiomHubDataManager.getInstance();
            // Hubs whose model equals "SCPPHA" add cards through the wireless receiver list
            // instead of the card screens.
            if (TextUtils.equals(settings.getHubModel(), "SCPPHA")) {
                Intent intent = new Intent(this, WirelessRecvListActivity.class);
                intent.putExtra("add_type", 2);
                startActivity(intent);
            } else {
                // Card type selection is offered only when the hub supports card types and the
                // role is not "setter"; otherwise the keyfob and card add screen opens directly.
                if (settings.supportCardType && !TextUtils.equals(settings.role, "setter")) {
                    Intent intent = new Intent(this, SelectCardTypeActivity.class);
                    intent.putExtra("card_from_key", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AddCardKeyfobActivity.class);
                    intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 2);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the presenter's cards list, which is the list backing the adapter, so
        // the tapped row maps to the same card.
        CardManagementPresenter cardPresenter = this.presenter;
        AxiomExtDeviceInfo info = AxiomExtDeviceInfo.copyFromCard(cardPresenter.cards.get(position));
        Intent intent = new Intent(cardPresenter.context, ExtDeviceSettingActivity.class);
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", info);
        ((Activity) cardPresenter.context).startActivityForResult(intent, REQUEST_ACCESS);
    }

    /**
     * Request code for the card settings screen; a RESULT_OK back from it leads to a reload of the
     * list.
     */
    private static final int REQUEST_ACCESS = 1061;
    private static final int CARD_FROM_KEY = 1062;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCESS) {
            if (resultCode == RESULT_OK) {
                presenter.reload();
            }
        } else if (requestCode == CARD_FROM_KEY && resultCode == RESULT_OK) {
            presenter.reload();
        }
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshCardEvent event) {
        presenter.reload();
    }
}
