/*
 * Signing helpers exposed to a WebView's JavaScript. Each bridge method picks a key, either a
 * fixed constant or the game app key from FYCoreConfigManager, and returns an MD5 hex signature of
 * the page's content. On the map-based path, stringToJson parses the string and jsonToMap flattens
 * it. generateSign then sorts the keys, joins key=value pairs with &, URL-encodes the result with
 * urlEncoding, appends & and the key, and hashes it with md5Encrypt. getCommitServiceSign skips
 * parsing and hashes the raw string plus the key; the helpers keep no state, so calls can come in
 * any order.
 */
package com.brivania.service.js;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.brivania.core.manager.FYCoreConfigManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暴露给H5界面的JS功能
 */
public class JSInterface {
    /**
     * Parses signContent first only to read app_id, so text that is not valid JSON throws
     * JSONException to the caller before mode is checked. Mode "1" and a missing or empty app_id
     * both sign with the fixed service key; any other non-empty app_id signs with the configured
     * game app key.
     */
    @JavascriptInterface
    public String getServiceSign(String signContent, String mode) throws JSONException {
        JSONObject jsonObject = null;
        if (signContent!=null){
            jsonObject = new JSONObject(signContent);
        }
        String serviceKey;
        if (mode != null && mode.equals("1")){
            serviceKey = "SERVICE_SIGN_KEY_PLACEHOLDER";
            // 获取签名原始内容
            HashMap<String, String> content = jsonToMap(stringToJson(signContent));
            // 获取签名
            String sn = generateSign(content, serviceKey);
            return sn;
        } else if (jsonObject == null || jsonObject.optString("app_id").equals("")){
            serviceKey = "SERVICE_SIGN_KEY_PLACEHOLDER";
            // 获取签名原始内容
            HashMap<String, String> content = jsonToMap(stringToJson(signContent));
            // 获取签名
            String sn = generateSign(content, serviceKey);
            return sn;
        } else{
            // The key here is the configured game key, not the app_id from the content; app_id
            // only selects the branch.
            HashMap<String, String> content = jsonToMap(stringToJson(signContent));
            serviceKey = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
            String sn = generateSign(content, serviceKey);
            return sn;
        }

    }

    /**
     * Unlike getServiceSign, the content is not parsed, sorted or URL-encoded: the exact string,
     * then &, then the key is hashed, so the page must send pre-joined text. Mode "1" uses the
     * fixed key; any other value, null included, uses the game app key.
     */
    @JavascriptInterface
    public String getCommitServiceSign(String signContent, String mode) throws JSONException {
        if (mode != null && mode.equals("1")){
            String serviceKey = "SERVICE_SIGN_KEY_PLACEHOLDER";
            // 获取签名
            String sn = md5Encrypt(signContent + "&" + serviceKey);
            return sn;
        }else{
            String serviceKey = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
            // 获取签名
            String sn = md5Encrypt(signContent + "&" + serviceKey);
            return sn;
        }
    }
    /**
     * Same map-based signing as getServiceSign, but always with the fixed question key.
     */
    @JavascriptInterface
    public String getQuestionSign(String signContent) throws JSONException {
        String serviceKey = "QUESTION_SIGN_KEY_PLACEHOLDER";
        // 获取签名原始内容
        HashMap<String, String> content = jsonToMap(stringToJson(signContent));
        //获取签名
        String sn = generateSign(content,serviceKey);
        return sn;
    }

    /**
     * One-argument overload that always signs with the configured game app key; null or unparsable
     * content gives an empty map and so returns "".
     */
    @JavascriptInterface
    public String getServiceSign(String signContent) throws JSONException {
        String serviceKey = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
        // 获取签名原始内容
        HashMap<String, String> content = jsonToMap(stringToJson(signContent));
        //获取签名
        String sn = generateSign(content,serviceKey);
        return sn;
    }

    /**
     * Returns devSign unchanged; mode plays no part.
     */
    @JavascriptInterface
    public String getServiceSignContent(String devSign , String mode) {
        return devSign;
    }

