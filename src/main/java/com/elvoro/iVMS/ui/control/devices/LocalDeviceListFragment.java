/*
 * Lists the devices held by LocalDeviceManager2. When the host activity's intent has
 * GENERATE_QRCODE set to true, the list becomes a picker, and the selected entries are encoded
 * into a QR code image. onCreateView builds the views, the adapter and the dialog content; onStart
 * runs after it, reloads the devices and switches modes. The state field is shared with the
 * adapter through a StateProvider. The adapter's qrCodeInfos holds one selection flag per row. The
 * generate button shows a preview bitmap in a lazily built dialog, which can save a second bitmap
 * or end selection mode.
 */
package com.elvoro.iVMS.ui.control.devices;


import com.mivarex.mira.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.ScanRusultCheckBox;
import com.elvoro.iVMS.ui.control.main.BaseFragment;
import com.elvoro.iVMS.ui.control.main.RootActivity;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogs;
import unnamed.LocalDeviceAdapter;
import unnamed.LocalDeviceManager2;



import unnamed.QRCodeGenerator;

public class LocalDeviceListFragment extends BaseFragment {

    /**
     * 本地设备列表状态
     */
    public static enum LocalDeviceListState {
        NORMAL,        //正常显示
        SELECT_DEVICE  //生成二维码时选择设备状态
    }

    private ListView deviceListView;
    LocalDeviceAdapter deviceAdapter;

    private TextView titleTextView;

    private LinearLayout generateQrLayout;
    /**
     * Shows the selected-device count in parentheses; it is reset to (0) each time onStart enters
     * selection mode.
     */
    TextView            scanResultNumText;
    private FrameLayout titleBarLayout;

    /**
     * The same list object is handed to the adapter constructor; onStart clears and refills it in
     * place rather than assigning a new list.
     */
    private List<LocalDevice> devices = new ArrayList<LocalDevice>();

    /**
     * Within this class, onStart is the only place that sets SELECT_DEVICE and the dialog's cancel
     * button is the only place that sets NORMAL.
     */
    LocalDeviceListState state = LocalDeviceListState.NORMAL;

    // 显示 二维码图片 dialog
    AlertDialogs        qrCodeDialog;
    LinearLayout        qrCodeDialogView;
    // 二维码结果图片
    ImageView           qrCodeImageView;

    /**
     * 当前选中设备列表
     */
    List<LocalDeviceQRCodeInfo> selectedDevices = new ArrayList<>();

    /**
     * 是否生成二维码
     */
    private boolean generateQrCode = false;

