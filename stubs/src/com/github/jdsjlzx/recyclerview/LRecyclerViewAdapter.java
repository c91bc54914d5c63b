// Stand-in for LRecyclerView's LRecyclerViewAdapter (com.github.jdsjlzx, not served by any
// registry), written from this project's callers.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the caller's adapter. Its rows are, in order: the LRecyclerView's refresh header, the
 * added header views, the wrapped adapter's rows, the added footer views, and the LRecyclerView's
 * loading footer when that has a load-more listener. A row's layout position therefore counts the
 * refresh header and the headers. Item clicks give the wrapped adapter's own positions.
 * Notifications of the wrapped adapter pass on with their positions unchanged: its callers give
 * them in this adapter's rows.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_LOADING_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1000;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 100000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private LRecyclerView owner;
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /** Header views show above the wrapped adapter's rows, in the order they are added. */
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    /** Footer views show below the wrapped adapter's rows, in the order they are added. */
    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        owner = recyclerView instanceof LRecyclerView ? (LRecyclerView) recyclerView : null;
    }

    @Override
    public int getItemCount() {
        return 1 + headers.size() + inner.getItemCount() + footers.size() + (hasLoadingFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        int index = position - 1;
        if (index < headers.size()) {
            return TYPE_HEADER + index;
        }
        index -= headers.size();
        if (index < inner.getItemCount()) {
            return inner.getItemViewType(index);
        }
        index -= inner.getItemCount();
        if (index < footers.size()) {
            return TYPE_FOOTER + index;
        }
        return TYPE_LOADING_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = owner != null ? owner.getRefreshHeader() : new View(parent.getContext());
        } else if (viewType == TYPE_LOADING_FOOTER) {
            view = owner != null ? owner.getLoadingFooter() : new View(parent.getContext());
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            view = headers.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            view = footers.get(viewType - TYPE_FOOTER);
        } else {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // One view stands for its row: it is taken from an earlier list it was shown in.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int index = position - 1 - headers.size();
        if (index < 0 || index >= inner.getItemCount()) {
            return;
        }
        inner.onBindViewHolder(holder, index, payloads);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition() - 1 - headers.size();
                    if (current >= 0 && current < inner.getItemCount()) {
                        onItemClickListener.onItemClick(v, current);
                    }
                }
            });
        }
    }

    private boolean hasLoadingFooter() {
        return owner != null && owner.hasLoadMore();
    }
}
