/*
 * Declares the listener that receives either a parsed list of text entries or an error message.
 */
package com.my.oneroundpurchase.okhttputil;

import com.my.textapp.Entity11;

import java.util.List;

/**
 *返回通知接口
 */

public class MyCallBack  {
    //我购买的通知
    public interface MyBaskOrderInerface{
        void onSucceed(List<Entity11.textList> list);
        void onFailure(String errorMessage);
    }



}
