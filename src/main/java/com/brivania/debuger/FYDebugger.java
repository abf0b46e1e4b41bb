/*
 * Collects debug lines into an in-memory text buffer, shows them in two overlay windows on top of
 * the app's current activity, and sends debug records and SDK version reports to a remote endpoint
 * through a request queue. Sending, buffering, overlays and module registration are skipped unless
 * the debug flag read from the core config when the singleton is built is on. The first log call
 * that finds a top activity attaches the log window and the button bar. Until a correct code has
 * been entered once and stored, that call also opens a blocking code dialog. Module versions
 * registered in a shared map can later be summed component by component into one version string.
 */
package com.brivania.debuger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Single process-wide instance whose state is touched both from caller threads and from the
 * activity's UI thread through posted runnables.
 */
public class FYDebugger {
    private static final String AUTH_KEY = "FYDEBUGER_AUTH_KEY";
    private static final String AUTH_FLAG = "FYDEBUGER_AUTH_FLAG";
    private static final String AUTH_PASSWORD = "FYDEBUGER_AUTH_PASSWORD";

    public final static String VERSION = "1.2.0";
    public final static String NAME = "FYDebuger";

    /**
     * Set once by getInstance and never cleared, so the debug flag, captured activity and buffer
     * persist for the life of the process.
     */
    private static FYDebugger instance;

    /**
     * Chooses between the development and production endpoints in send and reportSDKVersion. It is
     * read when each request is built, so setDev affects only requests built afterwards.
     */
    private boolean isDev = false;
    private FYRequestQueue mQueue;

    /**
     * Fixed at construction from the config value "1". Any other value turns off overlays,
     * buffering and network reports for good.
     */
    private boolean mIsDebug = false;
    private FYStorageUtils mStorageUtils;

    /**
     * Captured from the top activity by the first log or logMessage call that finds one, and never
     * replaced afterwards. The overlay windows are added through its window manager.
     */
    private Activity mActivity;
    private WindowManager mWindowManager;
    private View mLogView;
    private View mBtnView;
    private TextView mTextView;
    private Button mClearButton;
    private Button mUpButton;
    private Button mDownButton;
    private Button mSideButton;
    private Button mHideButton;
    /**
     * Kept in a field because the side button changes its gravity and re-applies it after the
     * window is added.
     */
    private WindowManager.LayoutParams mBtnViewParams;
    private boolean mIsLeft = false;
    private boolean mIsHide;
    /**
     * True while the view follows new lines; the up button clears it and the down button sets it
     * again.
     */
    private boolean mScrollToBottom = true;
    /**
     * Last scroll offset read by an up or down tap. It is restored after each text update while
     * auto-scroll is off.
     */
    private int mCurrentY;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Whole log since start or since the last clear; each update replaces the text view's contents
     * with it. Only the clear button empties it.
     */
    private String mText = "";
    /**
     * Module name to version string, filled by registModuleVersion and read by getSDKVersion.
     */
    private Map<String, String> mModuleMap;
    /**
     * Names already reported or logged; each list stops a second report or log for the same SDK
     * name.
     */
    private List<String> mReportedVersionSDKList;
    private List<String> mLoggedVersionSDKList;

    /**
     * Creates the instance on first use, and that reads the core config. The debug flag is taken
     * from the config at that moment and not read again.
     */
    public static FYDebugger getInstance() {
        if (instance == null) {
            instance = new FYDebugger();
        }
        return instance;
    }

    private FYDebugger() {
        mQueue = new FYRequestQueue("FYDebugger");
        // mIsDebug must be set before the calls below, because logMessage and registModuleVersion
        // return early while it is false.
        mIsDebug = FYCoreConfigManager.getInstance().FY_GAME_DEBUG.equals("1");
        mStorageUtils = new FYStorageUtils();
        mModuleMap = new HashMap<>();
        mReportedVersionSDKList = new ArrayList<>();
        mLoggedVersionSDKList = new ArrayList<>();

        // The core and debugger versions go into the buffer at start. If an activity is already on
        // top, the first of these calls also attaches the overlays.
        logModuleVersion(FYAPP.getInstance().name(), FYAPP.getInstance().version());
        logModuleVersion(name(), version());
        // Registering both modules makes them usable as inputs to getSDKVersion.
        registModuleVersion(FYAPP.getInstance().name(), FYAPP.getInstance().version());
        registModuleVersion(name(), version());
    }

    public boolean isDev() {
        return isDev;
    }

