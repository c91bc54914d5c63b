/*
 * Progress dialog whose message is chosen once, when it is constructed, between an upload text and
 * a loading text, and shown when the layout is created.
 */
package com.selledex.freelancer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.selledex.freelancer.R;

/**
 * 自定义进度条对话框：一个转圈的进度条和一行提示文字，点击外部不会关闭
 */
public class CustomProgressDialog extends Dialog {

    private final boolean isUpload;

    public CustomProgressDialog(Context context, int theme) {
        // Defaults to the loading message.
        this(context, theme, false);
    }

    /**
     * isUpload为true时提示图片正在上传（多张图片上传较慢）
     */
    public CustomProgressDialog(Context context, int theme, boolean isUpload) {
        super(context, theme);
        this.isUpload = isUpload;
        // Only touches outside the dialog are blocked; the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_progress);
        TextView message = (TextView) findViewById(R.id.custom_progress_message);
        // The text is fixed at onCreate, because isUpload is final and set only in the
        // constructor.
        message.setText(isUpload ? "图片上传中..." : "加载中...");
    }
}
