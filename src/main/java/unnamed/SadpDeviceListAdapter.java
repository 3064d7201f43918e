/*
 * Adapts a caller-owned list of SADP devices to the platform's two-line row layout. The list is
 * held by reference, so the caller changes it and then notifies the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.device.SADPDevice;

import java.util.List;

/**
 * Rows of the LAN device list: each found device's serial number (with its model when known) and
 * its IPv4 address, with a note when the device still has to be activated.
 */
public class SadpDeviceListAdapter extends BaseAdapter {

    private final Context context;
    private final List<SADPDevice> devices;

    public SadpDeviceListAdapter(Context context, List<SADPDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public SADPDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Rows are reused from convertView; only a row's first use inflates
            // simple_list_item_2.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SADPDevice device = getItem(position);
        TextView title = view.findViewById(android.R.id.text1);
        TextView detail = view.findViewById(android.R.id.text2);
        String type = device.getType();
        // A null or empty type shows the serial alone; serial S with type M shows as "S (M)".
        title.setText(type == null || type.isEmpty() ? device.getSerialNo() : device.getSerialNo() + " (" + type + ")");
        String address = device.getIpv4Address();
        // Activated devices show the bare address; others get two spaces and the not-activated
        // text after it.
        detail.setText(device.isActivated() ? address : address + "  " + context.getString(R.string.kNotActivated));
        return view;
    }
}
