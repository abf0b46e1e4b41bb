package com.brivania.platform.userCenter.bindThirdPart.dialog;

import com.brivania.platform.tip.TipDialog;

/**
 * Third-party bind tip: a TipDialog with the title and content that Navigater puts in its arguments.
 */
public class ThirdBindTipDialog extends TipDialog {
}
