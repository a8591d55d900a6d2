/*
 * Shares a product name, an optional download link and an optional picture to Weibo, taking them
 * and the app key from intent extras. On first creation it builds the share API, registers a
 * cancel listener when the Weibo app is missing, and sends one multi-message request. Results
 * reach onResponse through handleWeiboResponse, called from onNewIntent or on recreation.
 * onResponse shows a toast for the result and closes the activity. The picture is fetched from its
 * URL on a helper thread that the caller waits for.
 */
package com.sina.weibo.sdk.gt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WeiboShareActivity extends Activity implements IWeiboHandler.Response {

    private static final String TAG = WeiboShareActivity.class.getSimpleName();

    /**
     * Keys for the extras callers put on the starting intent; a missing extra reads as null.
     */
    public static final String EXTRAS_WEIBO_APP_KEY = "EXTRAS_WEIBO_APP_KEY";
    public static final String EXTRAS_WEIBO_TEXT_APP_DOWNLOAD_URL = "EXTRAS_WEIBO_TEXT_APP_DOWNLOAD_URL";
    public static final String EXTRAS_WEIBO_PIC_PATH = "EXTRAS_WEIBO_PIC_PATH";
    public static final String EXTRAS_WEIBO_TEXT_PROD_NAME = "EXTRAS_WEIBO_TEXT_PROD_NAME";
    public static final String EXTRAS_WEIBO_TEXT_PROD_DESCRIPTION = "EXTRAS_WEIBO_TEXT_PROD_DESCRIPTION";
    private IWeiboShareAPI mWeiboShareAPI = null;
    private String mAppKey;
    private String mTextProdName;
    private String mTextProdDescription;

    private String mWeiboImagePath;

    private String mAppDownloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //this is for weibo loading the setting
        mAppDownloadUrl = getIntent().getStringExtra(EXTRAS_WEIBO_TEXT_APP_DOWNLOAD_URL);
        mTextProdName = getIntent().getStringExtra(EXTRAS_WEIBO_TEXT_PROD_NAME);
        mTextProdDescription = getIntent().getStringExtra(EXTRAS_WEIBO_TEXT_PROD_DESCRIPTION);
        mWeiboImagePath = getIntent().getStringExtra(EXTRAS_WEIBO_PIC_PATH);
        mAppKey = getIntent().getStringExtra(EXTRAS_WEIBO_APP_KEY);
        // Built first, because every later step goes through this API object.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, mAppKey);

        // Only when Weibo is not installed: cancelling its download prompt shows a toast and
        // closes the activity.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                    Toast.makeText(WeiboShareActivity.this,
                            R.string.com_sina_weibo_sdk_cancel_the_download, Toast.LENGTH_SHORT).show();
                    WeiboShareActivity.this.finish();
                }
            });
        }

        // Runs on the first creation only: a recreated activity has sent its request already.
        if (savedInstanceState == null) {
            weiboSendMessage(mWeiboShareAPI);
        }

        if (savedInstanceState != null) {
            // 接收微博向第三方应用发起的网络请求
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent goes to handleWeiboResponse with this activity as the callback, which is
        // how onResponse is reached.
        super.onNewIntent(intent);
        // 接收微博向第三方应用发起的网络请求
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Shows the share result and closes the activity.
     *
     * @param baseResp the response from Weibo
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Code 0 shows the success text, 1 the cancel text, and 2 the failure text with errMsg
        // appended. Any other code shows nothing, but the activity closes in every case.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, R.string.com_sina_weibo_sdk_share_success, Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, R.string.com_sina_weibo_sdk_share_cancel, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this,
                        getString(R.string.com_sina_weibo_sdk_share_fail)
                                + "Error Message: " + baseResp.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }


    /**
     * Send the data to Weibo.
     *
     * @param weiboShareAPI IWeiboShareAPI
     */
    private void weiboSendMessage(IWeiboShareAPI weiboShareAPI) {
        try {
            // If the environment check fails, nothing is sent. A WeiboShareException is shown as a
            // long toast, and the activity is not closed here.
            if (weiboShareAPI.checkEnvironment(true)) {
                weiboShareAPI.registerApp();
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息
                // Text and image are each attached only when their extra was given; e.g. a name
                // with no picture sends text alone.
                if (mTextProdName != null) {
                    weiboMessage.textObject = getTextObj(); // 设置文本对象
                }
                if (mWeiboImagePath != null) {
                    weiboMessage.imageObject = getImageObj(mWeiboImagePath); // 设置图片对象
                }

                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The current time in milliseconds, as a string, serves as the transaction value.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                weiboShareAPI.sendRequest(request);
            }
        } catch (WeiboShareException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        // Called only when the name is set. A download URL, when present, follows after two
        // spaces: name "Coat" and URL "u" give "Coat  u".
        TextObject textObject = new TextObject();
        String textBuffer = "";
        if (mTextProdName != null) {
            textBuffer = mTextProdName;
        }
        if (mAppDownloadUrl != null) {
            textBuffer = textBuffer + "  " + mAppDownloadUrl;
        }
        textObject.text = textBuffer;
        return textObject;
    }


    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(final String picPath) {
        final ImageObject imageObject = new ImageObject();
        // Android refuses network I/O on the main thread, so the picture is read on a worker
        // thread that this one waits for.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(picPath);
                    InputStream is = url.openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    imageObject.setImageObject(bitmap);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // The join blocks the calling thread until the read ends. If the URL is malformed or the
        // read fails, the object is returned with no bitmap set.
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return imageObject;
    }
}
