package com.task.dkny.net.utils.recycleview;

import java.util.List;

/**
 * Tells a multi-type adapter each row's view type and the layout of each type.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int itemType);

    int getItemViewType(int position, List<T> datas);
}
