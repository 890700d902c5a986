/*
 * Wraps the given adapter so footers follow the items in the same grid. Items keep their
 * positions, the last item row is padded with invisible cells, and each footer takes a full row
 * whose first cell is the footer wrapper, measured to the grid's inner width, while the rest are
 * invisible cells as tall as it. With 3 columns, 7 items and 1 footer there are 12 cells: 0–6 are
 * items, 7–8 padding, 9 the footer and 10–11 placeholders.
 */
package com.cysania.iq.cliwer.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows footer views below its items, each across the full width. The adapter
 * given to setAdapter is wrapped: the last item row is filled up with empty cells, then every
 * footer takes one row. Footer cells can't be clicked.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> footers = new ArrayList<View>();
    // Set from the layout's numColumns while GridView's constructor runs, so it has no initializer.
    private int requestedColumns;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // The requested value is kept because getNumColumns can report something else.
        requestedColumns = numColumns;
    }

    private int columns() {
        // A non-positive request, such as auto-fit, falls back to the current column count, at
        // least 1, so the row maths never divides by zero.
        return requestedColumns > 0 ? requestedColumns : Math.max(getNumColumns(), 1);
    }

    public void addFooterView(View v) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The wrapper is forced to the grid's width minus its horizontal padding, so the
                // footer spans every column from its first cell; its height follows the given
                // spec.
                int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                        - GridViewWithHeaderAndFooter.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(v);
        // The wrapper is stored rather than v, and each call appends one more footer row.
        footers.add(row);
        // An adapter already set is refreshed at once; without one, the footers appear when
        // setAdapter wraps the next adapter.
        if (getAdapter() instanceof FooterAdapter) {
            ((FooterAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter will return this FooterAdapter, not the adapter passed in.
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    /** An invisible cell as tall as the view it copies (the row's item or footer). */
    private static class Placeholder extends View {
        /**
         * getView sets this just before returning the cell; its height is the copied view's
         * measured height at the time this cell is measured.
         */
        View copied;

        Placeholder(Context context) {
            super(context);
            // INVISIBLE still takes up layout space, unlike GONE.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width comes from the grid's cell spec; the height is 0 while nothing is copied.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), copied == null ? 0 : copied.getMeasuredHeight());
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter inner;
        /**
         * This is the view last returned for the final inner position; padding cells copy its
         * height.
         */
        private View lastItemView;

        FooterAdapter(ListAdapter inner) {
            this.inner = inner;
            // Changes in the inner adapter are passed on, so the counts and padding are worked out
            // again.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int paddedItemCount() {
            int c = columns();
            // The item count is rounded up to whole rows: 7 items in 3 columns gives (7+2)/3*3 =
            // 9; 6 gives 6 and 0 gives 0.
            return (inner.getCount() + c - 1) / c * c;
        }

        @Override
        public int getCount() {
            // Each footer adds a full row: 9 padded cells plus 2 footers in 3 columns gives 15.
            return paddedItemCount() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Padding and footer cells have a null item and id -1.
            return position < inner.getCount() ? inner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < inner.getCount() ? inner.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Padding and footer cells report disabled, so only the inner items respond to clicks.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < inner.getCount() && inner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // One extra type, numbered inner.getViewTypeCount(), is for the placeholder cells.
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < inner.getCount()) {
                return inner.getItemViewType(position);
            }
            int footerCell = position - paddedItemCount();
            // A footer row's first cell is ITEM_VIEW_TYPE_IGNORE, so the wrapper is never recycled
            // into another position. With 3 columns and 9 padded cells, position 9 is ignored, 10
            // is a placeholder and 7 (cell -2) is a padding placeholder.
            return footerCell >= 0 && footerCell % columns() == 0 ? ITEM_VIEW_TYPE_IGNORE : inner.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int count = inner.getCount();
            if (position < count) {
                View v = inner.getView(position, convertView, parent);
                if (position == count - 1) {
                    lastItemView = v;
                }
                return v;
            }
            int footerCell = position - paddedItemCount();
            // footerCell / columns() picks the footer row: with 3 columns, position 12 is cell 3,
            // so footer 1. Negative cells are padding and copy the last item.
            View row = footerCell < 0 ? lastItemView : footers.get(footerCell / columns());
            if (footerCell >= 0 && footerCell % columns() == 0) {
                return row;
            }
            // A placeholder passed back for recycling is reused; anything else is replaced with a
            // new one.
            Placeholder p = convertView instanceof Placeholder ? (Placeholder) convertView : new Placeholder(parent.getContext());
            p.copied = row;
            return p;
        }
    }
}
