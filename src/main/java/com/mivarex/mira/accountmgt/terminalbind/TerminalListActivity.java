/*
 * The screen has two modes, re-decided by isOverMax() each time it is asked. In normal mode, loads
 * and deletes go through TerminalListPresent, which answers through this class's TerminalListView
 * callbacks. In over-max mode, the screen shows the terminals already held in the
 * TerminalBindState singleton and sends no query. The adapter owns the set of ticked feature
 * codes, which drives the delete button and survives reloads only for codes still listed. Data for
 * the validate screens travels in TerminalBindState fields rather than intent extras. A successful
 * delete posts TerminalBindEvent, which this activity also receives, so it reloads itself.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.LocalInfo;
import unnamed.TerminalBindEvent;
import unnamed.TerminalBindState;

/**
 * The terminals (phones) bound to the account (route /main/terminal/list, from AccountSafeActivity
 * and the login's terminal check): the list comes from TerminalListPresent; ticked phones other than
 * this one are removed with the delete button. When the server asks for a verification code
 * (106004), the contact it names is shown and TerminalValidateCodeGetActivity sends the code.
 * A TerminalBindEvent (a binding changed) loads the list again.
 * Opened by a login refused because the account has its most phones (TerminalBindState.deviceCount 4
 * with overMaxResp), it shows the phones of that answer instead; the ticked ones are kept in
 * TerminalBindState.bindMessage, and TerminalValidateCodeGetActivity/TerminalValidateCompleteActivity
 * log in with a code and remove them.
 */
@Route(path = "/main/terminal/list")
public class TerminalListActivity extends BaseActivity implements TerminalListContract.TerminalListView {

    /**
     * Nothing here assigns these views; they are only used after ButterKnife.bind in onCreate and
     * are released by unbind in onDestroy.
     */
    TitleBar mTitleBar;
    RelativeLayout mDatalayout;
    RelativeLayout mNoDataLayout;
    ImageView mRetryImageview;
    TextView mTerminalDeviceCountTv;
    TextView mTerminalDeviceDeleteTv;
    PullToRefreshListView mTerminalDeviceListview;

