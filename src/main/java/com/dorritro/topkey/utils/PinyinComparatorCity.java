/*
 * Orders software-package records by the first character of their soft name only. Equal first
 * characters compare as 0, a leading '#' sorts before everything else and a leading '@' after
 * everything else, and other characters compare by their UTF-16 value.
 */
package com.dorritro.topkey.utils;

import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;

import java.util.Comparator;

//软件包列表根据名称首字符进行排序
public class PinyinComparatorCity implements Comparator<SoftwarePackageBean.RecordsListBean> {

    @Override
    public int compare(SoftwarePackageBean.RecordsListBean o1, SoftwarePackageBean.RecordsListBean o2) {
        //以@开头的排在后面，以#开头的排在前面
        if(o1.getSoftName().substring(0,1).equals(o2.getSoftName().substring(0,1))){
            return 0;
        }
        else if(o1.getSoftName().substring(0,1).equals("@") ||o2.getSoftName().substring(0,1).equals("#")){
            return 1;
        }
        else if(o1.getSoftName().substring(0,1).equals("#") ||o2.getSoftName().substring(0,1).equals("@"))
        {
            return -1;
        }
        else {
            return o1.getSoftName().substring(0,1).compareTo(o2.getSoftName().substring(0,1));
        }
    }


}
