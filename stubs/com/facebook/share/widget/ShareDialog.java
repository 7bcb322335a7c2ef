// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: show() records the link content
// (getStandInSharedContents) and, as if the user posted it, reports success to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ShareDialog {

    private static final List<ShareLinkContent> shared = Collections.synchronizedList(new ArrayList<ShareLinkContent>());

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        shared.add(content);
        final FacebookCallback<Sharer.Result> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
                }
            });
        }
    }

    /** Stand-in only: the link contents shown so far, oldest first. */
    public static List<ShareLinkContent> getStandInSharedContents() {
        return shared;
    }
}
