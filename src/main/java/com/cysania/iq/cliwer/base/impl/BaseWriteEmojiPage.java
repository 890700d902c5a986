/*
 * Lists the PNG names under imagespng/<group> in the app's assets and shows them six to a row,
 * with each cell decoding its own picture from assets when drawn. The listing is kept per
 * directory in the shared GlobalConstants.emojiPath map, so pages for the same group list the
 * assets only once. A tap turns the chosen name into a gif path under images/<group>/ and posts
 * it, with a CDN address built from it, to the handler given at construction. initViews must run
 * before initData, because initData sets the adapter and click listener on the grid that initViews
 * creates.
 */
package com.cysania.iq.cliwer.base.impl;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One emoji group of a writing screen: the pictures in assets imagespng/<group>/ in a grid. A tap
 * sends the handler what=2 with imagePath, imgurl and imagespng, as EmojiPage does.
 */
public class BaseWriteEmojiPage extends BasePager {
    private GridView gridview;
    private String group;
    private Handler handler;
    private List<String> faces;

    public BaseWriteEmojiPage(BaseActivity activity, String group, Handler handler) {
        super(activity);
        this.group = group;
        this.handler = handler;
    }

    @Override
    public View initViews() {
        gridview = (GridView) View.inflate(mActivity, R.layout.face_gridview, null);
        // The column count is fixed here and not taken from the layout, so every group shows six
        // pictures per row.
        gridview.setNumColumns(6);
        return gridview;
    }

    /** Lists the group's pictures (the delete icon left out) and shows them. */
    @Override
    public void initData() {
        // faces is only set here, so later calls return at once and keep the adapter and listener
        // that the first call installed.
        if (faces != null) {
            return;
        }
        String dir = "imagespng/" + group;
        // The cache key is the directory string, e.g. "imagespng/" plus the group name. The assets
        // are listed only on a miss, and that listing is then stored for every later page of the
        // same group.
        String[] names = GlobalConstants.emojiPath.get(dir);
        try {
            if (names == null) {
                names = mActivity.getAssets().list(dir);
                GlobalConstants.emojiPath.put(dir, names);
            }
        } catch (Exception e) {
            // A failed listing gives an empty grid for this page. Nothing is put in the cache, so
            // a new page for the group lists the assets again.
            names = new String[0];
        }
        faces = new ArrayList<String>();
        for (String name : names) {
            // contains matches a substring, so any name holding that text anywhere is dropped, not
            // only an exact file name.
            if (!name.contains("emotion_del_normal")) {
                faces.add(name);
            }
        }
        gridview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return faces.size();
            }

            @Override
            public String getItem(int position) {
                return faces.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell keeps the size and scale type it got when it was created. Only
                // new cells get the 48dp height and FIT_CENTER.
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(mActivity);
                    iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(48f)));
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // The cell is cleared first, so a recycled cell whose open or decode fails shows
                // nothing instead of the previous picture.
                iv.setImageBitmap(null);
                try {
                    InputStream in = mActivity.getAssets().open("imagespng/" + group + "/" + faces.get(position));
                    iv.setImageBitmap(BitmapFactory.decodeStream(in));
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return iv;
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the name "smile.png" in group "g" gives "images/g/smile.gif".
                // replaceAll treats "png" as a regex and replaces every occurrence in the name,
                // not only the extension.
                String path = "images/" + group + "/" + faces.get(position).replaceAll("png", "gif");
                Bundle b = new Bundle();
                b.putString("imagePath", path);
                // The leading "//" makes this a scheme-relative URL on the CDN host. The same
                // relative path is also stored as imagePath and imagespng.
                b.putString("imgurl", "//" + GlobalConstants.CDN_HOST + "/js/ueditor/dialogs/emotion/" + path);
                b.putString("imagespng", path);
                // obtainMessage(2) gives a message with what set to 2 that targets this handler.
                // The receiver reads the path values from its data bundle.
                Message msg = handler.obtainMessage(2);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });
    }
}
