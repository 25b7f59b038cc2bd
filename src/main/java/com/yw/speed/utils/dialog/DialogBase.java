/*
 * Builder only collects a title, content, cancelability and two optional buttons. show() then
 * creates the dialog with the dialogbase style, fills layout_dialog_base from the collected values
 * and displays it. A button tap runs the caller's listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, then dismisses the dialog. The close icon dismisses without calling either
 * listener.
 */
package com.yw.speed.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.speed.R;

/**
 * The app's own dialog: a title row with a close button, a content area and two buttons.
 */
public class DialogBase extends Dialog {

	public DialogBase(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		/**
		 * Passed straight to TextView.setGravity. If setTitle is never called, the title stays
		 * null and the gravity 0.
		 */
		private int gravity;
		private View content;
		/**
		 * Applied through Dialog.setCancelable, so false stops the back key from closing the
		 * dialog.
		 */
		private boolean cancelable = true;
		/**
		 * A null text hides that button entirely (see setButton).
		 */
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title, int gravity) {
			this.title = title;
			this.gravity = gravity;
			return this;
		}

		public Builder setContent(View content) {
			this.content = content;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public DialogBase show() {
			// Each call builds a new dialog. The content view becomes a child of this dialog's
			// layout, and a view can have only one parent.
			final DialogBase dialog = new DialogBase(context, R.style.dialogbase);
			View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_base, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.c_title);
			tvTitle.setText(title);
			tvTitle.setGravity(gravity);
			// The close icon only dismisses; neither button listener runs.
			view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			if (content != null) {
				((LinearLayout) view.findViewById(R.id.c_content)).addView(content);
			}
			setButton(dialog, (TextView) view.findViewById(R.id.c_negativeButton),
					negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			setButton(dialog, (TextView) view.findViewById(R.id.c_positiveButton),
					positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setCancelable(cancelable);
			dialog.setContentView(view);
			dialog.show();
			return dialog;
		}

		// A button with no text is hidden; a tap calls its listener, then closes the dialog.
		private void setButton(final DialogBase dialog, TextView button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener runs before dismiss, so it can still read views inside the
						// dialog. Dismiss happens even when no listener was given.
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}
	}
}
