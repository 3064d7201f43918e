/*
 * Binds a list of output configs to rows and turns each switch tap into a flip of that row's
 * config plus one listener call. The adapter holds the caller's list itself, so a config changed
 * here or by the listener shows on the next redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvoro.iVMS.entity.LocalDevice.OutputAlarmConfig;
import com.mivarex.mira.R;

import java.util.List;

/**
 * Rows of AlarmOutputActivity: one per alarm output of the device ("Alarm output N") with its
 * on/off switch. Tapping a switch flips the output's config and tells the listener, which sets it
 * on the device (and flips it back when the device refused).
 */
public final class AlarmOutputAdapter extends BaseAdapter {

    /** Hears an output the user switched (config.enabled already holds the new state). */
    public interface OutputConfigListener {
        void onConfigChanged(OutputAlarmConfig config);
    }

    private final Context context;
    private final List<OutputAlarmConfig> configs;
    private final OutputConfigListener listener;

    public AlarmOutputAdapter(Context context, List<OutputAlarmConfig> configs, OutputConfigListener listener) {
        this.context = context;
        this.configs = configs;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return configs == null ? 0 : configs.size();
    }

    @Override
    public Object getItem(int position) {
        return configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused; a new one is inflated only when none is given.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.alarm_output_item, parent, false);
        final OutputAlarmConfig config = configs.get(position);
        ((TextView) view.findViewById(R.id.alarm_output_name)).setText(
                context.getString(R.string.alarm_output_name, config.index + 1));
        CheckBox toggle = (CheckBox) view.findViewById(R.id.alarm_output_switch);
        // A recycled view still holds the listener of the config it showed before. That listener
        // is dropped before the state is set, and a new one bound to this row's config is
        // attached.
        toggle.setOnClickListener(null);
        toggle.setChecked(config.enabled);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself on the click, so flipping the config
                // keeps the two in step before the listener runs.
                config.enabled = !config.enabled;
                if (listener != null) {
                    listener.onConfigChanged(config);
                }
            }
        });
        return view;
    }
}
