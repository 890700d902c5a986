package com.cysania.iq.cliwer.parser;

import com.cysania.iq.cliwer.domain.SortModel;

import java.util.Comparator;

/**
 * Orders contacts by their section letter: "@" first, then A to Z, "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        return rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
    }

    private static String rank(String letter) {
        if ("@".equals(letter)) {
            return "";
        }
        return "#".equals(letter) ? "\uffff" : letter;
    }
}
