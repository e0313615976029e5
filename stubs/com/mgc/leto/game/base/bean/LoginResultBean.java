// Stand-in for the Leto (MGC) mini-game SDK's LoginResultBean, which is not served (callers read nothing from it).
package com.mgc.leto.game.base.bean;

public class LoginResultBean {
}
