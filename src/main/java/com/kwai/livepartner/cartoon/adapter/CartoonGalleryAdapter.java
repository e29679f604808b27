/*
 * Feeds a looping gallery by mapping each of its huge run of adapter positions onto the data list.
 * A cover only repeats after mData.size() positions. setNewData swaps the list and rebinds every
 * visible cell. Each bound view gets its cover loaded, the item set as its tag, and a click
 * handler that forwards to whatever listener is current at click time.
 */
package com.kwai.livepartner.cartoon.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.cartoon.listener.OnItemViewClickListener;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class CartoonGalleryAdapter extends RecyclerView.Adapter<CartoonGalleryAdapter.ViewHolder> {

    public LayoutInflater mInflater;

    public List<CartoonItem> mData;

    /**
     * The listener is read when a click happens, not when the view is bound, so
     * setItemViewClickListener also takes effect for views already on screen.
     */
    public OnItemViewClickListener mListener;

    public Context mContext;

    public CartoonGalleryAdapter() {
    }

    public CartoonGalleryAdapter(Context context) {
        this(context, null);
    }

    public CartoonGalleryAdapter(Context context, OnItemViewClickListener onItemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mListener = onItemClickListener;
        this.mContext = context;
    }

    // Effectively endless so the gallery can loop; positions are wrapped in onBindViewHolder
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public List<CartoonItem> getData() {
        return mData;
    }

    public void setItemViewClickListener(OnItemViewClickListener listener) {
        this.mListener = listener;
    }

    public void setNewData(List<CartoonItem> data) {
        // The given list itself is kept, and notifyDataSetChanged makes every visible cell rebind
        // against it.
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int rawPosition) {
        // With a null or empty list nothing is bound, so a recycled holder keeps its previous
        // cover and tag. This check also keeps the modulo below from dividing by zero.
        if (mData != null && mData.size() > 0) {
            // With 5 items, raw position 12 maps to 12 % 5 = 2.
            final int position = rawPosition % mData.size();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.mRootView.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(5)));
            }
            if (mData != null && mData.size() > position) {
                CartoonItem item = mData.get(position);
                holder.itemView.setTag(item);
                ImageModel.getInstance().loadImage(holder.mImageView, item.getCover());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the unwrapped adapter position, not the list
                        // index. With 5 items, a click at raw position 12 reports 12, so the
                        // receiver must take it modulo getData().size() to find the item.
                        if (mListener != null) mListener.onItemClick(v, rawPosition, 0L);
                    }
                });
            } else {
                holder.itemView.setTag(null);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public FrameLayout mRootView;

        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.item_gallery_cover);
            mRootView = view.findViewById(R.id.item_gallery_root);
        }
    }
}
