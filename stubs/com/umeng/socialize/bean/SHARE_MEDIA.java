/*
 * Plain stand-in for the Umeng share SDK: the share board is a list dialog of the platforms; a
 * share hands the content to Android's own share sheet (ACTION_SEND), as no platform SDK is here.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), QQ("QQ"), QZONE("QQ空间"), EMAIL("邮件"), SMS("短信");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public String getShowWord() {
        return showWord;
    }
}
