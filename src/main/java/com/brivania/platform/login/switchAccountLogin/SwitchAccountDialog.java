package com.brivania.platform.login.switchAccountLogin;

import com.brivania.platform.login.LoginDialog;

/**
 * 切换账号登录: the login dialog, opened for an account switch.
 */
public class SwitchAccountDialog extends LoginDialog {
}
