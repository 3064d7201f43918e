/*
 * Binds LocalDeviceQRCodeInfo items to scan_result_item rows. Each row is read through
 * getQRCodeInfo, so a null list or a bad position yields no item rather than an exception. The
 * items field is public, so callers can swap or edit the list and then ask the list to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.ScanRusultCheckBox;
import com.mivarex.mira.R;

import java.util.List;

/**
 * Rows of the device-list scan result: the device name and address, with a check box that shows
 * whether the device is ticked for adding (check box type 0 ticked, 1 not).
 */
public class ScanResultAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * May be null; getCount then reports 0.
     */
    public List<LocalDeviceQRCodeInfo> items;

    public ScanResultAdapter(Context context, List<LocalDeviceQRCodeInfo> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public LocalDeviceQRCodeInfo getQRCodeInfo(int position) {
        // A null list, a negative position, or a position at or past the size all give null.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getQRCodeInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Only a row's first use inflates the layout; recycled rows keep their views.
            view = inflater.inflate(R.layout.scan_result_item, parent, false);
        }
        LocalDeviceQRCodeInfo info = getQRCodeInfo(position);
        TextView name = (TextView) view.findViewById(R.id.scan_result_name);
        TextView address = (TextView) view.findViewById(R.id.scan_result_address);
        ScanRusultCheckBox checkBox = (ScanRusultCheckBox) view.findViewById(R.id.scan_result_state_imageview);
        if (info != null) {
            name.setText(info.getDeviceName());
            // Address and port are joined with a colon: address a and port 80 show as a:80.
            address.setText(info.getAddress() + ":" + info.getPort());
            // A selected device gets check box type 0; any other gets 1.
            checkBox.setCheckBoxType(info.getIsSelected() ? 0 : 1);
        }
        return view;
    }
}
