/*
 * Builds a screen made of one TextView, asks MyHttpUtils for the share list in onCreate, and
 * writes either the shares' texts or the failure message into that view. onDestroy then cancels
 * whatever is still running for this activity.
 */
package com.my.textapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.my.oneroundpurchase.okhttputil.MyCallBack;
import com.my.oneroundpurchase.okhttputil.MyHttpUtils;

import java.util.List;

/**
 * 分享列表: shows each share's text, one a line.
 */
public class MainActivity extends Activity {
    private MyHttpUtils myHttpUtils;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        setContentView(textView);
        myHttpUtils = new MyHttpUtils(this);
        // This callback runs once per created activity, so each new activity makes its own request
        // and reads its own response.
        myHttpUtils.getAdvertList(new MyCallBack.MyBaskOrderInerface() {
            @Override
            public void onSucceed(List<Entity11.textList> list) {
                StringBuilder text = new StringBuilder();
                for (Entity11.textList item : list) {
                    // The separator goes before every item except the first. The items "first" and
                    // "second" give "first\nsecond" with no trailing newline, and an empty list
                    // leaves the view blank.
                    if (text.length() > 0) text.append("\n");
                    text.append(item.getText());
                }
                textView.setText(text);
            }

            @Override
            public void onFailure(String errorMessage) {
                textView.setText(errorMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This uses the same activity that onCreate's request was started from, so the request
        // does not outlive the screen.
        myHttpUtils.cancel(this);
        super.onDestroy();
    }
}
