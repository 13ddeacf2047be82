/*
 * Holds the share-list answer after parsing: a response text that decides success or failure, and
 * a list of entries that each carry one share's text.
 */
package com.my.textapp;

import java.util.List;

/**
 * 分享列表的返回数据, Gson parses the shop server's answer into it.
 */
public class Entity11 {
    // Empty on success; otherwise the server's failure message.
    private String response;
    private List<textList> textList;

    public String getResponse() {
        return response;
    }

    public List<textList> getTextList() {
        return textList;
    }

    public static class textList {
        private String text;

        public String getText() {
            return text;
        }
    }
}
