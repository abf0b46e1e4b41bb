package com.mirodex.common;

import android.app.Activity;

/**
 * 游戏的基础 Activity：ProjectCActivity 继承它，生命周期直接沿用 Activity 的
 */
public class CommonAndroid extends Activity {
}
