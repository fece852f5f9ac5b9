package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in of the ShareSDK share service (not the real SDK): show() records what would be shared
 * (kept in {@link #lastShare}) and shows it in a toast.
 */
public class OnekeyShare {

    public static OnekeyShare lastShare;

    public boolean silent, ssoDisabled;
    public String title, titleUrl, text, imageUrl, url, comment, site, siteUrl;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        lastShare = this;
        Toast.makeText(context, "分享：" + title + "\n" + text + "\n" + url, Toast.LENGTH_LONG).show();
    }
}
