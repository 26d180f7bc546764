/*
 * Wraps any RecyclerView adapter so that a single "no more" footer row follows its items. For
 * positions below the wrapped count, the wrapper hands view types, holder creation and binding to
 * the wrapped adapter. It also passes on the wrapped adapter's change notifications with the same
 * positions. That works because the footer sits after every item, so item positions never shift.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.R;

public class AdapterUtils {

    /**
     * Reserved view type for the footer; if the wrapped adapter used this same value, its rows
     * would be built as footers.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    /**
     * 列表末尾加一行 50dp 的 "没有更多了"
     */
    @SuppressWarnings("unchecked")
    public static RecyclerView.Adapter<RecyclerView.ViewHolder> wrap(final Context context, final RecyclerView.Adapter adapter) {
        final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapper = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // The footer is counted even when there are no items, so an empty adapter still
                // yields one row.
                return adapter.getItemCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_FOOTER;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType != TYPE_FOOTER) {
                    return adapter.onCreateViewHolder(parent, viewType);
                }
                TextView footer = new TextView(context);
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 50)));
                footer.setGravity(Gravity.CENTER);
                footer.setText(R.string.no_more);
                // ViewHolder is abstract, so an empty anonymous subclass carries the footer view.
                return new RecyclerView.ViewHolder(footer) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The footer has nothing to bind, and item positions need no offset because the
                // footer comes last.
                if (position < adapter.getItemCount()) {
                    adapter.onBindViewHolder(holder, position);
                }
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                    // In a grid, each item keeps one span and the footer takes the full span
                    // count; with three columns, for example, the footer fills a whole row. Any
                    // earlier lookup on this manager is replaced.
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position < adapter.getItemCount() ? 1 : manager.getSpanCount();
                        }
                    });
                }
            }
        };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The payload form of this callback falls through to this one by default, so
                // payloads are not passed on.
                wrapper.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Adapters report moves one item at a time, so itemCount is not needed here.
                wrapper.notifyItemMoved(fromPosition, toPosition);
            }
        });
        return wrapper;
    }
}
