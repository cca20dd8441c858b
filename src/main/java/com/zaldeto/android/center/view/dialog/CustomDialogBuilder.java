/*
 * Builds a centered, wrap-content Android dialog from one fixed layout with a title, short
 * content, scrollable long content and three text buttons, configured through chained setters that
 * each return the same builder. The constructor sets the layout, looks up the views and wires the
 * button handlers at once, so every setter acts directly on live views and can be called in any
 * order, even after the dialog is shown. build() hands back that single Dialog instance. The click
 * handlers read the listener fields when a click happens, so listeners set after build() still
 * take effect.
 */
package com.zaldeto.android.center.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldeto.android.center.R;

public class CustomDialogBuilder {

  private Dialog dialog;

  private TextView tvTitle, tvContent, tvLongContent;
  private TextView tvLeft, tvCenter, tvRight;
  private ScrollView scrollView;
  /**
   * Read only by the right button's handler; it defaults to true, so the right button closes the
   * dialog unless setDismiss(false) is called.
   */
  private boolean isDismiss = true;

  private OnLeftClickListener onLeftClickListener;
  private OnCenterClickListener onCenterClickListener;
  private OnRightClickListener onRightClickListener;

  /**
   * 左按钮点击事件
   */
  public interface OnLeftClickListener {
    void onLeftClick();
  }

  /**
   * 中间按钮点击事件
   */
  public interface OnCenterClickListener {
    void onCenterClick();
  }

  /**
   * 右按钮点击事件
   */
  public interface OnRightClickListener {
    void onRightClick();
  }

  /**
   * 构造方法
   *
   * @param activity activity上下文
   */
  public CustomDialogBuilder(Activity activity) {
    init(activity);
  }

  /**
   * 初始化对话框
   */
  private void init(Activity activity) {
    dialog = getDialog(activity);
    // Starts out not cancelable by the back key; setCancelable can change this later, but nothing
    // here turns outside-touch cancelling back on.
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.custom_dialog);
    dialog.setCanceledOnTouchOutside(false); // 设置是否通过点击外部退出

    tvTitle = dialog.findViewById(R.id.tv_title);
    tvContent = dialog.findViewById(R.id.tv_content);

    tvLeft = dialog.findViewById(R.id.tv_left);
    tvCenter = dialog.findViewById(R.id.tv_center);
    tvRight = dialog.findViewById(R.id.tv_right);

    scrollView = dialog.findViewById(R.id.sl_long_view);
    tvLongContent = dialog.findViewById(R.id.tv_long_content);

    tvLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses before calling the listener, so the listener runs with the dialog already
        // closed; with no listener set, the click only closes the dialog.
        dialog.dismiss();
        if (onLeftClickListener != null) {
          onLeftClickListener.onLeftClick();
        }
      }
    });

    tvCenter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if (onCenterClickListener != null) {
          onCenterClickListener.onCenterClick();
        }
      }
    });

    tvRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the left and center buttons, closing here depends on isDismiss, so with
        // setDismiss(false) the dialog stays open and only the listener runs.
        if (isDismiss)
          dialog.dismiss();
        if (onRightClickListener != null) {
          onRightClickListener.onRightClick();
        }
      }
    });
  }

  /**
   * 设置标题
   *
   * @param title 标题
   * @return
   */
  public CustomDialogBuilder setTitle(String title) {
    // Each text setter also makes its view visible; a part whose setter is never called keeps
    // whatever visibility the layout gives it.
    tvTitle.setText(title);
    tvTitle.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * 设置点击右按钮时是否关闭
   *
   * @return
   */
  public CustomDialogBuilder setDismiss(boolean isDismiss) {
    this.isDismiss = isDismiss;
    return this;
  }

  /**
   * 设置是否可通过返回键取消
   *
   * @return
   */
  public CustomDialogBuilder setCancelable(boolean isCancel) {
    // Overrides the false set in init, for back-key cancelling only; outside touches still do
    // nothing.
    dialog.setCancelable(isCancel);
    return this;
  }

  /**
   * 设置标题颜色
   *
   * @param titleColor 标题颜色
   * @return
   */
  public CustomDialogBuilder setTitleColor(int titleColor) {
    // Changes the color only and leaves the title's visibility as it is.
    tvTitle.setTextColor(titleColor);
    return this;
  }

  /**
   * 设置内容
   *
   * @param content 内容
   * @return
   */
  public CustomDialogBuilder setContent(String content) {
    tvContent.setText(content);
    tvContent.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * Makes both the text and its ScrollView visible so long text can scroll; this text is separate
   * from setContent, and setContentColor does not recolor it.
   */
  public CustomDialogBuilder setLongContent(String content) {
    tvLongContent.setText(content);
    tvLongContent.setVisibility(View.VISIBLE);
    scrollView.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * 设置内容颜色
   *
   * @param contentColor 内容颜色
   * @return
   */
  public CustomDialogBuilder setContentColor(int contentColor) {
    tvContent.setTextColor(contentColor);
    return this;
  }

  /**
   * 设置左按钮文本
   *
   * @param leftText 左按钮文本
   * @return
   */
  public CustomDialogBuilder setLeftText(String leftText) {
    tvLeft.setText(leftText);
    tvLeft.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * 设置左按钮文字颜色
   *
   * @param leftColor 左按钮文字颜色
   * @return
   */
  public CustomDialogBuilder setLeftColor(int leftColor) {
    tvLeft.setTextColor(leftColor);
    return this;
  }

  /**
   * 设置左按钮的点击事件
   *
   * @param onLeftClickListener 左按钮点击事件
   * @return
   */
  public CustomDialogBuilder setLeftClick(OnLeftClickListener onLeftClickListener) {
    // Only stored; the handler wired in init reads it on each click, and null means a click just
    // dismisses.
    this.onLeftClickListener = onLeftClickListener;
    return this;
  }

  /**
   * 设置中间按钮文本
   *
   * @param centerText 中间按钮文本
   * @return
   */
  public CustomDialogBuilder setCenterText(String centerText) {
    tvCenter.setText(centerText);
    tvCenter.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * 设置中间按文字颜色
   *
   * @param centerColor 中间按钮文字颜色
   * @return
   */
  public CustomDialogBuilder setCenterColor(int centerColor) {
    tvCenter.setTextColor(centerColor);
    return this;
  }

  /**
   * 设置中间按钮的点击事件
   *
   * @param onCenterClickListener 中间按钮的点击事件
   * @return
   */
  public CustomDialogBuilder setCenterClick(OnCenterClickListener onCenterClickListener) {
    this.onCenterClickListener = onCenterClickListener;
    return this;
  }

  /**
   * 设置右按钮文本
   *
   * @param rightText 右按钮文本
   * @return
   */
  public CustomDialogBuilder setRightText(String rightText) {
    tvRight.setText(rightText);
    tvRight.setVisibility(View.VISIBLE);
    return this;
  }

  /**
   * 设置右按钮文字颜色
   *
   * @param rightColor 右按钮文字颜色
   * @return
   */
  public CustomDialogBuilder setRightColor(int rightColor) {
    tvRight.setTextColor(rightColor);
    return this;
  }

  /**
   * 设置右按钮的点击事件
   *
   * @param onRightClickListener 右按钮的点击事件
   * @return
   */
  public CustomDialogBuilder setRightClick(OnRightClickListener onRightClickListener) {
    this.onRightClickListener = onRightClickListener;
    return this;
  }

  /**
   * 返回已配置的Dialog
   *
   * @return
   */
  public Dialog build() {
    // Returns the instance made in the constructor, so calling build twice gives the same Dialog;
    // nothing here calls show on it.
    return dialog;
  }

  /**
   * 获取自定义Dialog
   */
  public Dialog getDialog(Activity activity) {
    // Applies the no-title style, centers the window and sizes it to wrap its content both ways;
    // the attributes are written back with setAttributes so the sizes apply. The layout and cancel
    // rules are added afterwards by init.
    Dialog dialog = new Dialog(activity, R.style.dialog_no_title_style);
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
    return dialog;
  }

}
