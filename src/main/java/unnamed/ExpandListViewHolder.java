/*
 * Holds the views of one expandable-list device row, so an adapter looks them up once per inflated
 * view and reuses them when the row is recycled.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivarex.mira.R;

/**
 * Views of a device row in the expandable channel lists: title and status texts, the expand
 * arrow, the favourite mark, a group row's name and extra icon, the divider and the row's
 * background and click areas. A view that the row's
 * layout lacks stays null.
 */
public class ExpandListViewHolder {
    public final View itemView;
    public View rootLayout;
    public View headerLayout;
    public View rowBackground;
    public View clickArea;
    public TextView titleText;
    public TextView statusText;
    public ImageView arrowIcon;
    public ImageView expandIv;
    public ImageView favouriteIcon;
    public TextView groupNameText;
    public ImageView extraIcon;
    public View divider;

    /**
     * All lookups happen here, so a caller must null-check any field whose view a layout may omit;
     * a cast fails only if a layout gives one of these ids to a view of another class.
     */
    public ExpandListViewHolder(View view) {
        itemView = view;
        rootLayout = view.findViewById(R.id.device_root_layout);
        headerLayout = view.findViewById(R.id.device_header_layout);
        rowBackground = view.findViewById(R.id.device_row_bg);
        clickArea = view.findViewById(R.id.device_click_area);
        titleText = (TextView) view.findViewById(R.id.device_title_tv);
        statusText = (TextView) view.findViewById(R.id.device_status_tv);
        arrowIcon = (ImageView) view.findViewById(R.id.device_arrow_iv);
        expandIv = (ImageView) view.findViewById(R.id.device_expand_iv);
        favouriteIcon = (ImageView) view.findViewById(R.id.device_favourite_iv);
        groupNameText = (TextView) view.findViewById(R.id.group_name_tv);
        extraIcon = (ImageView) view.findViewById(R.id.extra_iv);
        divider = view.findViewById(R.id.divider_view);
    }
}
