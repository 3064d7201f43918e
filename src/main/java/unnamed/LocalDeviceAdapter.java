/*
 * Binds the page's list of locally added devices to list rows, showing the name and address:port.
 * During QR-code selection it also shows a check box on each row. Each row depends on two inputs
 * read at bind time: the state provider's current page state and the parallel qrCodeInfos list.
 * qrCodeInfos must be filled in the same order as devices. The adapter reads both but never
 * changes them, so the page must call for a redraw after changing either.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.ScanRusultCheckBox;
import com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment;
import com.mivarex.mira.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the devices added by address (LocalDeviceListFragment): name and address; while the page
 * picks devices for a QR code (state SELECT_DEVICE) each row shows its check box, checked when the
 * row's entry of qrCodeInfos (same position) is selected.
 */
public class LocalDeviceAdapter extends BaseAdapter {

    /** Tells the rows which state the page is in. */
    public interface StateProvider {
        LocalDeviceListFragment.LocalDeviceListState getState();
    }

    /**
     * Optional; while it is null, rows never show the check box.
     */
    public StateProvider stateProvider;

    /** The devices shown (the page's own list, refilled on each start). */
    public final List<LocalDevice> devices;

    /** One entry a device, same order, while devices are picked for a QR code. */
    public final List<LocalDeviceQRCodeInfo> qrCodeInfos = new ArrayList<>();

    private final Context context;

    public LocalDeviceAdapter(Context context, List<LocalDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list is reordered or shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows keep their old contents, so the texts and the check box visibility are set
        // on every bind to clear the previous row's values.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.scan_result_item, parent, false);
        }
        LocalDevice device = devices.get(position);
        ((TextView) view.findViewById(R.id.scan_result_name)).setText(device.getDeviceName());
        ((TextView) view.findViewById(R.id.scan_result_address)).setText(device.getAddress() + ":" + device.getPort());

        ScanRusultCheckBox checkBox = (ScanRusultCheckBox) view.findViewById(R.id.scan_result_state_imageview);
        boolean selecting = stateProvider != null
                && stateProvider.getState() == LocalDeviceListFragment.LocalDeviceListState.SELECT_DEVICE;
        // The size guard hides the box on rows that have no matching entry yet instead of
        // throwing: with 5 devices and 3 infos, positions 3 and 4 show no box.
        if (selecting && position < qrCodeInfos.size()) {
            checkBox.setVisibility(View.VISIBLE);
            // 0 = checked, 1 = unchecked (as the page sets it on a tap)
            checkBox.setCheckBoxType(qrCodeInfos.get(position).getIsSelected() ? 0 : 1);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        return view;
    }
}
