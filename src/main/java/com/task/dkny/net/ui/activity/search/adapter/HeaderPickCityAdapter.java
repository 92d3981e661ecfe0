/*
 * Shows a list of RecCity entries with one item_city row each, putting the city's name in
 * tv_city_name; BaseQuickAdapter calls convert once for each bound row.
 */
package com.task.dkny.net.ui.activity.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.task.dkny.R;
import com.task.dkny.net.ui.activity.search.bean.AddressListBean;

public class HeaderPickCityAdapter extends BaseQuickAdapter<AddressListBean.RecCity, BaseViewHolder> {

    private OnCityClickListener onCityClickListener;

    public HeaderPickCityAdapter() {
        super(R.layout.item_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressListBean.RecCity item) {
        helper.setText(R.id.tv_city_name, item.getName());
    }

    /**
     * Callback shape for a city tap, handing back the tapped RecCity.
     */
    public interface OnCityClickListener{
        void onClick(AddressListBean.RecCity item);
    }
}
