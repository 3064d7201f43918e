// Stand-in for android.support.v7.widget.ExViewHolder, a view holder class that the app's build
// placed in the support library's package (not part of recyclerview-v7 28.0.0): the live view grid's
// holders extend it; here it is a plain RecyclerView.ViewHolder.
package android.support.v7.widget;

import android.view.View;

public class ExViewHolder extends RecyclerView.ViewHolder {
    public ExViewHolder(View itemView) {
        super(itemView);
    }
}
