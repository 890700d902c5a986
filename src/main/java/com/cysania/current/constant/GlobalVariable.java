package com.cysania.current.constant;

/**
 * Request codes for permission and activity results, and the user picked to be @-mentioned
 * (set by the picker screen, read and cleared by the editors).
 */
public class GlobalVariable {
    public static final int GALLERY_REQUEST_CODE = 1001;
    public static final int CAMERA_REQUEST_CODE = 1002;
    public static final int Gif_REQUEST_CODE = 1003;
    public static final int SavePic_REQUEST_CODE = 1004;

    public static String atSomeBodyId;
    public static String atSomeBodyName;

    public static void setAtSomeboyNull() {
        atSomeBodyId = null;
        atSomeBodyName = null;
    }
}
