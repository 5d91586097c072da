/*
 * Reports device memory: free memory in megabytes from ActivityManager, and total memory in
 * kilobytes from the first line of /proc/meminfo.
 */
package org.velbevik.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemoryManager {
	//android获取可用内存大小
    public static long getmem_UNUSED(Context mContext) {  
        long MEM_UNUSED = 0;  
        // 得到ActivityManager  
        ActivityManager am = (ActivityManager) mContext  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        // 创建ActivityManager.MemoryInfo对象  
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
        am.getMemoryInfo(mi);  
  
        // 取得剩余的内存空间  
        MEM_UNUSED = mi.availMem / 1024 / 1024;  
        // availMem is in bytes and the integer division truncates, so 1,610,612,736 bytes gives
        // 1536.
        return MEM_UNUSED;  
    } 
    
    //总内存
    public static long getmem_TOLAL() {
        long mTotal;
        // /proc/meminfo读出的内核信息进行解释
        String path = "/proc/meminfo";
        // content stays null if the file can't be read or is empty, and the parsing below then
        // throws NullPointerException outside the try.
        String content = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path), 8);
            String line;
            if ((line = br.readLine()) != null) {
                content = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // beginIndex
        int begin = content.indexOf(':');
        // endIndex
        int end = content.indexOf('k');
        // The number sits between the ':' and the first 'k': "MemTotal:  3823456 kB" gives
        // 3823456, a kilobyte count.
        content = content.substring(begin + 1, end).trim();
        mTotal = Integer.parseInt(content);
        return mTotal;
    }
}
