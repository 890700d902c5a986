package com.cysania.iq.cliwer.manager;

import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseApplication;

/**
 * The question categories: the first level is R.array.question_category after its leading
 * "featured" entry, and each first-level category has its second-level array and a short key
 * naming its share picture, all in the same order.
 */
public class CategoryManager {

    private static final String[] KEYS = {"zttl", "ljsw", "mydq", "njjzw", "qwyz", "txsj", "sxtd", "zsbk",
            "jcpd", "qpsj", "dldq"};
    private static final int[] SECOND_LEVEL = {R.array.question_two_category_zttl,
            R.array.question_two_category_ljsw, R.array.question_two_category_mydq,
            R.array.question_two_category_njjzw, R.array.question_two_category_qwyz,
            R.array.question_two_category_txsj, R.array.question_two_category_sxtd,
            R.array.question_two_category_zsbk, R.array.question_two_category_jcpd,
            R.array.question_two_category_qpsj, R.array.question_two_category_dldq};

    /** Position of a first-level category among the second-level arrays; 0 for an unknown name. */
    public static int getIndex(String name) {
        return Math.max(0, firstLevel(name));
    }

    /**
     * Path under SERVER_IMG_URL + "/images/" of the picture of a category of either level, e.g.
     * "wxshare/zttl.png"; null for an unknown category.
     */
    public static String getIconPath(String category) {
        int index = firstLevel(category);
        for (int i = 0; index < 0 && i < SECOND_LEVEL.length; i++) {
            for (String name : strings(SECOND_LEVEL[i])) {
                if (name.equals(category)) {
                    index = i;
                }
            }
        }
        return index < 0 ? null : "wxshare/" + KEYS[index] + ".png";
    }

    private static int firstLevel(String name) {
        String[] names = strings(R.array.question_category);
        for (int i = 1; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i - 1;
            }
        }
        return -1;
    }

    private static String[] strings(int id) {
        return BaseApplication.getApplication().getResources().getStringArray(id);
    }
}
