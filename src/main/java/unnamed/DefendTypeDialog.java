/*
 * Full-screen dialog that shows the name and introduction text of one zone type, with a close icon
 * that dismisses it. Views are looked up in onCreate and their text is filled in show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.pre.http.bean.isapi.constant.ZoneType;
import com.ys.ysplayer.R;

public final class DefendTypeDialog extends Dialog implements View.OnClickListener {

    public ZoneType zoneType;
    private TextView nameView;
    private ImageView closeView;
    private TextView introduceView;

    public DefendTypeDialog(Context context, ZoneType zoneType) {
        super(context, R.style.Transparent);
        this.zoneType = zoneType;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mivarex.mira.R.layout.layout_defend_type_dialog);
        nameView = (TextView) findViewById(com.mivarex.mira.R.id.tv_name);
        closeView = (ImageView) findViewById(com.mivarex.mira.R.id.iv_close);
        introduceView = (TextView) findViewById(com.mivarex.mira.R.id.tv_introduce);
        closeView.setOnClickListener(this);
        // Stretches the window to fill the screen in both directions, on top of the transparent
        // style passed to the constructor.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == com.mivarex.mira.R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public final void show() {
        // super.show() must run first because it triggers onCreate on the first show, and onCreate
        // is what assigns nameView and introduceView. Both texts are read from zoneType on every
        // show, so changing that public field between shows updates the dialog.
        super.show();
        nameView.setText(zoneType.getResId());
        introduceView.setText(zoneType.getIntroduce());
    }
}
