/*
 * Shows modal prompts and passes button presses to small listener interfaces. TwoDialog1 uses the
 * custom DialogBase builder with an inflated text view and retry and exit buttons. OneDialog and
 * TwoDialog use a plain AlertDialog with confirm and cancel choices. Each method shows its dialog
 * at once and returns nothing.
 */
package com.yw.speed.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yw.speed.R;
import com.yw.speed.utils.dialog.DialogBase;

public class CommonHint {
    /**
     * The positive 重试 button calls onSure and the negative 退出 button calls onCancel, and a null
     * listener is allowed. setCancelable(false) stops back presses and outside taps from closing
     * the dialog without a choice. Any exception while inflating or showing is caught and dropped,
     * so on failure no dialog appears and no callback runs.
     */
    public static void TwoDialog1(Context context, String content, final TwoOnClickListener onClickListener) {
        try{
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_hint, null);
            final TextView textView = (TextView) view.findViewById(R.id.showt);
            textView.setText(content);
            DialogBase.Builder customDialog = new DialogBase.Builder(context)
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onClickListener!=null)
                                onClickListener.onCancel();
                        }
                    })
                    .setTitle("提示", Gravity.LEFT)
                    .setContent(view)
                    .setCancelable(false)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onClickListener!=null)
                                onClickListener.onSure();
                        }
                    });
            customDialog.show();
        }catch (Exception e){

        }

    }

    /**
     * oneOnClickListener may be null, in which case the single button only closes the dialog.
     */
    public static void OneDialog(Context context, String content,final OneOnClickListener oneOnClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (oneOnClickListener!=null)
                            oneOnClickListener.onClick();
                    }
                }).create()
                .show();
    }

    /**
     * Unlike TwoDialog1, this calls the listener without a null check, so it must be non-null
     * before a button is pressed. Cancel sits on the neutral button rather than the negative one.
     */
    public static void TwoDialog(Context context, String content, final TwoOnClickListener twoOnClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        twoOnClickListener.onSure();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                twoOnClickListener.onCancel();
            }
        }).create()
                .show();
    }

    /**
     * onSure answers the confirm or retry button, and onCancel answers the cancel or exit button.
     */
    public interface TwoOnClickListener{
        void onSure();
        void onCancel();
    }

    public interface OneOnClickListener{
        void onClick();
    }
}
