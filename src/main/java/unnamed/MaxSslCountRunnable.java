package unnamed;

import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.restful.exception.VideoGoNetSDKException;

public final class MaxSslCountRunnable implements Runnable {
    final LoginController controller;

    public MaxSslCountRunnable(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            GrayConfigRepository.load(GrayConfigType.MAX_MULTI_SSL_COUNT)
                    .remoteLocal();
            controller.playerService
                    .setSSLTryCount(GrayConfigType.MAX_MULTI_SSL_COUNT.get());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();

        }
    }
}