    /**
     * Requests already queued keep the endpoint they were built with.
     */
    public void setDev(boolean isDev) {
        this.isDev = isDev;
    }

    /**
     * send request
     */
    public void send(FYDebuggerInfo data) {
        // Returns silently when debugging is off, so nothing is queued.
        if (!mIsDebug) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        map.put("sdk", data.getSdk());
        map.put("method", data.getMethod());
        map.put("os", "android");
        map.put("version", data.getVersion());
        map.put("params", data.getParams());
        map.put("message", data.getMessage());
        map.put("url", data.getUrl());
        map.put("response", data.getResponse());
        map.put("status", data.getStatus());
        map.put("extra", data.getExtra());
        map.put("device_name", FYDeviceInfo.getDeviceModel());
        // The signature is computed with the app key over every field above and added afterwards,
        // so the sign entry never covers itself.
        String sign = FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        map.put("sign", sign);
        String requestURL = isDev ? "http://dev-api.example/debugger" : "https://api.example/debugger";
        String requestTag = FYStringUtils.getRandomUUID();
        FYRequestQueueTask requestQueueTask = new FYRequestQueueTask(requestTag, requestURL, map);
        mQueue.addTask(requestQueueTask);
        mQueue.tick();
    }

    /**
     * request logs
     */
    public void log(FYDebuggerLogInfo data) {
        if (!mIsDebug) {
            return;
        }
        // Fields are joined without zero padding, so hour 9, minute 5, second 3 and millisecond 40
        // give "9:5:3.40".
        String hour = FYTimeUtils.getHour() + "";
        String minute = FYTimeUtils.getMinute() + "";
        String second = FYTimeUtils.getSecond() + "";
        String millisecond = FYTimeUtils.getMillisecond() + "";
        String time = hour + ":" + minute + ":" + second + "." + millisecond;
        // The prefix ends with ">>" and each present field adds another ">>" before its label. A
        // line with only a method therefore reads like "#9:5:3.40>>>>method:init".
        String str = "#" + time + ">>";
        if (!FYStringUtils.isEmpty(data.getSdk())) {
            str = str + ">>SDK:" + data.getSdk();
        }
        if (!FYStringUtils.isEmpty(data.getMethod())) {
            str = str + ">>method:" + data.getMethod();
        }
        if (!FYStringUtils.isEmpty(data.getMessage())) {
            str = str + ">>message:" + data.getMessage();
        }
        str = str + "\n";
        // Lines come from any thread; the lock keeps each append and the clear button whole.
        synchronized (this) {
            mText += str;
        }
        // The first call that finds a top activity captures it, measures the screen and attaches
        // the log window, the buttons and the code dialog. Later calls skip this block because
        // mActivity stays set.
        if (mActivity == null && FYAPP.getInstance().getTopActivity() != null) {
            mActivity = FYAPP.getInstance().getTopActivity();
            mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = FYDisplayUtil.getScreenWidth(mActivity);
            mScreenHeight = FYDisplayUtil.getScreenHeight(mActivity);
            showLogView();
            showButtons();
            showAuthView();
        }
        if (mActivity == null) {
            return;
        }
        // mTextView is assigned inside a runnable that showLogView posts to the UI thread, so it
        // can still be null here when this runs off the UI thread. The line stays in mText and
        // appears with the next update.
        if (mTextView == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: 40 lines of 20 px give 800 px of text, and in a 500 px view the bottom
                // offset is 300. Auto-scroll then moves to 300; otherwise the saved mCurrentY is
                // restored. Text shorter than the view is not scrolled.
                mTextView.setText(mText);
                int lineCount = mTextView.getLineCount();
                int lineHeight = mTextView.getLineHeight();
                int textHeight = lineCount * lineHeight;
                final int offsetHeight = textHeight - mTextView.getHeight();
                if (textHeight > mTextView.getHeight()) {
                    if (mScrollToBottom) {
                        // The scroll is posted rather than done at once, so it runs after this
                        // setText call has returned.
                        mTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mTextView.scrollTo(0, offsetHeight);
                            }
                        });
                    } else {
                        mTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mTextView.scrollTo(0, mCurrentY);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * request logs
     */
    public void logMessage(String message) {
        // Same flow as log, but the caller's message follows the four-mark prefix with no field
        // labels.
        if (!mIsDebug) {
            return;
        }
        String hour = FYTimeUtils.getHour() + "";
        String minute = FYTimeUtils.getMinute() + "";
        String second = FYTimeUtils.getSecond() + "";
        String millisecond = FYTimeUtils.getMillisecond() + "";
        String time = hour + ":" + minute + ":" + second + "." + millisecond;
        String str = "#" + time + ">>>>" + message + "\n";
        synchronized (this) {
            mText += str;
        }
        if (mActivity == null && FYAPP.getInstance().getTopActivity() != null) {
            mActivity = FYAPP.getInstance().getTopActivity();
            mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = FYDisplayUtil.getScreenWidth(mActivity);
            mScreenHeight = FYDisplayUtil.getScreenHeight(mActivity);
            showLogView();
            showButtons();
            showAuthView();
        }
        if (mActivity == null) {
            return;
        }
        if (mTextView == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(mText);
                int lineCount = mTextView.getLineCount();
                int lineHeight = mTextView.getLineHeight();
                int textHeight = lineCount * lineHeight;
                final int offsetHeight = textHeight - mTextView.getHeight();
                if (textHeight > mTextView.getHeight()) {
                    if (mScrollToBottom) {
                        mTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mTextView.scrollTo(0, offsetHeight);
                            }
                        });
                    } else {
                        mTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                mTextView.scrollTo(0, mCurrentY);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * regist module version
     */
    public void registModuleVersion(String moduleName, String version) {
        // Unlike getSDKVersion, registration returns when debugging is off. With debug off the map
        // stays empty, and getSDKVersion returns null for any non-empty module list.
        if (!mIsDebug) {
            return;
        }
        if (FYStringUtils.isEmpty(moduleName)) {
            return;
        }
        if (FYStringUtils.isEmpty(version)) {
            return;
        }
        // A second registration of the same name overwrites its version.
        mModuleMap.put(moduleName, version);
    }

    /**
     * get sdk version
     */
    public String getSDKVersion(String sdkName, List<String> moduleNames) {
        // sdkName is only checked for emptiness; the result depends on the module names alone.
        if (FYStringUtils.isEmpty(sdkName)) {
            return null;
        }
        if (moduleNames == null) {
            return null;
        }
        List<Integer> totalVersionList = new ArrayList<>();
        for (String moduleName : moduleNames) {
            // Any unregistered name makes the whole result null, even if other modules were
            // already summed.
            if (!mModuleMap.containsKey(moduleName)) {
                FYLog.e("模块未找到:" + moduleName);
                return null;
            }
            String version = mModuleMap.get(moduleName);
            List<Integer> versionList = new ArrayList<>();
            // The pattern also matches empty text, so find stops between digits with a null group.
            // The null check skips those and leaves only digit runs, e.g. "v1.10-rc2" yields 1,
            // 10, 2. A run too large for an int makes parseInt throw.
            Pattern p = Pattern.compile("(\\d+)*");
            Matcher m = p.matcher(version);
            while (m.find()) {
                String str = m.group(1);
                if (str != null && Character.isDigit(str.charAt(0))) {
                    versionList.add(Integer.parseInt(str));
                }
            }
            // A version with no digits at all, such as "beta", fails the whole call.
            if (versionList.isEmpty()) {
                FYLog.e("模块版本格式不正确:" + version);
                return null;
            }
            for (int i = 0; i < versionList.size(); i++) {
                Integer v = versionList.get(i);
                Integer tv = 0;
                // Shorter lists leave the higher components of the total untouched, and longer
                // ones append new components. The result has as many parts as the longest version.
                if (totalVersionList.size() > i) {
                    tv = totalVersionList.get(i);
                    totalVersionList.set(i, tv + v);
                } else {
                    totalVersionList.add(i, v);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        Iterator<Integer> integerIterator = totalVersionList.iterator();
        while (integerIterator.hasNext()) {
            Integer integer = integerIterator.next();
            builder.append(integer + "");
            if (integerIterator.hasNext()) {
                builder.append(".");
            }
        }
        return builder.toString();
    }

    /**
     * report sdk version
     */
    public void reportSDKVersion(String sdkName, String version) {
        if (!mIsDebug) {
            return;
        }
        if (FYStringUtils.isEmpty(sdkName)) {
            FYLog.e("SDK名称不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(version)) {
            FYLog.e("版本号不能为空");
            return;
        }
        // Each SDK name is reported at most once per process. The name is recorded before the
        // request is built, so later calls with it return here whatever happened to that request.
        if (mReportedVersionSDKList.contains(sdkName)) {
            return;
        }
        mReportedVersionSDKList.add(sdkName);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        map.put("sdk", sdkName);
        map.put("os", "android");
        map.put("version", version);
        // Same signing order as send: all fields first, then the signature added.
        String sign = FYSignUtils.sign(map, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        map.put("sign", sign);
        String requestURL = isDev ? "http://dev-api.example/debugger/version" : "https://api.example/debugger/version";
        String requestTag = FYStringUtils.getRandomUUID();
        FYRequestQueueTask requestQueueTask = new FYRequestQueueTask(requestTag, requestURL, map);
        mQueue.addTask(requestQueueTask);
        mQueue.tick();
    }

    /**
     * log module version
     */
    public void logModuleVersion(String moduleName, String version) {
        // Unlike logSDKVersion, this has no duplicate check. It writes to FYLog even when
        // debugging is off, because only logMessage checks the flag.
        if (FYStringUtils.isEmpty(moduleName)) {
            FYLog.e("模块名称不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(version)) {
            FYLog.e("版本号不能为空");
            return;
        }
        String str = "模块:" + moduleName + ">>版本号:" + version;
        logMessage(str);
        FYLog.i(str);
    }

    /**
     * log sdk version
     */
    public void logSDKVersion(String sdkName, String version) {
        if (FYStringUtils.isEmpty(sdkName)) {
            FYLog.e("SDK名称不能为空");
            return;
        }
        if (FYStringUtils.isEmpty(version)) {
            FYLog.e("版本号不能为空");
            return;
        }
        // Repeated calls with the same SDK name are dropped even if the version differs. The name
        // is recorded before logMessage checks debugging, so names logged while debugging is off
        // still count.
        if (mLoggedVersionSDKList.contains(sdkName)) {
            return;
        }
        mLoggedVersionSDKList.add(sdkName);
        String str = "SDK:" + sdkName + ">>版本号:" + version;
        logMessage(str);
        FYLog.i(str);
    }

    /**
     * Runs only from the first-attach block in log or logMessage, after mWindowManager and the
     * screen size are set.
     */
    private void showLogView() {
        if (!mIsDebug) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLogView = mActivity.getLayoutInflater().inflate(FYResUtils.getLayoutId("fydebuger_log_view_layout"), null);
                mLogView.bringToFront();
                // The window spans the full screen width and half its height, anchored bottom
                // left; on a 1080 x 1920 screen it is 1080 x 960.
                int width = (int) (mScreenWidth * 1.0);
                int height = (int) (mScreenHeight * 0.5);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Not focusable and not touchable, so taps and key input pass to the window
                // beneath. Only the button window handles touches.
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                lp.width = width;
                lp.height = height;
                lp.format = PixelFormat.RGBA_8888;
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                mWindowManager.addView(mLogView, lp);
                mTextView = (TextView) mLogView.findViewById(FYResUtils.getId("fydebuger_tv0"));
            }
        });
    }

    private void showButtons() {
        if (!mIsDebug) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnViewParams = new WindowManager.LayoutParams();
                // Not touch-modal, so touches outside the button bar still reach the activity. Not
                // focusable, so key input stays with the activity too.
                mBtnViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mBtnViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mBtnViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                mBtnViewParams.format = PixelFormat.RGBA_8888;
                mBtnViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                mBtnView = mActivity.getLayoutInflater().inflate(FYResUtils.getLayoutId("fydebuger_log_button_layout"), null);
                mBtnView.bringToFront();
                mWindowManager.addView(mBtnView, mBtnViewParams);

                mClearButton = (Button) mBtnView.findViewById(FYResUtils.getId("fydebuger_btn0"));
                mUpButton = (Button) mBtnView.findViewById(FYResUtils.getId("fydebuger_btn1"));
                mDownButton = (Button) mBtnView.findViewById(FYResUtils.getId("fydebuger_btn2"));
                mSideButton = (Button) mBtnView.findViewById(FYResUtils.getId("fydebuger_btn3"));
                mHideButton = (Button) mBtnView.findViewById(FYResUtils.getId("fydebuger_btn4"));
                // Clears both the view and the buffer. The buffer is cleared under the same lock
                // that log and logMessage hold while appending.
                mClearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTextView.setText("");
                        synchronized (FYDebugger.this) {
                            mText = "";
                        }
                    }
                });
                mUpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int lineCount = mTextView.getLineCount();
                        int lineHeight = mTextView.getLineHeight();
                        int textHeight = lineCount * lineHeight;
                        // The position is read again after scrolling. Moving up away from the
                        // bottom turns off auto-scroll, so new lines no longer pull the view down.
                        mCurrentY = mTextView.getScrollY();
                        int offsetHeight = textHeight - mTextView.getHeight();
                        if (textHeight > mTextView.getHeight()) {
                            // Moves up 50 px per tap, and only when not already at the top.
                            if (mCurrentY > 0) {
                                mTextView.scrollBy(0, -50);
                                mCurrentY = mTextView.getScrollY();
                            }
                        }
                        if (mCurrentY < offsetHeight) {
                            mScrollToBottom = false;
                        }
                    }
                });
                mDownButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int lineCount = mTextView.getLineCount();
                        int lineHeight = mTextView.getLineHeight();
                        int textHeight = lineCount * lineHeight;
                        mCurrentY = mTextView.getScrollY();
                        int offsetHeight = textHeight - mTextView.getHeight();
                        if (textHeight > mTextView.getHeight()) {
                            // Moves down 50 px per tap until the bottom offset is reached; with
                            // offset 300 and scroll 280, one tap requests a move to 330.
                            if (mCurrentY < offsetHeight) {
                                mTextView.scrollBy(0, 50);
                                mCurrentY = mTextView.getScrollY();
                            }
                        }
                        // Reaching or passing the bottom turns auto-scroll back on, so later lines
                        // pull the view down again.
                        if (mCurrentY >= offsetHeight) {
                            mScrollToBottom = true;
                        }
                    }
                });
                // This label and the hide button's label are set in code and swapped on each tap
                // to match the toggled state.
                mSideButton.setText("靠左");
                mSideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mIsLeft is flipped only after the layout update, so inside the branch it
                        // still describes the position before the tap.
                        if (mIsLeft) {
                            mBtnViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                            mSideButton.setText("靠左");
                        } else {
                            mBtnViewParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                            mSideButton.setText("靠右");
                        }
                        mWindowManager.updateViewLayout(mBtnView, mBtnViewParams);
                        mIsLeft = !mIsLeft;
                    }
                });
                mHideButton.setText("隐藏");
                mHideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding makes the log window invisible but keeps it attached. setText
                        // keeps running while it is hidden, so showing it again displays the
                        // latest text.
                        if (mIsHide) {
                            mLogView.setVisibility(View.VISIBLE);
                            mHideButton.setText("隐藏");
                        } else {
                            mLogView.setVisibility(View.INVISIBLE);
                            mHideButton.setText("显示");
                        }
                        mIsHide = !mIsHide;
                    }
                });
            }
        });
    }

    private void showAuthView() {
        if (!mIsDebug) {
            return;
        }
        // The stored value is read back with the same key and extra argument that auth writes it
        // with. A match means a correct code was entered before, so no dialog is shown.
        String flag = mStorageUtils.getDecryptString(AUTH_KEY, AUTH_PASSWORD);
        if (AUTH_FLAG.equals(flag)) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        // The dialog ignores back presses and outside touches, so it closes only through its
        // positive button.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("请输入调试密码：");
                final EditText edit = new EditText(mActivity);
                builder.setView(edit);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A wrong entry shows a toast and opens a new dialog by calling
                        // showAuthView again. A right one lets the dialog close.
                        boolean result = auth(edit.getText().toString());
                        if (!result) {
                            Toast.makeText(mActivity, "密码错误，请重新输入", Toast.LENGTH_LONG).show();
                            showAuthView();
                            return;
                        }
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * Accepts input equal to the first six characters of the app key; for a key "abcdef123" only
     * "abcdef" passes. An empty key or one shorter than six characters rejects every input.
     */
    private boolean auth(String password) {
        if (FYStringUtils.isEmpty(password)) {
            return false;
        }
        String key = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
        if (FYStringUtils.isEmpty(key)) {
            FYLog.d("app key empty");
            return false;
        }
        if (key.length() < 6) {
            FYLog.d("app key error");
            return false;
        }
        String authPassword = key.substring(0, 6);
        boolean result = password.equals(authPassword);
        if (result) {
            // On success the flag is stored, so later calls to showAuthView that read it back skip
            // the dialog.
            mStorageUtils.setEncryptString(AUTH_KEY, AUTH_FLAG, AUTH_PASSWORD);
        }
        return result;
    }

    /**
     * Used by the constructor to log and register the debugger's own version.
     */
    public String name() {
        return NAME;
    }

    public String version() {
        return VERSION;
    }
}
