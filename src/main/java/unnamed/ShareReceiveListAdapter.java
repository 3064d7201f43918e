/*
 * Keeps its own copy of the shares and builds each row in code, with no layout file: a weighted
 * text column on the left and two buttons on the right. Rows are recycled through a RowViews
 * holder stored as the view tag, and each bind points the buttons at the share now in that row.
 * Button taps go to the public listener field.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the received-shares list: the shared device's name, who shares it, and buttons to
 * accept or refuse the share, which go to the listener.
 */
public class ShareReceiveListAdapter extends BaseAdapter {

    /** Hears the accept and refuse buttons of a row. */
    public interface ShareReceiveListAdapterListener {
        void acceptShare(ShareReceiveInfo info);

        void rejectShare(ShareReceiveInfo info);
    }

    private final Context context;
    /**
     * Owned by the adapter; setData replaces its contents, so later changes to the caller's list
     * do not show.
     */
    private final List<ShareReceiveInfo> data = new ArrayList<>();
    public ShareReceiveListAdapterListener listener;

    public ShareReceiveListAdapter(Context context) {
        this.context = context;
    }

    /** Shows a copy of the given shares (null: none). */
    public void setData(List<ShareReceiveInfo> shares) {
        // Nothing here redraws the list; calling notifyDataSetChanged after setData is the
        // caller's step.
        data.clear();
        if (shares != null) {
            data.addAll(shares);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ShareReceiveInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews row;
        // New rows build their views once and store them as the tag; recycled rows fetch them back
        // from it.
        if (convertView == null) {
            row = new RowViews(context);
            convertView = row.root;
            convertView.setTag(row);
        } else {
            row = (RowViews) convertView.getTag();
        }
        final ShareReceiveInfo info = getItem(position);
        row.name.setText(info.getDeviceName());
        row.owner.setText(info.getOwner());
        // The click listeners are set on every bind, so a recycled row acts on the share it now
        // shows, not the one it showed before.
        row.accept.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still hears the tap; with
            // none set, the tap does nothing.
            if (listener != null) {
                listener.acceptShare(info);
            }
        });
        row.reject.setOnClickListener(v -> {
            if (listener != null) {
                listener.rejectShare(info);
            }
        });
        return convertView;
    }

    private static final class RowViews {
        final LinearLayout root;
        final TextView name;
        final TextView owner;
        final Button accept;
        final Button reject;

        RowViews(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            owner = new TextView(context);
            texts.addView(name);
            texts.addView(owner);
            // Width 0 with weight 1 lets the text column take whatever width the two buttons
            // leave.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            accept = new Button(context);
            accept.setText(R.string.share_accept);
            reject = new Button(context);
            reject.setText(R.string.share_reject);
            root.addView(accept);
            root.addView(reject);
        }
    }
}