    public LocalDeviceListFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is read again from the activity's intent on every start, so the false written
        // by the cancel button lasts only until the next onStart.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            generateQrCode = intent.getBooleanExtra("GENERATE_QRCODE", false);
        }
        // In the fragment lifecycle onStart follows onCreateView, so the adapter, generateQrLayout
        // and the text views used below already exist.
        devices.clear();
        devices.addAll(LocalDeviceManager2.getInstance().getDevices());
        if (generateQrCode) {
            state = LocalDeviceListState.SELECT_DEVICE;
            generateQrLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(getString(R.string.please_select_device));

            // 必须实现StateProvider接口,让adapter知道当前全局状态
            deviceAdapter.stateProvider = new LocalDeviceAdapter.StateProvider() {
                // The provider returns the field at call time, so later changes to state reach the
                // adapter without a new provider.
                @Override
                public LocalDeviceListState getState() {
                    return state;
                }
            };
            // 初始化二维码需要的信息
            deviceAdapter.qrCodeInfos.clear();
            // The item click handler looks up qrCodeInfos by row position, so one info is built
            // per adapter device in the same order. Clearing first stops the list from growing on
            // each restart.
            for (LocalDevice device : deviceAdapter.devices) {
                LocalDeviceQRCodeInfo info = new LocalDeviceQRCodeInfo(device);
                deviceAdapter.qrCodeInfos.add(info);
            }

            deviceAdapter.notifyDataSetChanged();
            scanResultNumText.setText("(" + 0 + ")");
        }
        else {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseFragment.fragmentIndex = 1;
        View v = inflater.inflate(R.layout.local_devices_fragment, container, false);
        // The dialog content view is inflated with no parent for each new view, and the dialog is
        // rebuilt around it.
        qrCodeDialogView = (LinearLayout) inflater.inflate(R.layout.localdevice_show_qrcode_dialog, null);
        qrCodeDialog = null;
        qrCodeImageView = (ImageView) qrCodeDialogView.findViewById(R.id.qrcode_iv);

        // getActivity() is cast to RootActivity here and elsewhere, so any other host activity
        // throws ClassCastException.
        this.titleBarLayout = ((RootActivity) this.getActivity()).navigator.titleBarContainer;
        this.titleBarLayout.setVisibility(View.VISIBLE);

        titleTextView = (TextView) v.findViewById(R.id.device_title_textview);
        titleTextView.setText(getString(R.string.kDeviceManage));

        generateQrLayout = (LinearLayout) v.findViewById(R.id.device_generateQR_ll);
        generateQrLayout.setVisibility(View.GONE);
        scanResultNumText = (TextView) v.findViewById(R.id.tv_scan_result_num);
        deviceListView = (ListView) v.findViewById(R.id.local_device_listview);
        deviceAdapter = new LocalDeviceAdapter(((RootActivity) this.getActivity()), devices);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (state == LocalDeviceListState.SELECT_DEVICE) {
                    LocalDeviceQRCodeInfo info = deviceAdapter.qrCodeInfos.get(position);
                    if (info != null) {
                        // The tapped row's checkbox is changed directly, with type 1 paired with
                        // deselected and 0 with selected; notifyDataSetChanged then redraws the
                        // rows.
                        ScanRusultCheckBox checkBox = (ScanRusultCheckBox) view.findViewById(R.id.scan_result_state_imageview);
                        if (info.getIsSelected()) {
                            info.setIsSelected(false);
                            checkBox.setCheckBoxType(1);
                        } else {
                            info.setIsSelected(true);
                            checkBox.setCheckBoxType(0);
                        }
                        int selectedSize = 0;
                        for (LocalDeviceQRCodeInfo selectedInfo : deviceAdapter.qrCodeInfos) {
                            if (selectedInfo.getIsSelected()) {
                                selectedSize++;
                            }
                        }
                        // 最多只能选择30个设备
                        if (selectedSize > 30) {
                            // A tap that pushes the count past 30 is undone. For example, with 30
                            // selected, picking a 31st gives selectedSize 31; that info is
                            // deselected again, the count drops back to 30, and the toast appears.
                            if (info.getIsSelected()) {
                                info.setIsSelected(false);
                                checkBox.setCheckBoxType(1);
                                selectedSize--;
                            }
                            Utils.showToast((RootActivity) getActivity(), R.string.kSelectDeviceMaxCount);
                        }
                        scanResultNumText.setText(String.format("(%d)", Integer.valueOf(selectedSize)));
                        deviceAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        /** 按钮点击事件 */

        // 生成二维码
        generateQrLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // selectedDevices is a field rebuilt on each press, and the save button reads it
                // later, so it saves the selection from the most recent generate press.
                selectedDevices.clear();
                for (LocalDeviceQRCodeInfo info : deviceAdapter.qrCodeInfos) {
                    if (info.getIsSelected()) {
                        selectedDevices.add(info);
                    }
                }

                if (selectedDevices.size() > 0) {
                    // The preview is encoded with thumbnail true, while saving encodes the same
                    // selection again with thumbnail false.
                    Bitmap bitmap = generateQrBitmap(QRCodeGenerator.getInstance().buildContent(selectedDevices), true);

                    // The dialog is created lazily once per view. Its listeners are attached only on this
                    // first build and reused afterwards.
                    if (qrCodeDialog == null) {
                        // The dialog is built only while qrCodeDialog is null, which onCreateView
                        // resets. Its listeners read fields at click time, so a reused dialog
                        // still sees the current state.
                        AlertDialogs.Builder builder = new AlertDialogs.Builder((RootActivity) getActivity());
                        builder.setTitle(R.string.kGenerateQRCode).setContentView(qrCodeDialogView);

                        // 保存二维码
                        builder.setPositiveButton(R.string.kSave, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A null path from saveBitmap shows kSaveFail; otherwise the
                                // returned path is appended to the success text.
                                String filepath = QRCodeGenerator.getInstance().saveBitmap(generateQrBitmap(
                                        QRCodeGenerator.getInstance().buildContent(selectedDevices), false));
                                if (filepath != null) {
                                    String str = getString(R.string.kSaveSucess) + filepath;
                                    Utils.showToast(LocalDeviceListFragment.this.getContext(), str);
                                }
                                else {
                                    Utils.showToast(LocalDeviceListFragment.this.getContext(), R.string.kSaveFail);
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel returns the adapter's provider to NORMAL, hides the
                                // generate bar and restores the title; the selection flags in
                                // qrCodeInfos are left unchanged.
                                state = LocalDeviceListState.NORMAL;
                                generateQrCode = false;
                                deviceAdapter.notifyDataSetChanged();
                                generateQrLayout.setVisibility(View.GONE);
                                titleTextView.setText(getString(R.string.kDeviceManage));
                            }
                        });
                        qrCodeDialog = builder.create();
                    }

                    // A null bitmap, which generateQrBitmap returns for null or empty content,
                    // gives a failure toast, and the dialog is not shown.
                    if (bitmap == null) {
                        Utils.showToast(LocalDeviceListFragment.this.getContext(), R.string.kGenerateQRCodeFail);
                        qrCodeDialog.cancel();
                        return;
                    }
                    qrCodeImageView.setImageBitmap(bitmap);
                    qrCodeDialog.show();
                }
                else {
                    Utils.showLongToast(getContext(), R.string.kSelectAtLeastOneDevice);
                }
            }
        });

        return v;
    }



    /**
     * 获取二维码图片
     */
    static Bitmap generateQrBitmap(String content,boolean thumbnail) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        // The one size is used for both width and height, so the image is square; thumbnail
        // chooses the size and is also passed to encode.
        int qrCodeSize = QRCodeGenerator.getInstance().getQrCodeSize(thumbnail);
        return QRCodeGenerator.getInstance().encode(content, qrCodeSize, qrCodeSize, thumbnail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10001 ending with RESULT_OK leaves this screen through the controller; any other
        // code or result falls through.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                onBackPressed();
            }
        }

        if (data != null) {
            String result = data.getStringExtra("two_dimension_code_key");
            if (!TextUtils.isEmpty(result)) {

            }
        }
    }

    @Override
    public final void onBackPressed() {
        controller.back();
    }
}
