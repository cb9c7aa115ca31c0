/*
 * Read-only contract of four String getters, implemented by CarYearBean.
 */
package com.dorritro.topkey.modules.main.model;

public interface CarSelectBean {
      String getFirstletter();
      String getPinYin();
      String getId() ;
      String getName() ;
}
