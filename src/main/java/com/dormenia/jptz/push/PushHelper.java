/*
 * Builds the push alias for the current user by prefixing "i_pro_" to the user id, and logs the
 * alias.
 */
package com.dormenia.jptz.push;

import com.dormenia.jptz.helper.UserHelper;
import com.orhanobut.logger.Logger;

public class PushHelper {

    public static String getAlias() {
        String alias = "i_pro_" + UserHelper.getUser().getUserId();
        Logger.d("PushHelper alias = " + alias);
        return alias;
    }

}
