/*
 * Handles the results of push alias and tag registration through AliasOperator. A tag success is
 * logged and an alias success does nothing. On any failure the handler sleeps 20 s on the calling
 * thread and then registers again. The static ALISE counter is shared by both retries and is
 * passed as the sequence number.
 */
package com.dorritro.topkey.utils;

import android.content.Context;

import com.dorritro.topkey.app.ProApplication;

import push.AliasOperator;
import push.PushMessage;

import java.util.Set;

/**
 * 推送标签和别名设置结果的处理，失败时延时重试
 */
public class TagAliasOperatorHelper {


    /**
     * ALISE++ passes the current value and then increments it, so successive retries get 0, 1, 2
     * and so on across alias and tag calls alike.
     */
    public static int ALISE = 0;
    private static TagAliasOperatorHelper mInstance;
    private static final int MSG_SET_ALIAS = 1;


    public TagAliasOperatorHelper() {

    }

    /**
     * Lazy singleton with a double-checked lock. The public constructor still allows separate
     * instances to be created.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * A non-zero errorCode blocks the calling thread for 20 000 ms and then calls AliasOperator.setAlias again with
     * the same alias and the next ALISE value.
     */
    public void onAliasOperatorResult(Context context, PushMessage jPushMessage) {
        String alias = jPushMessage.getAlias();
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode != 0) {
            try {
                Thread.sleep(20000);
                AliasOperator.setAlias(ProApplication.getContext(), ALISE++, alias);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void onTagOperatorResult(Context context, PushMessage jPushMessage) {
        Set<String> tags = jPushMessage.getTags();
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            MLog.e("Tag推送注册成功", "推送注册成功");
        }else{
            try {
                Thread.sleep(20000);
                // Retries with the same tag set carried by the failed result.
                AliasOperator.setTags(ProApplication.getContext(), ALISE++, tags);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


}
