package com.brivania.platform.realnametip;

import com.brivania.platform.tip.TipDialog;

/**
 * Real-name tip: a TipDialog with the title and content that Navigater puts in its arguments.
 */
public class RealNameTipDialog extends TipDialog {
}
