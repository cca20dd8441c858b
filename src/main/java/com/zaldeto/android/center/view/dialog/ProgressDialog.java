/*
 * Shows a loading dialog whose view is inflated on the first show and then reused, with an
 * animated GIF loaded by Glide and one message line. show(String) picks the message in order: the
 * argument if non-empty, else the text given to setMessageStr if non-empty, else the layout's own
 * text saved as defMessage at inflation. Both show methods set the cached view as content before
 * the framework's show runs.
 */
package com.zaldeto.android.center.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldeto.android.center.R;

/**
 * 等待对话框
 */
public class ProgressDialog extends Dialog {
  private TextView mTextView;
  private String defMessage, messageStr;
  private View mView;
  private Context mContext;
  private ImageView gifImgView;

  public ProgressDialog(Context context) {
    super(context);
    // Only this constructor makes the window background transparent; the other two leave it as
    // their theme or default gives it.
    this.getWindow().setBackgroundDrawableResource(R.color.transparent);
    this.mContext = context;
  }

  public ProgressDialog(Context context, int theme) {
    super(context, theme);
    this.mContext = context;
  }

  public ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // On API 19 and later this window's status bar is made translucent.
      getWindow().addFlags(
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
  }

  private View initView() {
    mView = LayoutInflater.from(mContext).inflate(
        R.layout.progress_dialog, null);
    mTextView = mView.findViewById(R.id.progress_circle_message);
    gifImgView = mView.findViewById(R.id.progress_img_gif);
    // Read before any message is set, and initView runs only once per instance, so this keeps the
    // layout's original text as the last fallback.
    defMessage = mTextView.getText().toString();
    loadGifImg();

    return mView;
  }

  @Override
  public boolean isShowing() {
    return super.isShowing();
  }

  @Override
  public void show() {
    // Inflates on the first call; later calls reuse mView, so text set by an earlier show(String)
    // stays on screen.
    setContentView(mView == null ? initView() : mView);
    super.show();

  }

  private void loadGifImg() {
    Glide.with(mContext)
        .asGif()
        .load(R.drawable.loading_gif)
        .into(gifImgView);
  }

  public void show(String message) {
    setContentView(mView == null ? initView() : mView);
    if (!TextUtils.isEmpty(message)) {
      mTextView.setText(message);
    } else if (!TextUtils.isEmpty(messageStr)) {
      mTextView.setText(messageStr);
    } else {
      mTextView.setText(defMessage);
    }
    show();
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  @Override
  public void cancel() {
    super.cancel();
  }

  public String getMessageStr() {
    return messageStr;
  }

  public void setMessageStr(String messageStr) {
    this.messageStr = messageStr;
  }

}
