/*
 * A list of image paths is drawn as a grid of cells, each cell bound from its position in that
 * list. setup changes the column count and max, and bind swaps the backing list and redraws.
 * Clicks, long clicks, removals and taps on the add cell go to an optional OnOperateListener.
 * Without a listener, taps on image cells do nothing, but the remove mark still edits the list.
 */
package me.stefan.pickturelib.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.stefan.pickturelib.R;
import me.stefan.pickturelib.interf.OnOperateListener;

/**
 * 已选图片的网格: 每张图右上角可删除, 未满 max 时最后一格是 "+" (onClickAdd).
 * bind 传入的列表被直接修改 (删除), 调用方持有的同一个列表随之变化.
 */
public class PickRecyclerView extends RecyclerView {

    /**
     * Backing list for the adapter; bind replaces it, and the remove mark edits it in place.
     */
    private ArrayList<String> pics = new ArrayList<>();
    /**
     * Controls the add cell: e.g. with max 9, four paths give five cells and nine paths give nine.
     */
    private int max = 9;
    private OnOperateListener listener;

    public PickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3-column grid is used until setup supplies another column count.
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(new ShowAdapter());
    }

    public void setup(int column, int max) {
        this.max = max;
        setLayoutManager(new GridLayoutManager(getContext(), column));
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    public void bind(ArrayList<String> pics) {
        // Null becomes a new empty list, so the grid shows only the add cell (when max is above
        // zero) and removals are not seen by the caller.
        this.pics = pics == null ? new ArrayList<String>() : pics;
        getAdapter().notifyDataSetChanged();
    }

    private class ShowAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            View v = holder.itemView;
            // A position equal to the list size can only be the trailing add cell, since
            // getItemCount adds at most one cell past the list.
            boolean add = position == pics.size();
            v.findViewById(R.id.pick_add).setVisibility(add ? VISIBLE : GONE);
            v.findViewById(R.id.pick_mark).setVisibility(add ? GONE : VISIBLE);
            if (add) {
                // Listeners are set again on every bind because a recycled holder may switch
                // between an image cell and the add cell.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClickAdd();
                        }
                    }
                });
                // Drops the long-click handler that an image cell may have left on this recycled
                // view.
                v.setOnLongClickListener(null);
                // Cancels any Glide load still targeting this recycled image view, so an old
                // picture does not land in the add cell.
                Glide.clear((View) v.findViewById(R.id.pick_img));
                return;
            }
            // The handlers below capture the path rather than the position, so they act on the
            // image that was bound even after positions shift.
            final String path = pics.get(position);
            Glide.with(getContext()).load(path).centerCrop().into((ImageView) v.findViewById(R.id.pick_img));
            ((TextView) v.findViewById(R.id.pick_mark)).setText("×");
            v.findViewById(R.id.pick_mark).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the first entry equal to this path, so with duplicate paths only one
                    // goes; notifyDataSetChanged then rebinds every cell.
                    pics.remove(path);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onRemoved(path);
                    }
                }
            });
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so it reflects removals made
                        // since this cell was bound.
                        listener.onItemClicked(path, holder.getAdapterPosition());
                    }
                }
            });
            v.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClicked(path, holder.getAdapterPosition());
                    }
                    // The long click is consumed only when a listener exists; otherwise the view
                    // may still go on to a normal click.
                    return listener != null;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Example: with max 9, three paths give 4 items and nine paths give 9; a list longer
            // than max gives its own size and no add cell.
            return pics.size() < max ? pics.size() + 1 : pics.size();
        }
    }
}
