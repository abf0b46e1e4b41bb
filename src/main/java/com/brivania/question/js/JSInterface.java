package com.brivania.question.js;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signing bridge exposed to the question web page.
 * Steps to generate a signature：
 * 1，Sort the request parameters in alphabetical order by name (from a-z). If they start with the same letter,
 * Then sort by order according to the second letter. If the second new ones are the same, then sort them according to the third letter, and so on.
 * 例如：name, age, sex, field1
 * Sorting result: age, field1, name, sex
 * 2，Splicing request parameter string: Concatenate by = characters between parameter names and parameter values, and use the & character between parameters;
 * There are no spaces or line breaks between the splices; the splicing order of parameters is sorted from step 1.
 * 3，Use the urlencode function to UTF-8 encode the stitched string.
 * 4，The value of the key field is spliced to the back of the previous string by the character &,
 * and the result is hashed with MD5.
 */
public class JSInterface {

    /**
     * getServiceSign(params, method)
     * @param params：Client parameters (JSON)
     * @param method："1" signs with the question app key; otherwise the game app key is used
     *               when params carry an app_id
     * @return Return signature value (string)
     */
    @JavascriptInterface
    public String getServiceSign(String params, String method) throws JSONException {
        JSONObject jsonObject = null;
        if (params != null) {
            jsonObject = new JSONObject(params);
        }
        if (method != null && method.equals("1")) {
            return generateSign(jsonToMap(stringToJson(params)), "YOUR_QUESTION_APP_KEY");
        } else if (jsonObject == null || jsonObject.optString("app_id").equals("")) {
            return generateSign(jsonToMap(stringToJson(params)), "YOUR_QUESTION_APP_KEY");
        }
        return generateSign(jsonToMap(stringToJson(params)), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
    }

    /**
     * getCommitServiceSign(params, method)
     * @param params：Client parameters (already spliced string)
     * @param method："1" signs with the question app key, otherwise with the game app key
     * @return Return signature value (string)
     */
    @JavascriptInterface
    public String getCommitServiceSign(String params, String method) throws JSONException {
        if (method != null && method.equals("1")) {
            return md5Encrypt(params + "&YOUR_QUESTION_APP_KEY");
        }
        return md5Encrypt(params + "&" + FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
    }

    @JavascriptInterface
    public String getServiceSignContent(String params, String method) {
        return params;
    }

    /**
     * getQuestionSign(params)
     * @param params：Client parameters (JSON)
     * @return Return signature value (string)
     */
    @JavascriptInterface
    public String getQuestionSign(String params) throws JSONException {
        return generateSign(jsonToMap(stringToJson(params)), "YOUR_QUESTION_SIGN_KEY");
    }

    /**
     * getServiceSign(params)
     * @param params：Client parameters (JSON)
     * @return Return signature value (string)
     */
    @JavascriptInterface
    public String getServiceSign(String params) throws JSONException {
        return generateSign(jsonToMap(stringToJson(params)), FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
    }

    /**
     * Generate signature
     * @param params：Signature parameters (Map)
     * @param sdkAppKey：Key appended to the encoded parameter string
     * @return Return signature value (string)
     */
    public String generateSign(HashMap<String, String> params, String sdkAppKey) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        ArrayList<String> keyList = new ArrayList<>();

        for (String key : params.keySet()) {
            keyList.add(key);
        }
        // Sort in alphabetical order
        Collections.sort(keyList);
        // Concatenate parameter string
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> iterator = keyList.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            String value = String.valueOf(params.get(key));
            sb.append(key).append("=").append(value);
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        String baseString = sb.toString();
        // URL encoding
        baseString = urlEncoding(baseString);
        // Add verification signature
        baseString = baseString + "&" + sdkAppKey;

        // md5Encrypt
        String sign = md5Encrypt(baseString);
        return sign;
    }

    /**
     * Use MD5 to hash the generated signature parameter string
     * @param inputStr: parameter string
     * @return Return signature value (string)
     */
    public static String md5Encrypt(String inputStr) {
        String reStr = inputStr;
        if (reStr != null && !reStr.equals("")) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                char[] HEX_DIGITS = {
                        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                        'a', 'b', 'c', 'd', 'e', 'f' };

                byte[] byteArray = digest.digest(inputStr.getBytes("UTF8"));
                StringBuffer resultCharBuffer = new StringBuffer();
                for (int i = 0; i < byteArray.length; i++) {
                    resultCharBuffer.append(HEX_DIGITS[(byteArray[i] & 0xff) / 16]);
                    resultCharBuffer.append(HEX_DIGITS[(byteArray[i] & 0xff) % 16]);
                }
                reStr = resultCharBuffer.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reStr;
    }

    /**
     * URL encoding
     */
    public static String urlEncoding(String input) {
        String output = Uri.encode(input);
        output = output.replace("*", "%2A").replace("'", "%27").replace("(", "%28")
                .replace(")", "%29");
        return output;
    }

    /**
     * 将 JSONObject转为map
     * @param obj 原JSONObject
     * @return 转换后的HashMap
     * */
    public static HashMap jsonToMap(JSONObject obj){
        HashMap<String,Object> result = null;
        if (obj != null) {
            result=new HashMap<String, Object>();
            try {
                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    Object v = obj.get(k);
                    if(v instanceof JSONObject){
                        v = jsonToMap((JSONObject)v);
                    }
                    result.put(k, v);
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public enum JSON_TYPE {
        /**
         * JSONObject
         */
        JSON_TYPE_OBJECT,
        /**
         * JSONArray
         */
        JSON_TYPE_ARRAY,
        /**
         * Not JSON format data
         */
        JSON_TYPE_ERROR,
    }

    /**
     * Get the current json data type
     *
     * @param json
     * @return
     */
    public static JSON_TYPE getJSONType(String json) {
        if (TextUtils.isEmpty(json)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }
        final char[] strChar = json.substring(0, 1).toCharArray();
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
     * 将 字符串转为JSONObject
     * @param str 原字符串
     * @return 转换后的JSONObject
     * */
    public static JSONObject stringToJson(String str){
        JSONObject jsonObject = new JSONObject();
        if (str != null) {
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
            }
        }
        return jsonObject;
    }

}
