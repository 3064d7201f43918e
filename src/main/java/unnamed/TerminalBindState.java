package unnamed;

import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the terminal bind state.
 */
public final class TerminalBindState {
    private static TerminalBindState instance;
    public int deviceCount;
    public List<TerminalBindDeviceInfo> terminalBindDevices = new ArrayList<>();
    public String bindToken;
    public String bindMessage;
    public String bindAccount;
    public TerminalBIndOverMaxResp overMaxResp;
    public boolean isOverMax;

    private TerminalBindState() {
    }

    public static TerminalBindState getInstance() {
        if (instance == null) {
            instance = new TerminalBindState();
        }
        return instance;
    }
}
