/*
 * Demo screen built entirely in code that sets up FYCombine, then sends login, account,
 * user-centre and purchase requests from button taps. Each view carries a string tag, and onClick
 * dispatches on that tag. All SDK results come back through one callback object. After a
 * successful login it asks for the country code, and the reply is stored in countryCode. Each
 * purchase button then reads countryCode to pick the local amount and currency. A shared timestamp
 * in isFastClick drops repeated purchase taps that arrive within 1.5 seconds.
 */
package com.brivania.fyignore;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.core.utils.FYStringUtils;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Starts empty, so until getCountryCodeCallback fills it no country test in onClick matches.
     * For example, button02 then falls to its final branch (99, USD), and the label shows an empty
     * code.
     */
    private String countryCode = "";

    Button countryCodeButton;//获取国家码
    TextView orderIdView;

    /**
     * Overwritten by every accepted purchase tap, so it only ever holds the most recent order id.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the whole UI from code through addContentView, with no layout resource.
        setupViews();

        // Called before doInit on purpose; keep that order if either call is moved.
        FYCombine.getInstance().setDev(false);

        FYCombineInitInfo initInfo = new FYCombineInitInfo();
        initInfo.setGameVersion("1.0.0");

        // One callback object receives every SDK result. Only the login and country-code callbacks
        // have bodies; the others ignore their responses.
        FYCombine.getInstance().doInit(initInfo, new FYCombine.FYCombineCallback() {
            @Override
            public void initCallback(FYCombineResponse response) {

            }

            @Override
            public void loginCallback(FYCombineResponse response) {
                // The country code is not returned here. It arrives later through
                // getCountryCodeCallback, which stores it in countryCode.
                FYCombine.getInstance().getCountryCode();
            }

            @Override
            public void logoutCallback(FYCombineResponse response) {

            }

            @Override
            public void payCallback(FYCombineResponse response) {

            }

            @Override
            public void pausePageCallback(FYCombineResponse response) {

            }

            @Override
            public void exitGameCallback(FYCombineResponse response) {

            }

            @Override
            public void getCountryCodeCallback(FYCombineResponse fyCombineResponse) {
                // The cast throws ClassCastException if the value is not a String. A null value
                // makes countryCode null, so every country test fails and the label shows the text
                // "null".
                countryCode = (String) fyCombineResponse.getDataValue("country_code");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Every view made by createButton or createTextView gets a non-null tag, so key.equals
        // cannot hit null for views built in setupViews.
        String key = (String) v.getTag();
        if (key.equals("button00")) {//获取国家码
            FYCombine.getInstance().getCountryCode();
        } else if (key.equals("button01")) {//登录
            Log.e("FYSDK", "oo");
            // Starts login; a successful result arrives in loginCallback, which then requests the
            // country code.
            FYCombine.getInstance().doLogin();
        } else if (key.equals("button02")) {//mycard商品
            // isFastClick both checks and records the tap, so call it once per tap. It blocks a
            // second order from a double tap within 1500 ms.
            if (!isFastClick()) {
                // A fresh random id is made for each accepted tap and is both shown and sent as
                // the order id.
                orderId = FYStringUtils.getRandomUUID();
                orderIdView.setText("国家码：" + countryCode + "游戏订单号:" + orderId);
                Log.d("FYSDK", orderId);
                FYCombinePayInfo payInfo = new FYCombinePayInfo();
                payInfo.setRoleId("role_id_001");
                payInfo.setRoleName("role_name_001");
                payInfo.setRoleLevel("1");
                payInfo.setServerId("1");
                payInfo.setServerName("1");
                payInfo.setProductId("213");
                payInfo.setProductName("符合mycard档位商品");
                payInfo.setAmount("99");
                payInfo.setOrderId(orderId);
                payInfo.setNotifyURL("https://pay-notify.example/welcome/success");
                payInfo.setExtra("extra_001");
                payInfo.setVipLevel("1");
                payInfo.setCoinType("CNY");
                // The local price is chosen by country. For example, "TW" gives 15000 TWD, while
                // "US", an unknown code or the still-empty initial code all give 99 USD, matching
                // the amount of 99.
                if ("TW".equals(countryCode)) {
                    payInfo.setAmountExchange("15000");
                    payInfo.setCurrency("TWD");
                } else if ("ID".equals(countryCode)) {
                    payInfo.setAmountExchange("2000000");
                    payInfo.setCurrency("IDR");
                } else if ("SG".equals(countryCode)) {
                    payInfo.setAmountExchange("148");
                    payInfo.setCurrency("SGD");
                } else if ("PH".equals(countryCode)) {
                    payInfo.setAmountExchange("5200");
                    payInfo.setCurrency("PHP");
                } else if ("MY".equals(countryCode)) {
                    payInfo.setAmountExchange("399");
                    payInfo.setCurrency("MYR");
                } else if ("TH".equals(countryCode)) {
                    payInfo.setAmountExchange("3100");
                    payInfo.setCurrency("THB");
                } else if ("FR".equals(countryCode)) {
                    payInfo.setAmountExchange("109");
                    payInfo.setCurrency("EUR");
                } else if ("US".equals(countryCode)) {
                    payInfo.setAmountExchange("99");
                    payInfo.setCurrency("USD");
                } else if ("CN".equals(countryCode)) {
                    payInfo.setAmountExchange("100");
                    payInfo.setCurrency("CNY");
                } else {
                    payInfo.setAmountExchange("99");
                    payInfo.setCurrency("USD");
                }
                // Passed as stored, so it may still be empty if no country-code reply has arrived
                // yet.
                payInfo.setCountryCode(countryCode);
                FYCombine.getInstance().doPay(payInfo);
            }
        } else if (key.equals("button03")) {//切换账号
            FYCombine.getInstance().doSwitchAccount();
        } else if (key.equals("button04")) {//打开用户中心
            FYCombineUserCenterInfo info = new FYCombineUserCenterInfo();
            info.setExtra("111");
            info.setRoleId("2010933");
            info.setRoleName("user");
            info.setRoleId("111122");
            info.setServerId("1");
            info.setServerName("test");
            FYCombine.getInstance().doUserCenter(info);
        } else if (key.equals("button05")) {//不符合预定档位商品
            // This button is hidden in setupViews with GONE, so this branch only runs if that
            // visibility changes.
            if (!isFastClick()) {
                orderId = FYStringUtils.getRandomUUID();
                orderIdView.setText("游戏订单号:" + orderId);
                FYCombinePayInfo payInfo = new FYCombinePayInfo();
                payInfo.setRoleId("role_id_001");
                payInfo.setRoleName("role_name_001");
                payInfo.setRoleLevel("1");
                payInfo.setServerId("1");
                payInfo.setServerName("1");
                payInfo.setProductId("1");
                payInfo.setProductName("不符合预定档位商品");
                payInfo.setAmount("99");
                payInfo.setOrderId(orderId);
                payInfo.setNotifyURL("https://pay-notify.example/welcome/success");
                payInfo.setExtra("extra_001");
                payInfo.setVipLevel("1");
                payInfo.setCoinType("CNY");
                // This table has no CN entry and no final else, unlike button02. For codes outside
                // the listed eight, amount exchange and currency are never set here.
                if ("TW".equals(countryCode)) {
                    payInfo.setAmountExchange("4000");
                    payInfo.setCurrency("TWD");
                } else if ("ID".equals(countryCode)) {
                    payInfo.setAmountExchange("1700000");
                    payInfo.setCurrency("IDR");
                } else if ("SG".equals(countryCode)) {
                    payInfo.setAmountExchange("149");
                    payInfo.setCurrency("SGD");
                } else if ("MY".equals(countryCode)) {
                    payInfo.setAmountExchange("499");
                    payInfo.setCurrency("MYR");
                } else if ("TH".equals(countryCode)) {
                    payInfo.setAmountExchange("3700");
                    payInfo.setCurrency("THB");
                } else if ("FR".equals(countryCode)) {
                    payInfo.setAmountExchange("129");
                    payInfo.setCurrency("EUR");
                } else if ("US".equals(countryCode)) {
                    payInfo.setAmountExchange("99");
                    payInfo.setCurrency("USD");
                } else if ("PH".equals(countryCode)) {
                    payInfo.setAmountExchange("6300");
                    payInfo.setCurrency("PHP");
                }
                payInfo.setCountryCode(countryCode);
                FYCombine.getInstance().doPay(payInfo);
            }
        } else if (key.equals("button06")) {//符合codapay档位商品
            // Also hidden in setupViews, and it uses the same click guard as the other purchase
            // branches.
            if (!isFastClick()) {
                orderId = FYStringUtils.getRandomUUID();
                orderIdView.setText("游戏订单号:" + orderId);
                FYCombinePayInfo payInfo = new FYCombinePayInfo();
                payInfo.setRoleId("role_id_001");
                payInfo.setRoleName("role_name_001");
                payInfo.setRoleLevel("1");
                payInfo.setServerId("1");
                payInfo.setServerName("1");
                payInfo.setProductId("2");
                payInfo.setProductName("符合codapay档位商品");
                payInfo.setAmount("199");
                payInfo.setOrderId(orderId);
                payInfo.setNotifyURL("https://pay-notify.example/welcome/success");
                payInfo.setExtra("extra_001");
                payInfo.setVipLevel("1");
                payInfo.setCoinType("CNY");
                // Prices here match an amount of 199. For example, "US" gives 199 USD. As with
                // button05, codes not listed leave amount exchange and currency unset.
                if ("TW".equals(countryCode)) {
                    payInfo.setAmountExchange("9000");
                    payInfo.setCurrency("TWD");
                } else if ("ID".equals(countryCode)) {
                    payInfo.setAmountExchange("2000000");
                    payInfo.setCurrency("IDR");
                } else if ("SG".equals(countryCode)) {
                    payInfo.setAmountExchange("298");
                    payInfo.setCurrency("SGD");
                } else if ("PH".equals(countryCode)) {
                    payInfo.setAmountExchange("10500");
                    payInfo.setCurrency("PHP");
                } else if ("MY".equals(countryCode)) {
                    payInfo.setAmountExchange("800");
                    payInfo.setCurrency("MYR");
                } else if ("TH".equals(countryCode)) {
                    payInfo.setAmountExchange("6200");
                    payInfo.setCurrency("THB");
                } else if ("FR".equals(countryCode)) {
                    payInfo.setAmountExchange("219");
                    payInfo.setCurrency("EUR");
                } else if ("US".equals(countryCode)) {
                    payInfo.setAmountExchange("199");
                    payInfo.setCurrency("USD");
                }
                payInfo.setCountryCode(countryCode);
                FYCombine.getInstance().doPay(payInfo);
            }
        } else if (key.equals("button07")) {
        } else if (key.equals("button08")) {

        } else if (key.equals("button09")) {

        } else if (key.equals("button10")) {
        } else if (key.equals("button11")) {
        } else if (key.equals("button12")) {

        } else if (key.equals("button13")) {
        } else if (key.equals("button14")) {
        } else if (key.equals("button15")) {
        } else if (key.equals("button16")) {
        } else if (key.equals("button17")) {
        }
    }

    /**
     * Builds six horizontal rows stacked vertically. Buttons marked GONE take no space in their
     * row. orderIdView sits in the last row and is the only view onClick writes to.
     */
    private void setupViews() {
        // 创建一个主内容区域，这里用LinearLayout做演示
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Centres each row horizontally inside the vertical stack.
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 设置主内容区域的布局参数，使其占据整个屏幕
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                17);
        LinearLayout subLayout0 = createLinearLayout();
        mainLayout.addView(subLayout0);
        // Kept in a field, unlike the other buttons, which live only in local variables.
        countryCodeButton = createButton("获取国家码", "button00");
        subLayout0.addView(countryCodeButton);
        Button loginButton = createButton("登录", "button01");
        subLayout0.addView(loginButton);
        Button orderButton = createButton("符合mycard测试档位商品", "button02");
        subLayout0.addView(orderButton);

        LinearLayout subLayout1 = createLinearLayout();
        mainLayout.addView(subLayout1);
        Button switchUserButton = createButton("切换账号", "button03");
        subLayout1.addView(switchUserButton);
        Button userCenterButton = createButton("用户中心", "button04");
        subLayout1.addView(userCenterButton);
        Button unOrderButton = createButton("不符合预定档位商品", "button05");
        subLayout1.addView(unOrderButton);
        // GONE, not INVISIBLE, so the row closes up around the missing button.
        unOrderButton.setVisibility(View.GONE);

        LinearLayout subLayout2 = createLinearLayout();
        mainLayout.addView(subLayout2);
        Button codapayButton = createButton("符合codapay档位商品", "button06");
        subLayout2.addView(codapayButton);
        codapayButton.setVisibility(View.GONE);
        Button testButton7 = createButton("button07", "button07");
        subLayout2.addView(testButton7);
        testButton7.setVisibility(View.GONE);
        Button testButton8 = createButton("button08", "button08");
        subLayout2.addView(testButton8);
        testButton8.setVisibility(View.GONE);

        LinearLayout subLayout3 = createLinearLayout();
        mainLayout.addView(subLayout3);
        Button testButton9 = createButton("button09", "button09");
        subLayout3.addView(testButton9);
        Button testButton10 = createButton("button10", "button10");
        subLayout3.addView(testButton10);
        Button testButton11 = createButton("button11", "button11");
        subLayout3.addView(testButton11);

        LinearLayout subLayout4 = createLinearLayout();
        mainLayout.addView(subLayout4);
        Button testButton12 = createButton("button12", "button12");
        subLayout4.addView(testButton12);
        Button testButton13 = createButton("button13", "button13");
        subLayout4.addView(testButton13);
        Button testButton14 = createButton("button14", "button14");
        subLayout4.addView(testButton14);

        LinearLayout subLayout5 = createLinearLayout();
        mainLayout.addView(subLayout5);
        Button testButton15 = createButton("button15", "button15");
        subLayout5.addView(testButton15);
        testButton15.setVisibility(View.GONE);
        // The text view gets the tag "button16" and this activity as its click listener. A tap on
        // it reaches onClick and matches the empty button16 branch.
        orderIdView = createTextView("订单号:", "button16");
        subLayout5.addView(orderIdView);
        Button testButton17 = createButton("button17", "button17");
        subLayout5.addView(testButton17);
        testButton17.setVisibility(View.GONE);

        // 将主内容区域添加为内容视图
        addContentView(mainLayout, mainLayoutParams);
    }

    /**
     * The tag is the dispatch key for onClick, so each button needs a unique tag that matches a
     * branch there.
     */
    private Button createButton(String text, String tag) {
        LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Button button = new Button(this);
        button.setLayoutParams(buttonLP);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(this);
        return button;
    }

    private TextView createTextView(String text, String tag) {
        LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(this);
        textView.setLayoutParams(textViewLP);
        textView.setText(text);
        textView.setTag(tag);
        textView.setOnClickListener(this);
        // Lets the user select and copy the displayed order id.
        textView.setTextIsSelectable(true);
        return textView;
    }

    /**
     * Rows wrap their content and lay children left to right, so a row grows with its button
     * labels.
     */
    private LinearLayout createLinearLayout() {
        LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(layoutLP);
        return layout;
    }

    /**
     * Static, so it is shared by every MainActivity instance in the process and outlives a
     * recreated activity. Its start value of 0 makes the first tap always accepted.
     */
    private static long lastClickTime = 0;

    /**
     * Returns true for a tap within 1500 ms after the last accepted one. For example, with an
     * accepted tap at 10000 ms, a tap at 11000 ms (gap 1000) is rejected, and a tap at 11600 ms
     * (gap 1600) is accepted and becomes the new reference.
     */
    public boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // A gap of zero or less fails the first test, for example a tap in the same millisecond or
        // a clock set backwards. Such a tap counts as not fast and resets the reference.
        if ((currentClickTime - lastClickTime) > 0 && (currentClickTime - lastClickTime) < 1500) {
            flag = true;
        } else {
            flag = false;
            // Only accepted taps move the reference. A burst of rapid taps is therefore rejected
            // until 1500 ms after the last accepted tap, not after the latest tap.
            lastClickTime = currentClickTime;
        }
        return flag;
    }
}
