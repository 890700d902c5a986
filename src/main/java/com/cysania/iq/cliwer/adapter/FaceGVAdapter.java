/*
 * Builds the emoji grid cells in code rather than from a layout: a 48dp-high vertical LinearLayout
 * holding a 32dp picture and a hidden path TextView. For each bind, the cell name is resolved to
 * an asset path by searching the groups in GlobalConstants.emojiPath, and the picture is then
 * decoded from assets. Every decoded bitmap is collected in bitmaps until recycleBitmap recycles
 * and forgets them all. A later bind decodes the picture again.
 */
package com.cysania.iq.cliwer.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One page of the emoji grid. The entries are picture names from the asset folders listed in
 * GlobalConstants.emojiPath (or "blank" for an empty cell). Each cell is a LinearLayout of the
 * picture and a hidden TextView holding its asset path "imagespng/<group>/<name>", which the
 * page reads on a tap. recycleBitmap frees the pictures; the next getView loads them again.
 */
public class FaceGVAdapter extends BaseAdapter {

    private final List<String> list;
    private final BaseActivity activity;
    /**
     * This holds every bitmap decoded since the last recycleBitmap, including repeated decodes of
     * the same cell.
     */
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    /**
     * type is not used.
     */
    public FaceGVAdapter(List<String> list, BaseActivity activity, int type) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list must be non-null; unlike the other adapters, there is no null check here.
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(48)));
            holder.ivFace = new ImageView(activity);
            cell.addView(holder.ivFace, new LinearLayout.LayoutParams(UIUtils.dip2px(32), UIUtils.dip2px(32)));
            holder.tvPath = new TextView(activity);
            holder.tvPath.setVisibility(View.GONE);
            cell.addView(holder.tvPath);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position);
        // "blank" keeps its name as its path and loads no picture, so the cell is empty.
        String path = "blank".equals(name) ? name : path(name);
        holder.tvPath.setText(path);
        // A blank cell clears any picture left from a recycled cell.
        holder.ivFace.setImageBitmap("blank".equals(path) ? null : load(path));
        return convertView;
    }

    private static String path(String name) {
        // The first group whose name array contains the name supplies its key as the prefix,
        // giving key + "/" + name. Groups with a null array are skipped. A name in no group comes
        // back unchanged.
        for (Map.Entry<String, String[]> group : GlobalConstants.emojiPath.entrySet()) {
            if (group.getValue() != null && Arrays.asList(group.getValue()).contains(name)) {
                return group.getKey() + "/" + name;
            }
        }
        return name;
    }

    private Bitmap load(String path) {
        try {
            // Any failure, such as a missing asset, returns null, and the cell then shows no
            // picture.
            InputStream in = activity.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clearing the list after recycling means each bitmap is recycled only once.
     */
    public void recycleBitmap() {
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();
    }

    private class ViewHolder {
        private ImageView ivFace;
        private TextView tvPath;
    }
}
