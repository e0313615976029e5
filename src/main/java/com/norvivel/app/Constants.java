/*
 * Holds the string keys for the stored login token, member id and user-exit flag.
 */
package com.norvivel.app;

/**
 * 常量
 */
public class Constants {

    public static class SpConstants {
        // 登录后后台给的 token
        public static final String SP_TOKEN = "sp_token";
        // 登录后后台给的会员 id
        public static final String SP_MEMBER_ID = "sp_member_id";
        // 用户主动退出
        public static final String SP_EXIT_APP = "sp_exit_app";
    }
}
