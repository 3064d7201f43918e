/*
 * Feeds a list view with wish entries, one row per WishInfo showing its user name, formatted
 * creation time and content. Rows are inflated once and then recycled through a ViewHolder kept as
 * the view's tag, so getView only rebinds text. The list is held by reference in the public wishes
 * field, so callers that change it must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.model.wish.WishInfo;
import com.videogo.util.Utils;

import java.util.List;

public final class WishListAdapter extends BaseAdapter {
    public List<WishInfo> wishes;
    private Context context;

    public WishListAdapter(Context context, List<WishInfo> wishes) {
        this.context = context;
        this.wishes = wishes;
    }

    @Override
    public final int getCount() {
        return this.wishes.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.wishes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so they shift when the list changes.
        return (long) position;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available: inflate one and cache its three text
        // views in a holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.wish_list_item, viewGroup, false);
            viewHolder.userNameView = (TextView) view.findViewById(R.id.wish_user_tv);
            viewHolder.createTimeView = (TextView) view.findViewById(R.id.wish_crate_time_tv);
            viewHolder.contentView = (TextView) view.findViewById(R.id.wish_content_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // New and recycled rows are both rebound here, so all three texts are overwritten and no
        // stale wish remains.
        WishInfo wishInfo = this.wishes.get(i);
        viewHolder.userNameView.setText(wishInfo.getUserName());
        viewHolder.createTimeView.setText(Utils.formatDateTime(wishInfo.getCreateTime()));
        viewHolder.contentView.setText(wishInfo.getContent());
        return view;
    }

    static final class ViewHolder {
        TextView userNameView;
        TextView createTimeView;
        TextView contentView;
    }
}
