/*
 * Shows one row per device channel in a RecyclerView, with a name field whose edits are written
 * back into the adapter's own channel records. setChannels copies the serial, channel number and
 * name of each given channel into new objects, so edits never touch the caller's list. setMode
 * switches every row between read-only (0) and editable (any other value) and redraws. Owners can
 * read the edited names back from mChannels.
 */
package com.mivarex.mira.devicemgt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备多通道数据信息类(主要用来知道通道名称的适配器)
 */
public class ShareSettingMultiChanelsInfoAdapter extends RecyclerView.Adapter {
	private static final String TAG = ShareSettingMultiChanelsInfoAdapter.class.getName();
	private final Context mContext;
	/** 通道信息 **/
	List<CameraInfoEx> mChannels = new ArrayList<>();
	private final DeviceInfoEx mDevice;
	/**
	 * 0 means read-only rows; any other value makes the name fields editable and hides the offline
	 * status.
	 */
	private int mMode = 0;
	/**
	 * 设备多通道数据信息构造函数
	 *
	 * @param context
	 *            上下文对象
	 * @param deviceInfo
	 *            deviceinfo对象
	 */
	public ShareSettingMultiChanelsInfoAdapter(Context context, DeviceInfoEx deviceInfo) {
		mContext = context;
		mDevice = deviceInfo;
		mChannels.clear();
	}

	@Override
	public int getItemCount() {
		return mChannels.size();
	}

	/**
	 * 设置通道信息
	 *
	 * @param channels
	 *            通道信息列表
	 */
	public final void setChannels(List<CameraInfoEx> channels) {
		mChannels.clear();
		// A null list leaves the adapter empty, but the redraw still happens.
		if(channels != null) {
			for(CameraInfoEx camera : channels) {
				CameraInfoEx info = new CameraInfoEx();
				info.setDeviceSerial(camera.getDeviceSerial());
				info.setChannelNo(camera.getChannelNo());
				info.setCameraName(camera.getCameraName());
				mChannels.add(info);
			}
		}
		notifyDataSetChanged();
	}
	public final void setMode(int mode){
		mMode = mode;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater li=LayoutInflater.from(mContext);
		View view = li.inflate(R.layout.share_setting_multi_chanel_info_item, null);
		return new DeviceViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
		DeviceViewHolder holder = (DeviceViewHolder)viewholder;
		final CameraInfoEx cameraInfo = mChannels.get(i);
		// A new watcher is made for each bind so that it captures the record at this position.
		TextWatcher watcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			public void afterTextChanged(Editable editable) {
				cameraInfo.setCameraName(editable.toString());
			}
		};
		// A recycled holder still carries the watcher of its previous row in its tag. Removing it
		// first stops setText from writing this row's name into the old record, and stops watchers
		// from piling up.
		if(holder.mEditName.getTag() != null) {
			holder.mEditName.removeTextChangedListener((TextWatcher)holder.mEditName.getTag());
		}
		// The text is set before the new watcher is added, so filling the field does not trigger a
		// write-back.
		holder.mEditName.setText(cameraInfo.getCameraName());
		holder.mEditName.addTextChangedListener(watcher);
		holder.mEditName.setTag(watcher);
		// In read-only mode the status label appears only when the device is offline; in edit mode
		// it is always hidden.
		if(mMode == 0) {
			holder.namePre.setVisibility(View.GONE);
			holder.mEditName.setEnabled(false);
			if (mDevice.isOnline()) {
				holder.status.setVisibility(View.GONE);
			} else {
				holder.status.setVisibility(View.VISIBLE);
			}
		}else {
			holder.namePre.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.GONE);
			holder.mEditName.setEnabled(true);
		}
	}

	public static class DeviceViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.name_pre)
		TextView namePre;
		@BindView(R.id.status)
		TextView status;
		@BindView(R.id.edit_name)
		EditText mEditName;


		DeviceViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}
}
