/*
 * Builds a home screen list whose rows are fixed by rowKeys. getItemViewType turns each row's key
 * into a view type, and onCreateViewHolder turns the type into a holder with its layout.
 * onBindViewHolder picks the bind step by holder class and hands that holder its section's list.
 * The three lists and the popup listener come in through the constructor and are kept by
 * reference. rowKeys has three keys, and they map to the three types that onCreateViewHolder
 * builds.
 */
package com.task.dkny.net.ui.fragment.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.task.dkny.R;
import com.task.dkny.net.ui.fragment.home.contract.IAutoRollingItem;
import com.task.dkny.net.ui.fragment.home.contract.IItemPopupListener;
import com.task.dkny.net.ui.fragment.home.model.IndexBean;
import com.task.dkny.net.ui.fragment.home.model.RecBean;
import com.task.dkny.net.ui.fragment.home.model.ToDayBean;
import com.task.dkny.net.ui.fragment.home.viewholder.ChoicenessViewHolder;
import com.task.dkny.net.ui.fragment.home.viewholder.HeaderTopViewHolder;
import com.task.dkny.net.ui.fragment.home.viewholder.ProceedViewHolder;

import java.util.List;

public class MultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 区分ViewType
    public static final int TYPE_HEADER = 0;//标题
    public static final int TYPE_PROCEED = 1;//进行中
    public static final int TYPE_CHOICENESS = 2;//精选
    public static final int TYPE_WELFARE = 3;//福利
    public static final int TYPE_ROLL = 4;//全民票选滚动
    public static final int TYPE_RANK = 5;//打榜
    public static final int TYPE_FOOTER = 6;//底部
    private Context context;
    /**
     * Sets both the row count and the row order: position 0 is the header, 1 the in-progress
     * section and 2 the recommended section. Adding a row means a key here, a branch in
     * getItemViewType if the key is new, and matching cases in onCreateViewHolder and
     * onBindViewHolder.
     */
    private String[] rowKeys = {"userAccount","doing","recommend"};
    private List<IndexBean> indexBean;
    private List<ToDayBean> toDayBean;
    private List<RecBean> recBean;
    private IItemPopupListener itemListener;
    private IAutoRollingItem autoRollingListener;
    private HeaderTopViewHolder headerTopViewHolder;

    /**
     * The lists are kept by reference, so items the caller adds later reach the holders on the
     * next bind.
     */
    public MultipleAdapter(Context context,List<IndexBean> indexBean,List<ToDayBean> toDayBean,List<RecBean> recBean,IItemPopupListener itemListener) {
        this.context = context;
        this.indexBean = indexBean;
        this.toDayBean = toDayBean;
        this.recBean = recBean;
        this.itemListener = itemListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // The chained assignment keeps the newest header holder in the field as well as
                // returning it.
                holder = headerTopViewHolder = new HeaderTopViewHolder(inflater.inflate(R.layout.home_title, parent, false),context);
                break;
            case TYPE_PROCEED:
                holder = new ProceedViewHolder(inflater.inflate(R.layout.home_proceed, parent, false),context);
                break;
            case TYPE_CHOICENESS:
                holder = new ChoicenessViewHolder(inflater.inflate(R.layout.home_choiceness, parent, false),context);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by position. Each bind calls the holder's init again
        // with its whole section list.
        if (holder instanceof HeaderTopViewHolder){
            bindTypeHeaderTopViewHolder((HeaderTopViewHolder) holder, context);
        } else if (holder instanceof ProceedViewHolder){
            bindTypeProceed((ProceedViewHolder) holder, context);
        }
        else if (holder instanceof ChoicenessViewHolder){
            bindTypeChoiceness((ChoicenessViewHolder) holder, context);
        }
    }


    private void bindTypeHeaderTopViewHolder(HeaderTopViewHolder holder, Context context) {
        holder.init(context, indexBean,itemListener);
    }

    private void bindTypeProceed(ProceedViewHolder holder, Context context) {

        holder.init(context, toDayBean);

    }

    private void bindTypeChoiceness(ChoicenessViewHolder holder, Context context) {
        holder.init(context, recBean);
    }



    /**
     * Keys are compared in order, and any key not matched falls through to TYPE_FOOTER. position
     * must be below rowKeys.length.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, position 1 holds doing, which gives TYPE_PROCEED; onCreateViewHolder builds
        // that as a ProceedViewHolder from home_proceed.
        if (rowKeys[position].equals("userAccount")){
            return TYPE_HEADER;
        }else if (rowKeys[position].equals("doing")){
            return TYPE_PROCEED;
        }else if (rowKeys[position].equals("recommend")){
            return TYPE_CHOICENESS;
        }else if (rowKeys[position].equals("welfare")){
            return TYPE_WELFARE;
        }else if (rowKeys[position].equals("allin")){
            return TYPE_ROLL;
        }else if (rowKeys[position].equals("ranking")){
            return TYPE_RANK;
        }
        return TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // There are three rows, so getItemViewType only ever sees positions 0 to 2.
        return rowKeys.length;
    }
}
