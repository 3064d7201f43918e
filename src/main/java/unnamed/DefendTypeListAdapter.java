/*
 * Lists defence types, each with a name, an armed check mark and an introduce icon. The adapter is
 * the click listener for every introduce icon; each icon's tag holds its row position, which
 * onClick uses to look up the item and pass it to the listener given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.DefendTypeInfo;

import java.util.List;

public final class DefendTypeListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<DefendTypeInfo> types;
    private Context context;
    private LayoutInflater inflater;
    private OnIntroduceClickListener listener;

    public DefendTypeListAdapter(List<DefendTypeInfo> types, Context context, OnIntroduceClickListener listener) {
        this.types = types;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return types.size();
    }

    @Override
    public final Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through a ViewHolder kept in the tag, so the view lookups run only
        // when a new row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_defend_type_list, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkedView = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.introduceView = (ImageView) convertView.findViewById(R.id.iv_introduce);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DefendTypeInfo item = types.get(position);
        holder.nameView.setText(item.zoneType.getResId());
        // INVISIBLE keeps the check mark's space, so names stay aligned for armed and unarmed
        // types.
        holder.checkedView.setVisibility(item.armed ? View.VISIBLE : View.INVISIBLE);
        // The position tag is rewritten on every bind, so a recycled icon always points at the row
        // it now shows.
        holder.introduceView.setTag(position);
        holder.introduceView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_introduce) {
            // The position was stored as an int in getView and comes back as an Integer, which
            // this cast unboxes.
            int position = (int) v.getTag();
            if (listener != null) {
                listener.onIntroduceClick(types.get(position));
            }
        }
    }

    public interface OnIntroduceClickListener {
        void onIntroduceClick(DefendTypeInfo info);
    }

    final class ViewHolder {
        TextView nameView;
        ImageView checkedView;
        ImageView introduceView;
        View divider;
    }
}
