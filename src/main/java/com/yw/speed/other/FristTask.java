/*
 * Performs CommentSQlite's comment update once in the background, using a flag in private
 * preferences to skip it on later runs.
 */
package com.yw.speed.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yw.speed.db.CommentSQlite;

public class FristTask extends AsyncTask<Void, Void, Void> {
	private Context context;

	public FristTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences sharep = context.getSharedPreferences("frist",
				Context.MODE_PRIVATE);
		if (sharep.getString("fistdate", "是").equals("是")) {
			CommentSQlite
					.getCommentSQlite(context).updateComment(
							context);
			// The flag is written only after updateComment returns, so an update that throws
			// leaves the flag unchanged and is tried again on the next run.
			SharedPreferences.Editor e = sharep.edit();
			e.putString("fistdate", "否");
			e.commit();
		}
		return null;
	}

}
