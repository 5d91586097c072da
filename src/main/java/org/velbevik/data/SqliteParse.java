/*
 * Turns JSON strings into Result objects, choosing the parser from a request type string. parse is
 * the single entry point: it casts data to String and hands it to one of four private parsers, and
 * each parser builds its own Gson. Each parser turns null input, or any exception thrown while
 * parsing, into a Result built from false and null instead of throwing. Only parse itself can
 * throw, when the type is null or data is not a String.
 */
package org.velbevik.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.entity.Program;
import org.velbevik.entity.SimpleMessage;
import org.velbevik.entity.Topic;
import org.velbevik.framework.data.Result;

public class SqliteParse{
	public static SqliteParse sqliteParse;
	
	private SqliteParse(){}
	
	/**
	 * Creates the instance on the first call; later calls return the same object held in the
	 * public static field.
	 */
	public static SqliteParse getinstance(){
		if(sqliteParse == null){
			sqliteParse = new SqliteParse();
		}
		return sqliteParse;
	}
	
	/**
	 * Type names match case-insensitively, so "GET_LOCAL_TOPIC_LIST" selects the topic parser. A
	 * null type throws NullPointerException, and non-String data throws ClassCastException at the
	 * cast.
	 */
	public Result parse(String type,Object data){
		if(type.equalsIgnoreCase("get_local_favorite_program_list")){
			return parseGetFavoriteProgramList((String) data);
		}else if(type.equalsIgnoreCase("get_local_topic_list")){
			return parseTopicList((String)data);
		}else if(type.equalsIgnoreCase("get_local_message_list")){
			return parseMessageList((String)data);
		}else if(type.equalsIgnoreCase("get_local_user_message_list")){
			return parseUserMessageList((String)data);
		} else {
			// An unknown type name returns null rather than a failed Result, so callers must check
			// for null.
			return null;
		}
	}

	private Result<ArrayList<Program>> parseGetFavoriteProgramList(String jsonString){
		Result<ArrayList<Program>> result = null;
		if(jsonString == null){
			result = new Result<ArrayList<Program>>(false, null);
			return result;
		} else {
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// Program objects rather than untyped maps.
			Type type = new TypeToken<Result<ArrayList<Program>>>(){}.getType();
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				result = gson.fromJson(jsonString, type);
				// Success is forced to true whatever the JSON says. For an empty string fromJson
				// returns null, this call then throws, and the catch returns a failed Result.
				result.setSuccess(true);
			} catch (Exception e) {
				result = new Result<ArrayList<Program>>(false, null);
			}
			return result;
		}
	}
	
	private Result<ArrayList<Topic>> parseTopicList(String jsonString){
		Result<ArrayList<Topic>> result = null;
		if(jsonString == null){
			result = new Result<ArrayList<Topic>>(false, null);
			return result;
		} else {
			Type type = new TypeToken<Result<ArrayList<Topic>>>(){}.getType();
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				result = gson.fromJson(jsonString, type);
				// Success follows the parsed code: "0" in any case gives true and any other code
				// gives false. The other parsers force true instead.
				result.setSuccess(result.getCode().equalsIgnoreCase("0"));
			} catch (Exception e) {
				result = new Result<ArrayList<Topic>>(false, null);
			}
			return result;
		}
	}
	
	private Result<ArrayList<SimpleMessage>> parseMessageList(String jsonString){
		Result<ArrayList<SimpleMessage>> result = null;
		if(jsonString == null){
			result = new Result<ArrayList<SimpleMessage>>(false, null);
			return result;
		} else {
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				result = gson.fromJson(jsonString, new TypeToken<Result<ArrayList<SimpleMessage>>>(){}.getType());
				result.setSuccess(true);
			} catch (Exception e) {
				result = new Result<ArrayList<SimpleMessage>>(false, null);
			}
			return result;
		}
	}
	
	private Result<ArrayList<SimpleMessage>> parseUserMessageList(String jsonString){
		Result<ArrayList<SimpleMessage>> result = null;
		if(jsonString == null){
			result = new Result<ArrayList<SimpleMessage>>(false, null);
			return result;
		} else {
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				// Parses a bare JSON array rather than a wrapped Result, then wraps the list with
				// true; "[]" gives an empty list and success.
				ArrayList<SimpleMessage> reArrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<SimpleMessage>>(){}.getType());
				result = new Result<ArrayList<SimpleMessage>>(true, reArrayList);
			} catch (Exception e) {
				result = new Result<ArrayList<SimpleMessage>>(false, null);
			}
			return result;
		}
	}
	
}
