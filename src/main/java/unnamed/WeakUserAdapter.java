package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.pre.model.weakUser.WeakCameraUser;

import java.util.List;

/** Rows of the users of a guest-bound device (TerminalBingingDetailActivity): name and since when. */
public class WeakUserAdapter extends BaseAdapter {

    public final List<WeakCameraUser> items;
    private final Context context;

    public WeakUserAdapter(Context context, List<WeakCameraUser> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WeakCameraUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        WeakCameraUser user = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(user.userName);
        ((TextView) row.findViewById(android.R.id.text2)).setText(user.bindTime > 0
                ? DateFormat.getDateFormat(context).format(new java.util.Date(user.bindTime)) : "");
        return row;
    }
}
