/*
 * Static helpers for a Cocos-based Android game. They start a service by class, check whether a
 * package has a running task, turn a map into a JSON object string, and show a long toast from any
 * thread.
 */
package com.vellalia.cjfx2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工具类
 */

public class AUtils {
	public static final String TAG = AUtils.class.getName();

	/**
	 * Builds an explicit intent for the given service class, so only that component is started.
	 */
	public static void runService(Context p_activity, Class<?> p_serviceClass) {
		
		Log.d(TAG, "starting a service:" + p_serviceClass.getName());
		
		Intent serviceIntent = new Intent(p_activity, p_serviceClass);
		p_activity.startService(serviceIntent);
	}
	
	/**
	 * 判断APP是否在运行
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAppExisted(Context p_context, String p_pkname) {
		ActivityManager am = (ActivityManager) p_context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 tasks are checked. The first task whose top and base activities both
		// belong to the package decides the result, based on its numRunning.
		List<RunningTaskInfo> rti = am.getRunningTasks(100);
		for (RunningTaskInfo info : rti) {
			boolean topRunning = info.topActivity.getPackageName().equals(p_pkname);
			boolean baseRunning = info.baseActivity.getPackageName().equals(p_pkname);
			if (topRunning && baseRunning)
				return info.numRunning > 0;
		}
		return false;
	}
	
	/**
	 * 将HashMap转json<br>
	 * 
	 * 注意：字段内容为null时，赋值为空字符串，不然json语法有误
	 */
	public static String map2Json(HashMap<String, Object> p_hashmap){  
        // Every value is written as a quoted string and null becomes "". For example, a map
        // holding a=1 and b=null gives {"a":"1","b":""}. Key order follows the HashMap's
        // iteration.
        String jsonStr = "{";  
        
        // key=>value参数，以"key":"value"的格式转成字符串  
        for(Iterator<Map.Entry<String, Object>> iterator = p_hashmap.entrySet().iterator(); iterator.hasNext();){  
            Map.Entry<String, Object> entry = iterator.next();  
            jsonStr += JSONObject.quote(entry.getKey()) + ":";  
            jsonStr += JSONObject.quote(entry.getValue() == null?"":entry.getValue().toString()) + ",";  
        }  
        
        // 空map时没有结尾的逗号
        if (jsonStr.endsWith(",")) {
            jsonStr = jsonStr.substring(0,jsonStr.lastIndexOf(","));
        }
        jsonStr += "}";  
          
        return jsonStr;  
    } 
	
	public static void ToastD(final Context context, final String str) {
		// Posting to the main looper lets callers on background threads show a toast.
		Handler handlerInThread = new Handler(Looper.getMainLooper());
		handlerInThread.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, str, Toast.LENGTH_LONG).show();
			}
		});
	}
}
