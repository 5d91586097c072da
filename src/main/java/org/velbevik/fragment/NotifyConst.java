/*
 * Shared constants for player notifications: play-state codes, start and stop button ids, the
 * intent extra key for the button id, and the action strings for broadcasts and the music service.
 */
package org.velbevik.fragment;

public class NotifyConst {	
	// Play state types sent to the UI by broadcast
		public static final int STATE_PLAY = 0x123;
		public static final int STATE_PAUSE = 0x124;
		
		/**
		 * Button ids carried in intents under INTENT_BUTTONID_TAG.
		 */
		public static final int BUTTON_START_ID = 1;
		public static final int BUTTON_STOP_ID = 2;
		
		public static final String INTENT_BUTTONID_TAG = "ButtonId";
		public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
		public static final String MUSICSERVICE_ACTION = "com.example.musicplayer.MUSICSERVICE_ACTION";
		public static final String MUSICSERVICE_ACTION1 = "com.example.musicplayer.MUSICSERVICE_ACTION1";
		public static final String UPDATE = "com.example.musicplayer.update" ;
		public static final String UPDATE1 = "com.example.musicplayer.update1" ;
		public static final String UPDATE2 = "com.example.musicplayer.update2" ;
}
