package com.yw.speed.profspeed;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 该界面为每个Fragment实现的基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * 保存显示的数据到数据库
     */
    public abstract void saveDate();
}
