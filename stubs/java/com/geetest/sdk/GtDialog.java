// Stand-in for the geetest captcha SDK (not served by any registry): no captcha can be solved here, so show() reports a failed result and closes.
package com.geetest.sdk;

public class GtDialog {
    private GtListener mListener;

    public interface GtListener {
        void gtResult(boolean success, String result);

        void closeGt();
    }

    public static GtDialog newInstance(SdkInit init) {
        return new GtDialog();
    }

    public void setGtListener(GtListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mListener != null) {
            mListener.gtResult(false, "captcha service not available");
            mListener.closeGt();
        }
    }
}
