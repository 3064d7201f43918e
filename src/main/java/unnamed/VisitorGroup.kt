package unnamed

import android.widget.Button
import android.widget.TextView
import com.mivarex.mira.localmgt.main.groups.Group

/**
 * 访问群组
 */
class VisitorGroup(
        var quitVisitorBtn:Button,
        var becomeOfficialBtn:Button,
        var becomeOfficialTips:TextView
): Group()
