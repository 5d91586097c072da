/*
 * Loads the theme list from the darkMode.json asset once, when the lazily created singleton is
 * first requested. It exposes the chosen theme through the public currentSkin field. The
 * constructor leaves currentSkin null, so setAppDarkMode has to run before currentSkin is read.
 */
package com.belnoro.android.base.darkMode;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.FileUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DarkModeManager {
   //当前主题
   public DarkModeBean currentSkin;
   private static DarkModeManager instance;
   private DarkModeBeans beans;

   public static synchronized DarkModeManager getInstance() {
      if (instance == null)
         instance = new DarkModeManager();
      return instance;
   }
   private DarkModeManager() {
      initConfig();
   }
   public void setAppDarkMode(Boolean dark){
      //判断是否是夜间模式
      if(dark){
         // Index 0 is the dark theme and index 1 the light one, so the JSON list needs at least
         // two entries in that order.
         currentSkin = beans.getList().get(0);
      }else{
         currentSkin = beans.getList().get(1);
      }
   }
   //初始化黑夜模式配置
   private void initConfig(){
      String json = FileUtils.getStringFromAssistFile(AppManager.getInstance().getApplication(), "darkMode.json");
      Type type = new TypeToken<DarkModeBeans>() {}.getType();
      try {
         // Gson returns null for empty input. The null checks here, in the catch and in finally
         // therefore leave beans non-null.
         beans = new GsonBuilder().create().fromJson(json, type);
         if (beans == null)
            beans = new DarkModeBeans();
      } catch (Exception e) {
         e.printStackTrace();
         if (beans == null)
            beans = new DarkModeBeans();
      } finally {
         if (beans == null)
            beans = new DarkModeBeans();
      }
   }
}
