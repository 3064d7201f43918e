/*
 * Shows a list of cards as one text row each, using the card's name or, when the name is empty, a
 * numbered fallback label. Rows are recycled by storing the row's TextView itself as the view tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.pre.http.bean.isapi.CardInfo;

import java.util.List;

public final class CardListAdapter extends BaseAdapter {

    private List<CardInfo> cards;
    private Context context;

    public CardListAdapter(List<CardInfo> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView tvCard;
        // A row is inflated only when there is no view to reuse; otherwise the TextView cached in
        // the tag is used, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_list, parent, false);
            tvCard = (TextView) convertView.findViewById(R.id.tv_card);
            convertView.setTag(tvCard);
        } else {
            tvCard = (TextView) convertView.getTag();
        }
        CardInfo cardInfo = cards.get(position);
        // The fallback number is one-based: an unnamed card at position 0 shows the card label
        // followed by 1, and at position 4 by 5.
        tvCard.setText(TextUtils.isEmpty(cardInfo.name) ? context.getString(com.ys.ysplayer.R.string.card) + (position + 1) : cardInfo.name);
        return convertView;
    }
}
