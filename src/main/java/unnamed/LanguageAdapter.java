/*
 * Lists languages by their capitalized name, with a check mark on selected entries and dividers
 * between rows. Items come either as a prepared LanguageItem list or as plain names turned into
 * unselected items; rows are recycled through a ViewHolder in the view tag.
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

import java.util.List;

public final class LanguageAdapter extends BaseAdapter {

    private List<LanguageItem> languages;
    private LayoutInflater inflater;

    public LanguageAdapter(List<LanguageItem> languages, Context context) {
        this.languages = languages;
        inflater = LayoutInflater.from(context);
    }

    /** A plain pick list of language names (device language screen); none is checked. */
    public LanguageAdapter(Context context, String[] languageNames) {
        this.languages = new java.util.ArrayList<>();
        for (String name : languageNames) {
            // LanguageItem capitalizes with name.substring(0, 1), which fails on a null or empty
            // name, so such entries are dropped here; the list can therefore be shorter than the
            // array, e.g. three names with one empty give two rows.
            if (name != null && !name.isEmpty()) {
                this.languages.add(new LanguageItem(name, false));
            }
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return languages.size();
    }

    @Override
    public final Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_language_list, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_language);
            holder.checkedView = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LanguageItem item = languages.get(position);
        holder.nameView.setText(item.capitalizedName);
        holder.checkedView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        // The last row hides its divider, so with 4 languages only positions 0 to 2 show one.
        holder.divider.setVisibility(position == languages.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    final class ViewHolder {
        TextView nameView;
        ImageView checkedView;
        View divider;
    }
}
