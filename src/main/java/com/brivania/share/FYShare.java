/*
 * Share entry point of the SDK: a lazily created singleton holds a list of share plugins and one
 * result callback. Callers register a callback with doInit and plugins with add. share then asks
 * every plugin for its share targets, shows them in an action sheet on the top activity and runs
 * the chosen target's action; plugins report results through a callback that forwards to the
 * registered one. handle passes activity results on to every plugin, bridgeDoInit and
 * bridgeCallFunc expose the same calls to a JSON string bridge, and public steps report to
 * FYDebugger and FYLog.
 */
package com.brivania.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.share.model.FYSHActionSheetModel;
import com.brivania.share.model.FYSHResponse;
import com.brivania.share.model.FYSHShareInfo;
import com.brivania.share.model.FYSHShareSub;
import com.brivania.share.widget.FYSHActionSheet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FYShare {

    public static final String SDK_NAME = "FYShare";
    public static final String VERSION = "1.0.2";

    private static FYShare instance;
    /**
     * Read when a plugin reports a result, not when share runs, so the callback most recently set
     * by doInit receives it; with none set, results are dropped.
     */
    private FYShareCallback mCallback;
    /**
     * Keeps registration order and holds at most one plugin per getKey value.
     */
    private List<FYSHPluginProtocol> mPlugins = new ArrayList();
    private FYDebugger mDebugger = FYDebugger.getInstance();

    public static FYShare getInstance() {
        if (instance == null) {
            instance = new FYShare();
        }
        return instance;
    }

    private FYShare() {
        mDebugger.logMessage("sdk:FYShare>>version:1.0.2");
        FYLog.i("sdk:FYShare>>version:1.0.2");
    }

    public void doInit(FYShareCallback callback) {
        this.mCallback = callback;
    }

    public void add(FYSHPluginProtocol plugin) {
        if (plugin == null) {
            sendDebugger("add", "", "plugin null", "0");
            logDebugger("add", "plugin null");
            return;
        }
        // A plugin whose key is already registered is ignored silently: the first instance stays
        // and no debugger event is sent.
        for(FYSHPluginProtocol protocol : mPlugins) {
            if (protocol.getKey().equals(plugin.getKey())) {
                return;
            }
        }
        mPlugins.add(plugin);
        sendDebugger("add", "", "", "1");
        logDebugger("add", "");
    }

    public void share(final FYSHShareInfo shareInfo) {
        if (shareInfo == null) {
            sendDebugger("share", "", "info null", "0");
            logDebugger("share", "info null");
            return;
        }

        final List<FYSHActionSheetModel> models = new ArrayList<>();
        final List<FYSHShareSub.Action> actions = new ArrayList<>();

        // init is called on every share before getShareSubs, so each plugin can build its targets
        // from the current share info.
        for (FYSHPluginProtocol plugin : mPlugins) {
            plugin.init(shareInfo, new FYSHPluginCallback() {
                @Override
                public void callback(FYSHResponse response) {
                    if (mCallback != null) {
                        mCallback.shareFinish(response);
                    }
                }
            });
            List<FYSHShareSub> subs = plugin.getShareSubs();
            // models and actions are filled in step, so position i in the sheet maps to
            // actions.get(i). A null action keeps its slot, and a tap on it does nothing.
            for (FYSHShareSub sub : subs) {
                FYSHActionSheetModel model = new FYSHActionSheetModel();
                model.setTitle(sub.getTitle());
                model.setImage(sub.getImage());
                models.add(model);
                FYSHShareSub.Action action = sub.getAction();
                actions.add(action);
            }
        }
        new FYSHActionSheet(FYAPP.getInstance().getTopActivity(), models, new FYSHActionSheet.FYSHActionSheetCallback() {
            @Override
            public void onClick(int index) {
                // An index past the collected actions is ignored.
                if (actions.size() > index) {
                    FYSHShareSub.Action action = actions.get(index);
                    if (action != null) {
                        action.start();
                    }
                }
            }
        }).show();
        // Reported as success once the sheet is shown, before any target runs or finishes.
        sendDebugger("share", shareInfo.getParams(), "", "1");
        logDebugger("share", "");
    }

    /**
     * Every plugin receives every activity result, so each plugin must pick out its own request
     * codes.
     */
    public void handle(int requestCode, int resultCode, Intent data) {
        for (FYSHPluginProtocol plugin : mPlugins) {
            plugin.handle(requestCode, resultCode, data);
        }
    }


    /**
     * Replaces any earlier callback. Each share result is passed to the bridge callback with
     * action "FYSHShareFinish" and the response's JSON, and the return value is always "".
     */
    public String bridgeDoInit(String action, final FYSHBridgeCallback callback) {
        if (callback == null) {
            logDebugger("bridgeDoInit", "bridgeCallback null");
            return "";
        }
        FYShare.getInstance().doInit(new FYShareCallback() {
            @Override
            public void shareFinish(FYSHResponse response) {
                callback.callback("FYSHShareFinish", response.toJSON());
            }
        });
        return "";
    }

    /**
     * Dispatches bridge calls by name. "doInit" is only logged, pointing callers to bridgeDoInit,
     * and unknown names do nothing; the return value is always "".
     */
    public String bridgeCallFunc(String funcName, String params) {
        if (FYStringUtils.isEmpty(funcName)) {
            logDebugger("bridgeCallFunc", "funcName empty");
            return "";
        }
        if ("doInit".equals(funcName)) {
            logDebugger("bridgeCallFunc", "funcName:" + funcName + ">>use bridgeDoInit");
        } else if ("add".equals(funcName)) {
            JSONObject object = getBridgeInfo(funcName, params);
            if (object == null) {
                return "";
            }
            FYSHPluginProtocol plugin = null;
            try {
                // The "plugin" field is a simple class name resolved inside
                // com.brivania.share.plugin and created through its no-argument constructor. If
                // the class is missing, construction fails or the type is not a plugin, the error
                // is logged and nothing is added.
                Class cls = Class.forName("com.brivania.share.plugin." + object.optString("plugin", ""));
                if (cls == null) {
                    FYLog.e("share plugin not found");
                }else {
                    plugin = (FYSHPluginProtocol) cls.newInstance();
                }
            } catch (Exception e) {
                FYLog.e("share plugin not found");
                e.printStackTrace();
            }

            if (plugin != null) {
                add(plugin);
            }
        } else if ("share".equals(funcName)) {
            JSONObject object = getBridgeInfo(funcName, params);
            if (object == null) {
                return "";
            }
            // Missing text fields become "". The image field is Base64 text, decoded into a Bitmap
            // only when it is non-empty.
            FYSHShareInfo info = new FYSHShareInfo();
            info.setTitle(object.optString("title", ""));
            info.setContent(object.optString("content", ""));
            info.setUrl(object.optString("url", ""));
            info.setMediaType(object.optString("mediaType", ""));
            String imgStr = object.optString("image", "");
            if (!FYStringUtils.isEmpty(imgStr)) {
                byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                info.setImage(bitmap);
            }
            share(info);
        }
        return "";
    }

    /**
     * Returns null for empty params or for text FYJSONUtils cannot turn into an object, which
     * makes the caller return "" without acting.
     */
    private JSONObject getBridgeInfo(String funcName, String params) {
        if (FYStringUtils.isEmpty(params)) {
            return null;
        }

        JSONObject object = FYJSONUtils.jsonToJSONObject(params);
        if (object == null) {
            return null;
        }

        return object;
    }

    /**
     * Status "1" marks success, and "0" marks a failure whose reason is in message; url and
     * response are always blank here.
     */
    private void sendDebugger(String method, String params, String message, String status) {
        FYDebuggerInfo debuggerInfo = new FYDebuggerInfo();

        debuggerInfo.setSdk(SDK_NAME);
        debuggerInfo.setMethod(method);
        debuggerInfo.setVersion(VERSION);
        debuggerInfo.setParams(params);
        debuggerInfo.setUrl("");
        debuggerInfo.setMessage(message);
        debuggerInfo.setResponse("");
        debuggerInfo.setStatus(status);
        mDebugger.send(debuggerInfo);
    }

    /**
     * Writes the same method and message both to the debugger log and to FYLog debug output.
     */
    private void logDebugger(String method, String message) {
        FYDebuggerLogInfo debuggerLogInfo = new FYDebuggerLogInfo();
        debuggerLogInfo.setSdk(SDK_NAME);
        debuggerLogInfo.setMethod(method);
        debuggerLogInfo.setMessage(message);
        mDebugger.log(debuggerLogInfo);
        FYLog.d("sdk:" + SDK_NAME + ">>method:" + method + ">>message:" + message);
    }

    public interface  FYShareCallback {
        public void shareFinish(FYSHResponse response);
    }

    /**
     * share calls init and then getShareSubs, handle is called for every activity result, and
     * getKey decides uniqueness in add.
     */
    public interface FYSHPluginProtocol {
        public String getKey();
        public void init(FYSHShareInfo info, FYSHPluginCallback callback);
        public List<FYSHShareSub> getShareSubs();
        public void handle(int requestCode, int resultCode, Intent data);
    }

    public interface FYSHPluginCallback {
        public void callback(FYSHResponse response);
    }

    public interface FYSHBridgeCallback {
        public void callback(String action, String json);
    }
}