    /**
     *
     * @param sourceMap  参数集合
     * @param secret     AppSecret
     * @return           签名
     */
    public String generateSign(HashMap<String, String> sourceMap, String secret) {
        // Keys are taken in String natural order, so {"b":"2","a":"1"} joins to "a=1&b=2". Values
        // pass through String.valueOf, so a nested map from jsonToMap contributes its toString
        // form. A null or empty map returns "" with no hashing.
        if (sourceMap != null && !sourceMap.isEmpty()) {
            List<String> keys = new ArrayList<String>();
            for (String key : sourceMap.keySet()) {
                keys.add(key);
            }
            Collections.sort(keys);
            StringBuilder sb = new StringBuilder();
            for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
                String key = iterator.next();
                String value = String.valueOf(sourceMap.get(key));
                sb.append(key).append("=").append(value);
                if (iterator.hasNext()) {
                    sb.append("&");
                }
            }
            // Encoding runs over the joined string, so the = and & separators are escaped too:
            // "a=1&b=2" becomes "a%3D1%26b%3D2". Only the & placed before the secret stays
            // literal.
            String baseString = urlEncoding(sb.toString());
            baseString = baseString + "&" + secret;
            return md5Encrypt(baseString);
        }
        return "";
    }

    /**
     * Returns null or "" unchanged. Otherwise it hashes the UTF-8 bytes and writes each byte as
     * two lowercase hex digits, high nibble first, so a successful result is 32 characters. If the
     * digest cannot be computed, the cleartext itself is returned.
     */
    public static String md5Encrypt(String cleartext) {
        if (cleartext == null || cleartext.equals("")) {
            return cleartext;
        }
        try {
            MessageDigest  md = MessageDigest.getInstance( "MD5" );
            char[] chars={'0','1','2','3','4','5','6','7','8','9',
                    'a','b','c','d','e','f'};

            byte[] bytes = md.digest(cleartext.getBytes ("UTF8"));
            StringBuffer sb = new StringBuffer();

            for( int i = 0; i<bytes.length; ++i ) {
                // Masking with 0xff maps the signed byte into 0..255, so value/16 and value%16
                // stay inside the table. For byte 0xAB, 171 gives chars[10] and chars[11], which
                // is "ab".
                int value = bytes[i]&0xff; sb.append(chars[value/16]);
                sb.append(chars[value%16]);
            }

            return sb.toString();
        } catch( NoSuchAlgorithmException ex ) {
            ex.printStackTrace();
            return cleartext;
        } catch( Exception ex ) {
            ex.printStackTrace();
            return cleartext;
        }
    }
    /**
     * For example, "a(b)*" becomes "a%28b%29%2A", and a space comes out as %20 from Uri.encode.
     */
    public static String urlEncoding(String s){
        // 补充编码 Uri.encode 不处理的字符
        String encodeStr =  Uri.encode(s);
        encodeStr = encodeStr.replace("*", "%2A");
        encodeStr = encodeStr.replace("'", "%27");
        encodeStr = encodeStr.replace("(", "%28");
        encodeStr = encodeStr.replace(")", "%29");
        return encodeStr;
    }

    /**
     * Copies each top-level key into a raw HashMap and turns nested JSONObject values into nested
     * maps recursively; JSONArray and primitive values are stored as they are. Returns null only
     * for a null argument. A JSONException ends the loop, and the entries copied so far are
     * returned.
     */
    public static HashMap jsonToMap(JSONObject jsonObject) {
        if (jsonObject != null) {
            HashMap map = new HashMap();
            try{
                //获取jsonObject中键的迭代器
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    //如果jsonObject内部还有子jsonObject的情况
                    if (value instanceof JSONObject) {
                        value = jsonToMap((JSONObject) value);
                    }
                    map.put(key, value);
                }
            } catch (JSONException e) {
            }
            return map;
        }
        return null;
    }

    public enum JSON_TYPE {
        /** JSONObject */
        JSON_TYPE_OBJECT,
        /** JSONArray */
        JSON_TYPE_ARRAY,
        /** 不是JSON格式的字符串 */
        JSON_TYPE_ERROR
    }

    /**
     * 获取json的类型
     */
    public static JSON_TYPE getJSONType(String str) {
        // Classifies by the first character only, with no trimming, so " {}" is JSON_TYPE_ERROR
        // and "{oops" is JSON_TYPE_OBJECT. Null or empty input is an error.
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }

        final char[] strChar = str.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];

        if (firstChar == '{') {
            return JSON_TYPE.JSON_TYPE_OBJECT;
        } else if (firstChar == '[') {
            return JSON_TYPE.JSON_TYPE_ARRAY;
        } else {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
    }

    /**
     * Never returns null: null or unparsable input yields an empty JSONObject, which generateSign
     * later turns into "".
     */
    public static JSONObject stringToJson(String jsonStr) {
        JSONObject json = new JSONObject();
        try {
            if (jsonStr != null) {
                json = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
        }

        return json;
    }

}
