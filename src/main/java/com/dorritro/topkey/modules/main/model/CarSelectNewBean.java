/*
 * Contract exposing only the first-letter and pinyin getters, without any id or name.
 */
package com.dorritro.topkey.modules.main.model;

public interface CarSelectNewBean {
      String getFirstletter();
      String getPinYin();
}
