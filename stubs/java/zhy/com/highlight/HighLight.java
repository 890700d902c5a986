// Stand-in for HighLight (not served by any registry): a guide layer over the anchor view that darkens all but the named views and places each tip layout where its callback puts it; a tap removes it.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLight {
    private final Context mContext;
    private View mAnchor;
    private final List<int[]> mItems = new ArrayList<int[]>();
    private final List<OnPosCallback> mCallbacks = new ArrayList<OnPosCallback>();
    private FrameLayout mLayer;

    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public static class MarginInfo {
        public float leftMargin, topMargin;
    }

    public HighLight(Context context) {
        mContext = context;
    }

    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback callback) {
        mItems.add(new int[]{viewId, decorLayoutId});
        mCallbacks.add(callback);
        return this;
    }

    public View getHightLightView() {
        return mLayer;
    }

    public void show() {
        if (mLayer != null) {
            return;
        }
        final ViewGroup content = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
        final View anchor = mAnchor != null ? mAnchor : content;
        mLayer = new FrameLayout(mContext) {
            private final Paint mPaint = new Paint();
            private final Path mPath = new Path();
            private final RectF[] mRects = new RectF[mItems.size()];

            {
                setWillNotDraw(false);
                mPaint.setColor(0xCC000000);
                for (int[] item : mItems) {
                    addView(LayoutInflater.from(mContext).inflate(item[1], this, false));
                }
            }

            // Each tip is placed from the rectangle of its view, measured relative to the anchor.
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                int[] layer = new int[2], origin = new int[2], at = new int[2];
                getLocationInWindow(layer);
                anchor.getLocationInWindow(origin);
                float dx = origin[0] - layer[0], dy = origin[1] - layer[1];
                for (int i = 0; i < mItems.size(); i++) {
                    View target = anchor.findViewById(mItems.get(i)[0]);
                    if (target == null) {
                        target = ((Activity) mContext).findViewById(mItems.get(i)[0]);
                    }
                    View tip = getChildAt(i);
                    if (target == null) {
                        mRects[i] = null;
                        tip.layout(0, 0, 0, 0);
                        continue;
                    }
                    target.getLocationInWindow(at);
                    RectF rect = new RectF(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + target.getWidth(), at[1] - origin[1] + target.getHeight());
                    MarginInfo margin = new MarginInfo();
                    mCallbacks.get(i).getPos(anchor.getWidth() - rect.right, anchor.getHeight() - rect.bottom, rect, margin);
                    int left = (int) (dx + margin.leftMargin), top = (int) (dy + margin.topMargin);
                    tip.layout(left, top, left + tip.getMeasuredWidth(), top + tip.getMeasuredHeight());
                    rect.offset(dx, dy);
                    mRects[i] = rect;
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                mPath.reset();
                mPath.setFillType(Path.FillType.EVEN_ODD);
                mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                for (RectF rect : mRects) {
                    if (rect != null) {
                        mPath.addRect(rect, Path.Direction.CW);
                    }
                }
                canvas.drawPath(mPath, mPaint);
            }
        };
        mLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        content.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (mLayer != null && mLayer.getParent() != null) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        mLayer = null;
    }
}
