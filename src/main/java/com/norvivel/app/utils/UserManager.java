/*
 * Reads the current user's login token from the store file through the application instance, so
 * callers need no Context.
 */
package com.norvivel.app.utils;

import com.norvivel.app.Constants;
import com.norvivel.app.ZjswApplication;

/**
 * 当前登录用户
 */
public class UserManager {

    /**
     * 未登录时为 ""
     */
    public static String getToken() {
        return StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
    }
}