    private Unbinder unbinder;
    private TerminalListPresent presenter;
    /**
     * Created with the activity, so deleteChecked and the event handler can reach its checked set
     * before any data arrives.
     */
    private final TerminalAdapter adapter = new TerminalAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_list_page);
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.terminal_manage_title);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTerminalDeviceListview.setAdapter(adapter);
        // Off until a box is ticked; setItems and the box listener keep it equal to
        // !checked.isEmpty().
        mTerminalDeviceDeleteTv.setEnabled(false);
        mTerminalDeviceDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
            }
        });
        mRetryImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.queryTerminalList();
            }
        });
        presenter = new TerminalListPresent(this);
        EventBus.getDefault().register(this);
        // Over-max: the refused login already listed the phones, so they are shown directly and no
        // query is sent.
        if (isOverMax()) {
            showDeviceList(TerminalBindState.getInstance().overMaxResp.terminals);
        } else {
            presenter.queryTerminalList();
        }
    }

    private boolean isOverMax() {
        TerminalBindState state = TerminalBindState.getInstance();
        // Both conditions are needed; showContact writes deviceCount = 1, which turns this false
        // from then on even while overMaxResp stays set.
        return state.deviceCount == 4 && state.overMaxResp != null;
    }

    private void deleteChecked() {
        // Nothing ticked: no request and no navigation.
        if (adapter.checked.isEmpty()) {
            return;
        }
        // Joins the codes with commas in tick order (LinkedHashSet), e.g. ticking A and then B
        // gives "A,B".
        StringBuilder codes = new StringBuilder();
        for (String code : adapter.checked) {
            if (codes.length() > 0) {
                codes.append(',');
            }
            codes.append(code);
        }
        // In over-max mode nothing is deleted here: the codes wait in bindMessage, and the code
        // screen is opened with validate_is_bind false, as showContact also does.
        if (isOverMax()) {
            TerminalBindState.getInstance().bindMessage = codes.toString();
            Intent intent = new Intent(this, TerminalValidateCodeGetActivity.class);
            intent.putExtra("validate_is_bind", false);
            startActivity(intent);
            return;
        }
        // The three empty strings and false are passed as they stand; the answer comes back
        // through this view's callbacks.
        presenter.deleteTerminals(codes.toString(), "", "", "", false);
    }

    @Override
    public void showDeviceList(List<TerminalBindDeviceInfo> deviceInfos) {
        // A null list is treated as empty; the adapter still gets it, so stale rows and ticks go
        // before the no-data layout shows.
        List<TerminalBindDeviceInfo> list = deviceInfos == null ? new ArrayList<TerminalBindDeviceInfo>() : deviceInfos;
        adapter.setItems(list);
        if (list.isEmpty()) {
            mDatalayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        mNoDataLayout.setVisibility(View.GONE);
        mDatalayout.setVisibility(View.VISIBLE);
        // Locale.US keeps the count's digits in ASCII whatever the device language.
        mTerminalDeviceCountTv.setText(String.format(Locale.US, getString(R.string.terminal_device_count), list.size()));
    }

    @Override
    public void loadFailed() {
        mDatalayout.setVisibility(View.GONE);
        mNoDataLayout.setVisibility(View.VISIBLE);
        showToast(R.string.load_fail);
    }

    @Override
    public void onDeleteResult(boolean delete) {
        // The delete flag is not read, so any call counts as success. The posted event reaches
        // this activity's own onEventMainThread, which clears the ticks and reloads, and reaches
        // AccountSafeActivity too.
        showToast(R.string.terminal_delete_success);
        EventBus.getDefault().post(new TerminalBindEvent());
    }

    @Override
    public void showContact(TerminalBindUserInfo userInfo) {
        // The server wants a code before it removes phones: the code goes to this contact.
        final TerminalBindState state = TerminalBindState.getInstance();
        // Setting deviceCount to 1 also makes isOverMax false, so later events reload from the
        // server.
        state.deviceCount = 1;
        // bindAccount takes the contact's type and bindToken its fuzzy contact; null info or null
        // fields give empty strings.
        state.bindAccount = userInfo == null || userInfo.getType() == null ? "" : userInfo.getType();
        state.bindToken = userInfo == null || userInfo.getFuzzyContact() == null ? "" : userInfo.getFuzzyContact();
        // Only the type "PHONE" picks the phone hint; any other type, including empty, gets the
        // mail hint, and the contact is formatted into it.
        String hint = String.format(Locale.US, getString("PHONE".equals(state.bindAccount)
                ? R.string.terminal_validate_dialog_phone_hint : R.string.terminal_validate_dialog_mail_hint), state.bindToken);
        // Cancel only closes the dialog; confirm opens the code screen and leaves the list and
        // ticks as they are.
        new AlertDialog.Builder(this)
                .setMessage(hint)
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setPositiveButton(R.string.terminal_validate_dialog_confirm, (dialog, which) -> {
                    Intent intent = new Intent(TerminalListActivity.this, TerminalValidateCodeGetActivity.class);
                    intent.putExtra("validate_is_bind", false);
                    startActivity(intent);
                })
                .show();
    }

    @Override
    public void showDeleteFailed() {
        showToast(R.string.terminal_delete_fail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalBindEvent event) {
        // Over-max mode ignores events, which keeps the stored list and the user's ticks.
        if (isOverMax()) {
            return;
        }
        // Ticks are cleared before the reload so that no selection outlives a change of binding.
        adapter.checked.clear();
        presenter.queryTerminalList();
    }

    @Override
    protected void onDestroy() {
        // Unregister first so that no event reaches the presenter or the views after unbind.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /** Rows: the phone's name and bind time; a tick box on every phone but this one. */
    private class TerminalAdapter extends BaseAdapter {
        private List<TerminalBindDeviceInfo> items = new ArrayList<>();
        /**
         * Holds feature codes, not positions, so ticks follow a phone across reloads and reorders;
         * the insertion order gives the joined delete string.
         */
        final Set<String> checked = new LinkedHashSet<>();

        void setItems(List<TerminalBindDeviceInfo> list) {
            items = list;
            // Drops ticks for phones no longer listed, e.g. ticked {A,B} with a new list [B,C]
            // leaves {B}, and the button stays enabled.
            checked.retainAll(codes(list));
            mTerminalDeviceDeleteTv.setEnabled(!checked.isEmpty());
            notifyDataSetChanged();
        }

        private Set<String> codes(List<TerminalBindDeviceInfo> list) {
            Set<String> out = new LinkedHashSet<>();
            for (TerminalBindDeviceInfo info : list) {
                out.add(info.featureCode);
            }
            return out;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TerminalBindDeviceInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.account_terminal_list_item, parent, false);
            final TerminalBindDeviceInfo info = getItem(position);
            // A row is this phone when its featureCode equals the local hardware code; a null
            // featureCode never matches.
            boolean self = info.featureCode != null && info.featureCode.equals(LocalInfo.getInstance().getHardwareCode());
            ((TextView) view.findViewById(R.id.terminal_name_tv)).setText(self
                    ? info.cuName + " " + getString(R.string.terminal_this_phone) : info.cuName);
            ((TextView) view.findViewById(R.id.terminal_time_tv)).setText(info.bindTime);
            CheckBox box = (CheckBox) view.findViewById(R.id.terminal_check_cb);
            // The old listener must go before setChecked; otherwise a recycled view would fire the
            // previous row's listener and tick or untick the wrong code.
            box.setOnCheckedChangeListener(null);
            // INVISIBLE rather than GONE keeps the row layout the same; with its box hidden, this
            // phone cannot be ticked from the list.
            box.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
            box.setChecked(checked.contains(info.featureCode));
            // The lambda captures this row's info, so the set changes by code, whatever position
            // the view is later reused for.
            box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    checked.add(info.featureCode);
                } else {
                    checked.remove(info.featureCode);
                }
                mTerminalDeviceDeleteTv.setEnabled(!checked.isEmpty());
            });
            return view;
        }
    }
}
