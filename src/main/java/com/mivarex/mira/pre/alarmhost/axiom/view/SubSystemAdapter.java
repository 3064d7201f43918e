/*
 * Pages through subsystems, one SubSystemFragment for each entry in statuses. Fragments are cached
 * by position, and pendingUpdates holds one flag per position. After setAllPending(true), the next
 * getItem call for a cached fragment pushes the current status into it and clears that flag.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.videogo.pre.http.bean.isapi.SubSysStatusResp;

import java.util.ArrayList;
import java.util.List;

public class SubSystemAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<>();

    List<SubSysStatusResp> statuses;

    List<Boolean> pendingUpdates = new ArrayList<>();

    private String deviceSerial;

    public SubSystemAdapter(FragmentManager fm, String masterSerial, List<SubSysStatusResp> subSysStatusList) {
        super(fm);
        statuses = subSysStatusList;
        deviceSerial = masterSerial;
        // Gives pendingUpdates one entry per status, all false. getItem reads the flag by
        // position, so each page needs an entry.
        setAllPending(false);
    }

    @Override
    public Fragment getItem(int position) {
        boolean pending;
        SubSystemFragment fragment;
        if (position < fragments.size() && fragments.get(position) != null) {
            pending = pendingUpdates.get(position);
            fragment = (SubSystemFragment) fragments.get(position);
            // A cached fragment receives the status only when its flag is set, and the flag is
            // cleared so the same status is not pushed twice.
            if (pending) {
                fragment.showStatus(statuses.get(position));
                pendingUpdates.set(position, false);
            }
            return fragment;
        } else {
            SubSysStatusResp statusResp = statuses.get(position);
            // A new fragment gets only the serial and the subsystem id, not the status, and its
            // pending flag is left as it is.
            fragment = SubSystemFragment.newInstance(deviceSerial, statusResp.id);
            // New fragments are stored at the given position. Positions not yet requested are
            // left empty until their page is asked for.
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            // For example, a first request for position 2 with an empty cache adds three nulls and
            // then stores the fragment at index 2.
            fragments.set(position, fragment);
            return fragment;
        }
    }

    final void setAllPending(boolean pending) {
        pendingUpdates.clear();
        for (int i = 0; i < statuses.size(); ++i) {
            pendingUpdates.add(pending);
        }
    }

    @Override
    public int getCount() {
        // The page count follows statuses, the list passed to the constructor.
        return statuses.size();
    }
}
