package com.yw.speed.utils;

/**
 * onSuccess gets the body with a newline after each line; onFailed gets err, which can be null.
 */
public interface RequestCallBack {

	void onStart();

	void onSuccess(String result);

	void onFailed(String err);

}
