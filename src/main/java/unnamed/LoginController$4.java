/*
 * Reruns the controller's after-login tasks when a saved session id exists.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Restores the login state when the app starts (run on LoginController's executor): with a
 * session saved from the last run, the after-login tasks run again.
 */
public final class LoginController$4 implements Runnable {

    private final LoginController controller;

    public LoginController$4(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats null and "" alike, so with no saved session nothing runs.
        if (!TextUtils.isEmpty(UserSession.getSessionId())) {
            controller.onLoginTasks();
        }
    }
}
