/*
 * Plain stand-in for the Umeng share SDK: the share board is a list dialog of the platforms; a
 * share hands the content to Android's own share sheet (ACTION_SEND), as no platform SDK is here.
 */
package com.umeng.socialize.media;

public class UMWeb {
    final String url;
    String title;
    String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toText() {
        return (title == null ? "" : title + "\n") + url;
    }
}
