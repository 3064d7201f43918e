/*
 * Maps the stored login mode and the cloud-login flag to an account-type code, and derives yes/no
 * checks from that code. Every check recomputes the code on each access, so it follows later
 * changes to the login mode or the cloud flag.
 */
package unnamed

import android.text.TextUtils

object AccountTypeHelper {
    @JvmStatic
    val accountType: Int
        get() {
            // Only modes 1, 2 and 3 with cloud login give a code other than 1. Mode 2 gives 2,
            // mode 1 gives 8 and mode 3 gives 4. Mode 0, any other mode, or no cloud login falls
            // through to 1.
            val mode = ConfigKeys.loginMode.get()

            if (mode == 2) {
                if (LocalInfo
                        .isCloudLogin()
                ) {
                    return 2
                }
            }

            if (mode == 1) {
                if (LocalInfo
                        .isCloudLogin()
                ) {
                    return 8
                }
            }

            if (mode != 0) {
                if (LocalInfo
                        .isCloudLogin() && mode == 3) {
                    if (LocalInfo
                            .isCloudLogin()
                    ) {
                        return 4
                    }
                }
            }
            return 1
        }

    @JvmStatic
    val isSpecialAccount: Boolean
        get() = accountType == 8

    /**
     * True for codes 2, 4 and 8, which is every cloud-login mode from 1 to 3. Only code 1 counts
     * as unlimited.
     */
    @JvmStatic
    val isLimitedAccount: Boolean
        get() = accountType != 1

    @JvmStatic
    val isPrivateAccount: Boolean
        get() {
            // Read once into a local, so both comparisons use one computed code instead of
            // computing it twice.
            val accountType = this.accountType
            return accountType == 8 || accountType == 4
        }

    /**
     * @return 2 支持快速添加，且游客不可用或有邀请码
     * 4 游客可用，且不支持快速添加或无邀请码
     * 1 不支持快速添加且游客不可用
     */
    @JvmStatic
    val quickAddMode: Int
        get() {
            val supportQuickAdd = GlobalVariable.supportQuickAdd.get()
            val supportGuest = ConfigKeys.supportGuest.get()!!
            val invateCode = GlobalVariable.quickAddCode.get()

            // The invite code matters only when quick add and guest are both on. In that case an
            // empty code gives 4.
            if (supportQuickAdd) {
                if (supportGuest) {
                    return if (!TextUtils.isEmpty(invateCode)) {
                        2
                    } else 4
                } else {
                    return 2
                }
            } else {
                if (supportGuest) {
                    return 4
                } else {
                    return 1
                }
            }
        }

    /**
     * Whether this phone can be bound to the account straight away (TerminalValidateCompleteActivity):
     * a signed-in normal account; otherwise the code is used to log in.
     */
    @JvmStatic
    val isTerminalBindAvailable: Boolean
        get() = accountType == 1 && UserSession.hasValidSession()
}
