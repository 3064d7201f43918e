/*
 * Shows the arm and alarm status of one alarm-hub subsystem and passes taps to a
 * SubSystemPresenter that onCreate builds from the fragment arguments. The presenter drives the
 * screen through showStatus, showSubsystemName and showSubsystems. showStatus keeps the last
 * response so onSaveInstanceState can write id, arming and alarm, and onCreateView reads them back
 * to redraw the status. showSubsystems builds a zone list dialog whose buttons call
 * presenter.checkFaults. A Handler dismisses that dialog after a minute, unless onDestroy clears
 * the pending message first.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;
import com.videogo.pre.http.bean.isapi.constant.ArmWay;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.Logger2;

@Deprecated
public class SubSystemFragment extends BaseAxiomFragment implements View.OnClickListener, SubSystemContract.View2 {
    private static final String TAG = SubSystemFragment.class.getSimpleName();

    public SubSystemFragment() {
    }

    /**
     * The two argument keys must match the ones onCreate reads. A fragment made with the public
     * constructor and no arguments passes a null device id and subsystem 0 to its presenter.
     */
    public static SubSystemFragment newInstance(String deviceId, int subsystemId) {
        SubSystemFragment fragment = new SubSystemFragment();
        Bundle args = new Bundle();
        args.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
        args.putInt("subsystem_id", subsystemId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach and used by the dp-to-pixel conversions in onCreateView.
     */
    private Context context;
    private String deviceId;
    private int subsystemId;
    /**
     * Last status given to showStatus. It stays null until the first call, and until then
     * onSaveInstanceState writes nothing.
     */
    private SubSysStatusResp statusResp;
    private SubSystemPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            deviceId = args.getString("com.videogo.EXTRA_DEVICE_ID");
            subsystemId = args.getInt("subsystem_id");
        }

        // The presenter is created once per fragment instance with whatever id values the
        // arguments held. It must exist before any click or dialog button reaches it.
        presenter = new SubSystemPresenter(getContext(), this, deviceId, subsystemId);

        Logger2.log(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending auto-dismiss message so the handler does not reach alarmDialog after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        Logger2.log(TAG, "onDestroy");
    }

    private View rootView;
    private ImageView ivArmStatus;
    private ImageView ivClearAlarm;
    private AnimationDrawable alarmAnimation;
    private ImageView ivAlarming;
    private TextView tvArmOutside;
    private TextView tvArmHome;
    private TextView tvArmRemoval;
    private TextView tvAlarming;
    private ImageView ivMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and adjusted only the first time. Later calls return the
        // same rootView, so listeners and margins are not applied twice, and the margins follow
        // the orientation at first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_axiom_subsystem, container, false);

            ivArmStatus = rootView.findViewById(R.id.iv_arm_status);
            ivClearAlarm = rootView.findViewById(R.id.iv_clear_alarm);
            ivMore = rootView.findViewById(R.id.iv_more);
            tvArmOutside = rootView.findViewById(R.id.tv_arm_outside);
            tvArmHome = rootView.findViewById(R.id.tv_arm_home);
            tvArmRemoval = rootView.findViewById(R.id.tv_arm_removal);
            tvAlarming = rootView.findViewById(R.id.tv_alarming);
            ivAlarming = rootView.findViewById(R.id.iv_alarming);

            ivClearAlarm.setOnClickListener(this);
            ivMore.setOnClickListener(this);
            tvArmOutside.setOnClickListener(this);
            tvArmHome.setOnClickListener(this);
            tvArmRemoval.setOnClickListener(this);
            ivAlarming.setOnClickListener(this);

            // The cast requires iv_alarming to have an animation-list background in the layout.
            // showStatus starts and stops this drawable.
            alarmAnimation = (AnimationDrawable) ivAlarming.getBackground();
            // In landscape the arm status icon gets a 90dp top margin and the two alarm icons get
            // 50dp. The casts require RelativeLayout parents.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivArmStatus.getLayoutParams();
                lp.topMargin = Utils.dp2px(context, 90);
                ivArmStatus.setLayoutParams(lp);

                lp = (RelativeLayout.LayoutParams) ivClearAlarm.getLayoutParams();
                lp.topMargin = Utils.dp2px(context, 50);
                ivClearAlarm.setLayoutParams(lp);

                lp = (RelativeLayout.LayoutParams) ivAlarming.getLayoutParams();
                lp.topMargin = Utils.dp2px(context, 50);
                ivAlarming.setLayoutParams(lp);
            }
        }

        // Rebuilds a status from the keys written by onSaveInstanceState. If those keys were never
        // written, the Bundle defaults apply (id 0, arming null, alarm false), and the non-alarm
        // state is drawn.
        if (savedInstanceState != null) {
            SubSysStatusResp resp = new SubSysStatusResp();
            resp.id = savedInstanceState.getInt("id");
            resp.arming = savedInstanceState.getString("arming");
            resp.alarm = savedInstanceState.getBoolean("alarm");
            showStatus(resp);
        }

        Logger2.log(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the first showStatus call nothing is saved, so a later restore falls back to the
        // Bundle defaults.
        if (statusResp != null) {
            outState.putInt("id", statusResp.id);
            outState.putString("arming", statusResp.arming);
            outState.putBoolean("alarm", statusResp.alarm);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.log(TAG, "onDestroyView");
    }

    /**
     * Requires onCreateView to have run, since every view field and alarmAnimation is set there.
     * While alarming, the clear-alarm icon turns INVISIBLE and keeps its space. Otherwise the
     * alarming icon and text turn GONE. The isRunning checks stop repeated calls from restarting
     * or re-stopping the animation.
     */
    public final void showStatus(SubSysStatusResp resp) {
        statusResp = resp;
        boolean isAlarm = resp.alarm;
        if (isAlarm) {
            ivAlarming.setVisibility(View.VISIBLE);
            ivClearAlarm.setVisibility(View.INVISIBLE);
            tvAlarming.setVisibility(View.VISIBLE);
            if (!alarmAnimation.isRunning()) {
                alarmAnimation.start();
            }
        } else {
            ivClearAlarm.setVisibility(View.VISIBLE);
            ivAlarming.setVisibility(View.GONE);
            tvAlarming.setVisibility(View.GONE);
            if (alarmAnimation.isRunning()) {
                alarmAnimation.stop();
            }
        }

        showSubsystemName(resp.arming);
    }

    @Override
    public final void showSubsystemName(String arming) {
        // Exactly one of the three arm texts is left selected, and the status icon matches it. A
        // null result from getArmWay is drawn the same as disarm.
        ArmWay armWay = ArmWay.getArmWay(arming);
        if (armWay != null) {
            switch (armWay) {
                case AWAY:
                    // 外出布防
                    ivArmStatus.setImageResource(R.drawable.arm_outside);
                    tvArmOutside.setSelected(true);
                    tvArmHome.setSelected(false);
                    tvArmRemoval.setSelected(false);
                    break;
                case STAY:
                    // 在家布防
                    ivArmStatus.setImageResource(R.drawable.arm_home);
                    tvArmHome.setSelected(true);
                    tvArmOutside.setSelected(false);
                    tvArmRemoval.setSelected(false);
                    break;
                case DISARM:
                    // 撤防
                    ivArmStatus.setImageResource(R.drawable.arm_removal);
                    tvArmRemoval.setSelected(true);
                    tvArmOutside.setSelected(false);
                    tvArmHome.setSelected(false);
                    break;
            }
        } else {
            // 撤防
            ivArmStatus.setImageResource(R.drawable.arm_removal);
            tvArmRemoval.setSelected(true);
            tvArmHome.setSelected(false);
            tvArmOutside.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clicked view's id is passed on; the presenter decides what each of the six
        // registered views does.
        presenter.onClick(v.getId());
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (alarmDialog != null && alarmDialog.isShowing()) {
                alarmDialog.dismiss();
            }
        }
    };

    /**
     * Holds the most recent dialog built by showSubsystems; the delayed message only ever
     * dismisses this one.
     */
    private AlertDialog alarmDialog;

    @Override
    public final void showSubsystems(List<String> zones, boolean hasUnNormaltSubsystem) {
        StringBuilder sb = new StringBuilder();
        // At most ten zones are joined with ", ". For 12 zones, the first ten are joined and "..."
        // is appended straight after the tenth, with no separator.
        for (int i = 0; i < zones.size() && i != 10 /* 只显示10条 */; i++) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(zones.get(i));
        }

        if (zones.size() > 10) {
            sb.append("...");
        }

        // With an abnormal subsystem the tip goes on its own line, with the CR-LF added only when
        // zone text came first. The dialog then offers confirm, which calls checkFaults(true), and
        // cancel, which calls checkFaults(false).
        if (hasUnNormaltSubsystem) {
            if (sb.length() > 0) {
                sb.append("\r\n");
            }
            sb.append(getString(R.string.continue_arm_tip));
            alarmDialog = new AlertDialog.Builder(getContext())
                    .setMessage(sb.toString())
                    .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            presenter.checkFaults(true);
                        }
                    })
                    .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            presenter.checkFaults(false);
                        }
                    })
                    .setCancelable(false)
                    .create();
        } else {
            // Otherwise the only button is labelled cancel and reports checkFaults(false).
            alarmDialog = new AlertDialog.Builder(getContext())
                    .setMessage(sb.toString())
                    .setPositiveButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            presenter.checkFaults(false);
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        // Neither back nor an outside tap closes the dialog, so it ends only through a button or
        // the timed dismissal.
        alarmDialog.setCanceledOnTouchOutside(false);
        alarmDialog.show();

        // dismiss the dialog automatically after one minute
        handler.removeCallbacksAndMessages(null);
        // Clearing older messages first gives each new dialog a full 60000 ms, instead of letting
        // a timer left from an earlier dialog close it.
        handler.sendEmptyMessageDelayed(0, 60000);
    }
}
