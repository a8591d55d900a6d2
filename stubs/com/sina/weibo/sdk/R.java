/*
 * Stand-in for the resource ids of the Weibo SDK library (com.sina.weibo.sdk.R), which is not
 * served; the ids are the ones the app's R.java holds for these names. Only the names the app
 * reads are here.
 */
package com.sina.weibo.sdk;

public final class R {

    public static final class string {
        public static final int com_sina_weibo_sdk_cancel_the_download = 2131165190;
        public static final int com_sina_weibo_sdk_share_cancel = 2131165188;
        public static final int com_sina_weibo_sdk_share_fail = 2131165189;
        public static final int com_sina_weibo_sdk_share_success = 2131165187;
    }
}
