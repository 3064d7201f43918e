package unnamed

import android.widget.Button
import com.mivarex.mira.localmgt.main.groups.Group

/**
 * 注销和退出群组
 */
class LogoutQuitGroup(
        var logoutBtn:Button,
        var quitBtn:Button
): Group()
