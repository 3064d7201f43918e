/*
 * Builds every row in code, with no layout and no view recycling: a vertical LinearLayout holding
 * a name label and a password EditText. Typing writes straight into the DeviceInfoEx objects in
 * deviceList, so the page reads the entered passwords back from those same objects. Replacing
 * deviceList shows a different set of devices on the next redraw.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "enter device password" list before an upgrade: each device's name and a password
 * field whose text goes straight into the device's inputPassword (null while empty). keyboardShown tells the rows
 * whether the soft keyboard is up (set by the page).
 */
public class DeviceInputPwdAdapter extends BaseAdapter {

    private final Context context;
    public List<DeviceInfoEx> deviceList = new ArrayList<>();
    public boolean keyboardShown;

    public DeviceInputPwdAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null deviceList counts as no rows.
        return deviceList == null ? 0 : deviceList.size();
    }

    @Override
    public DeviceInfoEx getItem(int position) {
        // No bounds check: position must lie within deviceList.
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeviceInfoEx device = getItem(position);
        // convertView is never reused. Each call builds new views and a new watcher, so a watcher
        // never writes into the device of an earlier position.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(device.getName());
        EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The watcher captures this row's device, so edits go only to that entry in deviceList.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is "no password entered" (null), which the page refuses.
                device.inputPassword = s.length() == 0 ? null : s.toString();
            }
        });
        // setText runs after the watcher is attached, so afterTextChanged fires once with the
        // stored value. A stored password is written back unchanged, and a null one shows as empty
        // and stays null.
        password.setText(device.inputPassword);
        row.addView(name);
        row.addView(password);
        return row;
    }
}
