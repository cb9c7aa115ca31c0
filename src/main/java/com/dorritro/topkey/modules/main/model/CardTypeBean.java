/*
 * Serializable wrapper that fills three CardDataBean slots from a list in reverse order; after
 * construction any slot can be replaced through its setter.
 */
package com.dorritro.topkey.modules.main.model;

import java.io.Serializable;
import java.util.List;

public class CardTypeBean implements Serializable {
    private CardDataBean type0;
    private CardDataBean type1;
    private CardDataBean type2;

    /**
     * Index 0 goes to type2, 1 to type1 and 2 to type0; entries past index 2 are ignored, a list
     * shorter than three leaves the remaining slots null, and a null list throws
     * NullPointerException on size().
     */
    public CardTypeBean(List<CardDataBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                type2 = list.get(i);
            } else if (1 == i) {
                type1 = list.get(i);
            } else if (2 == i) {
                type0 = list.get(i);
            }
        }
    }

    public CardDataBean getType0() {
        return type0;
    }

    public CardDataBean getType1() {
        return type1;
    }

    public CardDataBean getType2() {
        return type2;
    }

    public void setType0(CardDataBean type0) {
        this.type0 = type0;
    }

    public void setType1(CardDataBean type1) {
        this.type1 = type1;
    }

    public void setType2(CardDataBean type2) {
        this.type2 = type2;
    }

    @Override
    public String toString() {
        return "CardType{" +
                "type0=" + type0 +
                ", type1=" + type1 +
                ", type2=" + type2 +
                '}';
    }
}
