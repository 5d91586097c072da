/*
 * Wraps the list of theme entries that Gson fills from JSON.
 */
package com.belnoro.android.base.darkMode;

import java.util.ArrayList;

public class DarkModeBeans {

   private ArrayList<DarkModeBean> list;

   public ArrayList<DarkModeBean> getList() {
      return list;
   }
}
