/*
 * Java front for a native MQTT client loaded from the mqtt library. Each command spawns a fresh
 * thread that runs the matching native call, so the public methods return at once. Outcomes arrive
 * later through the package-private on methods, which update the connection flag and forward to
 * the MqttCallback. Separate threads give no ordering between commands issued back to back, such
 * as disconnect followed by close.
 */
package com.velbevik.mqtt;

import android.util.Log;

public class AjMqtt {
	private final String JNITag = "MQTT_JNI_TAG";

	private MqttCallback mMqttCallback;
	/**
	 * Volatile so that a write from one thread is seen by readers on others; it is true only
	 * between onConnectSuccess and the next disconnect, close, failure or loss.
	 */
	private volatile boolean mIsConnected;

    public AjMqtt(MqttCallback mqttCallback) {
    	mMqttCallback = mqttCallback;
    }

	public void connect(String broker,String clientId,String userName,final String psw) {
		// Cleared before the attempt so isConnected reports false until onConnectSuccess.
		mIsConnected = false;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				nativeConnect(broker,clientId,userName,psw);
			}
		});
		thread.start();
	}

	public void sub(String channel) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				nativeSub(channel);
			}
		});
		thread.start();
	}

	public void unsub(String channel) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				nativeUnsub(channel);
			}
		});
		thread.start();
	}

	public void pub(final String channel,final byte[] msg) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				nativePub(channel,msg);
			}
		});
		thread.start();
	}

	public void disconnect() {
		// The flag drops at once, before the native disconnect has run.
		mIsConnected = false;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				nativeDisconnect();
			}
		});
		thread.start();
	}

	public void close() {
		mIsConnected = false;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				nativeClose();
			}
		});
		thread.start();
	}

	public boolean isConnected() {
		return mIsConnected;
	}

	/**
	 * The flag is set before forwarding, so the callback already sees isConnected as true.
	 */
	void onConnectSuccess() {
		Log.d(JNITag, "connectSuccess");
		mIsConnected = true;
		if (mMqttCallback != null) {
			mMqttCallback.onConnectSuccess();
		}
	}

	void onConnectFailed(String reason) {
		Log.d(JNITag, "connectFailed: " + reason);
		mIsConnected = false;
		if (mMqttCallback != null) {
			mMqttCallback.onConnectFailed(reason);
		}
	}

	void onSubChannelSuccess() {
		Log.d(JNITag, "onSubChannelSuccess");
		if (mMqttCallback != null) {
			mMqttCallback.onSubChannelSuccess();
		}
	}

	void onSubChannelFailed(String reason) {
		Log.d(JNITag, "subChannelFailed: " + reason);
		if (mMqttCallback != null) {
			mMqttCallback.onSubChannelFailed(reason);
		}
	}

	void onUnsubChannelSuccess() {
		Log.d(JNITag, "onUnsubChannelSuccess");
		if (mMqttCallback != null) {
			mMqttCallback.onUnsubChannelSuccess();
		}
	}

	void onUnsubChannelFailed(String reason) {
		Log.d(JNITag, "onUnsubChannelFailed: " + reason);
		if (mMqttCallback != null) {
			mMqttCallback.onUnsubChannelFailed(reason);
		}
	}

	void onPubChannelSuccess() {
		Log.d(JNITag, "onPubChannelSuccess");
		if (mMqttCallback != null) {
			mMqttCallback.onPubChannelSuccess();
		}
	}

	void onPubChannelFailed(String reason) {
		Log.d(JNITag, "onPubChannelFailed: " + reason);
		if (mMqttCallback != null) {
			mMqttCallback.onPubChannelFailed(reason);
		}
	}

	void onDisConnectSuccess() {
		Log.d(JNITag, "onDisConnectSuccess");
		mIsConnected = false;
		if (mMqttCallback != null) {
			mMqttCallback.onDisConnectSuccess();
		}
	}

	void onDisConnectFailed(String reason) {
		Log.d(JNITag, "onDisConnectFailed: " + reason);
		mIsConnected = false;
		if (mMqttCallback != null) {
			mMqttCallback.onDisConnectFailed(reason);
		}
	}

	/**
	 * An exception thrown by the callback is printed and answered with a disconnect instead of
	 * being passed on.
	 */
	void onNewMSGArrived(String topic,MqttMessage message) {
		Log.d(JNITag, "onNewMSGArrived: " + message.toString());
		try {
			if (mMqttCallback != null) {
				mMqttCallback.onNewMSGArrived(topic,message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			disconnect();
		}
	}

	void onConnectionLost(String reason) {
		Log.d(JNITag, "onConnectionLost: " + reason);
		mIsConnected = false;
		if (mMqttCallback != null) {
			mMqttCallback.onConnectionLost(reason);
		}
	}

	native void nativeConnect(String broker,String clientId,String userName,String password);

	native void nativeSub(String channel);

	native void nativeUnsub(String channel);

	native void nativePub(String channel,byte[] msg);

	native void nativeDisconnect();

	native void nativeClose();

	native int nativeIsConnected();

	static {
		// Runs once when the class is initialised; every native method needs the library loaded
		// first.
		System.loadLibrary("mqtt");
	}
}
