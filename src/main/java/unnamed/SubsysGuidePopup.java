/*
 * Shows a guide layout in a popup below an anchor view, centered on it horizontally, and closes it
 * when its content is tapped.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivarex.mira.R;

public final class SubsysGuidePopup {
    
    PopupWindow popupWindow;
    private Context context;
    private View contentView;
    private int contentWidth;
    
    public SubsysGuidePopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.subsys_guide_layout, null);
        popupWindow = new PopupWindow(
            contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Measuring with 0 specs, which are unspecified, gives the layout's natural width before
        // it is shown; showDropDown needs that width for centering.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 点击关闭
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    
    public final void showDropDown(View anchor){
        // E.g. content 300 wide under a 100-wide anchor gives xoff -100, so both centers line up;
        // the popup sits 20 pixels below the anchor.
        int xoff = -(contentWidth/2 - anchor.getWidth()/2);
        popupWindow.showAsDropDown(anchor,xoff , 20);
    }
    
}
