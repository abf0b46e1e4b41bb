package com.brivania.platform.realname.userrealname.forcerealname;

import com.brivania.platform.tip.TipDialog;

/**
 * Forced real-name tip: a TipDialog with the title and content that Navigater puts in its arguments.
 */
public class ForceTipDialog extends TipDialog {
}
