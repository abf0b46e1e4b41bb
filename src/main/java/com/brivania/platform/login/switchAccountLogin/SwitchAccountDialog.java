package com.brivania.platform.login.switchAccountLogin;

import com.brivania.platform.login.LoginDialog;

/**
 * Switch-account login: the login dialog, opened for an account switch.
 */
public class SwitchAccountDialog extends LoginDialog {
}
