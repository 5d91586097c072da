/*
 * Adds or removes tags for this device through the PushAgent obtained for the given context at
 * construction. Each add or delete call starts a new AsyncTask, so the tag request runs in
 * doInBackground off the UI thread. The task's result string is discarded because onPostExecute is
 * empty.
 */
package org.velbevik.event;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import org.velbevik.activity.MyApplication;

public class DeviceTagManager {

	private PushAgent mPushAgent;

	public DeviceTagManager(Context context) {
		mPushAgent = PushAgent.getInstance(context);
	}

	public void addDeviceTags(String[] tags) {
		try {
			new AddTagTask(true, tags).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteDeviceTags(String[] tags) {
		try {
			new AddTagTask(false, tags).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class AddTagTask extends AsyncTask<Void, Void, String> {
		private String[] mTags;
		private boolean isAdd;

		public AddTagTask(boolean add, String[] tags) {
			mTags = tags;
			isAdd = add;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (MyApplication.DEBUG) {
					for (String s : mTags) {
					}
				}
                if (mPushAgent != null && mPushAgent.getTagManager() != null) {
                    if (isAdd) {
                        TagManager.Result result = mPushAgent.getTagManager().add(mTags);
                        return result.toString();
                    } else {
                        TagManager.Result result = mPushAgent.getTagManager().delete(mTags);
                        return result.toString();
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returned when the agent or its tag manager is null, or when the add or delete call
			// threw.
			return "Fail";
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
}
