/*
 * Lets one CommonAdapter list show rows with different layouts. getItemViewType asks
 * mMultiItemTypeSupport for a type from the position and the whole data list, and
 * onCreateViewHolder asks it again for that type's layout id.
 */
package com.task.dkny.net.ui.fragment.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.task.dkny.net.utils.recycleview.MultiItemTypeSupport;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T>
{
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport)
    {
        // Holders here do not use the -1 layout id, because onCreateViewHolder takes the layout
        // from mMultiItemTypeSupport instead.
        super(context, -1, datas);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getItemViewType(int position)
    {
        return mMultiItemTypeSupport.getItemViewType(position, mDatas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, layoutId);
        return holder;
    }
}
