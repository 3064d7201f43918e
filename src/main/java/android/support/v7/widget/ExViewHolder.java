// The app's own view holder base, kept in the support library's package (recyclerview-v7 28.0.0 has
// no such class): the live view grid's holders extend it.
package android.support.v7.widget;

import android.view.View;

public class ExViewHolder extends RecyclerView.ViewHolder {
    public ExViewHolder(View itemView) {
        // Adds no state or behaviour: each holder is a plain RecyclerView.ViewHolder over
        // itemView.
        super(itemView);
    }
}
