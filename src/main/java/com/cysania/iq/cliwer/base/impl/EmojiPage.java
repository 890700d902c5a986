/*
 * Shows one page of emoji faces in a grid and reports a tapped face to the owning screen through a
 * Handler. The constructor keeps this page's index, the face-name list shared by all pages and the
 * handler. initViews inflates the grid. On its first call showPage builds the adapter from this
 * page's slice of the list; later calls only refresh it. A tap reads the face name from the cell,
 * skips the padding cell and delete icons, and insertEmoji rewrites the name into a GIF path and
 * URL and posts them as message 2.
 */
package com.cysania.iq.cliwer.base.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.adapter.FaceGVAdapter;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.base.BasePager;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;

import java.util.ArrayList;
import java.util.List;

public class EmojiPage extends BasePager {

    /**
     * With 6 columns and 4 rows a page shows 24 cells, but only 6*4-1 = 23 of them are faces,
     * because the last cell is padding.
     */
    private int columns = 6, rows = 4;
    private List<String> staticFacesList;
    private GridView gridview;
    private FaceGVAdapter mGvAdapter;
    private int position;
    private Handler handler;

    public EmojiPage(BaseActivity activity, int position, List<String> staticFacesList, Handler handler) {
        super(activity);

        this.position = position;
        this.staticFacesList = staticFacesList;
        this.handler = handler;
    }

    @Override
    public View initViews() {
        // Only the GridView from the inflated layout becomes the page view; showPage uses this
        // field, so initViews must run before it.
        gridview = (GridView) ((LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.face_gridview, null)
                .findViewById(R.id.chart_face_gv);
        return gridview;
    }

    @Override
    public void initData() {

    }

    public void showPage(){
        // On later calls only the data is refreshed; the slice, column count and click listener
        // are set up once, when the adapter is first created.
        if(mGvAdapter != null){
            mGvAdapter.notifyDataSetChanged();
        }else {
            // The slice is [23*position, min(23*(position+1), size)); e.g. with 60 faces, page 2
            // takes indices 46 to 59, which is 14 faces plus the padding entry.
            List<String> list = new ArrayList<String>();
            // 每页末尾补一个空位
            list.addAll(staticFacesList.subList((columns * rows - 1) * position,
                    (columns * rows - 1) * (position + 1) > staticFacesList.size() ?
                            staticFacesList.size() : (columns * rows - 1) * (position + 1)));
            // "blank" is the marker the click listener below ignores.
            list.add("blank");
            mGvAdapter = new FaceGVAdapter(list, mActivity, 1);
            gridview.setAdapter(mGvAdapter);
            gridview.setNumColumns(columns);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        // Each cell is expected to be a LinearLayout whose child at index 1 is the
                        // TextView holding the face name; a failed cast or a null is caught below
                        // and only printed.
                        TextView textView = (TextView) ((LinearLayout) view)
                                .getChildAt(1);
                        String str = textView.getText().toString();
                        L.v("++insetpng++" + str);
                        if (!TextUtils.isEmpty(str)) {
                            if(!TextUtils.equals("blank",str)){
                                // Names containing the delete icon are only logged, and nothing is
                                // posted.
                                if (!str.contains("emotion_del_normal")) {
                                    L.v("insert--" + str);
                                    insertEmoji("", str);
                                } else {
                                    Log.d("png", "delete-" + str);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void recycleBitmap(){
        mGvAdapter.recycleBitmap();
    }

    private void insertEmoji(CharSequence data, String icon) {
        L.v("png+++" + icon);
        // Every "png" becomes "gif", then "imagesgif" is folded back to "images"; e.g.
        // "imagespng/1.png" becomes "imagesgif/1.gif" and then "images/1.gif".
        String tmp = icon.replaceAll("png", "gif");
        String tmp2 = tmp.replaceAll("imagesgif", "images");
        L.v("---after-" + tmp2);
        // The URL starts with "//" and has no scheme, so it takes the scheme of whatever page
        // loads it.
        String imgurl = "//" + GlobalConstants.CDN_HOST + "/js/ueditor/dialogs/emotion/"+tmp2;

        // The handler's owner has to act on what == 2; imagePath and imagespng both carry the
        // rewritten name, and imgurl carries the full CDN URL.
        Message msg = new Message();
        msg.what=2;
        Bundle b = new Bundle();
        b.putString("imagePath", tmp2);
        b.putString("imgurl", imgurl);
        b.putString("imagespng", tmp2);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
