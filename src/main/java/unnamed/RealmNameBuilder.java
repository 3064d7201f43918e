/*
 * Builds a Realm file name from a prefix, an optional journey segment and the suffix "realm", with
 * dots between segments.
 */
package unnamed;

import android.text.TextUtils;

public final class RealmNameBuilder {

    /**
     * Example: user id "1234567890" with journey "trip" gives "12345.trip.realm", because only
     * five id characters are kept; isHCRealm true with an empty journey gives "hc.realm".
     */
    public static String buildRealmName(boolean isHCRealm, String journeyName) {
        StringBuilder name = new StringBuilder();
        if (isHCRealm) {
            name.append("hc.");
        } else {
            String user = PreferenceKeys.user_id.getValue();
            if (!TextUtils.isEmpty(user)) {
                user = user.length() > 5 ? user.substring(0, 5) : user;
                name.append(user).append('.');
            } else {
                // 无用户时使用默认数据库名
                name.append("hc.user");
            }
        }
        if (!TextUtils.isEmpty(journeyName)) {
            name.append(journeyName).append('.');
        }
        name.append("realm");
        return name.toString();
    }

}
