/*
 * A Retrofit converter factory that hands both request and response conversion to Gson's own
 * factory. By default that Gson is lenient, so slightly malformed JSON still parses.
 */
package com.belnoro.android.support.http.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson conversion of request and response bodies, with a lenient Gson.
 */
public class MGsonConverterFactory extends Converter.Factory {

	private final GsonConverterFactory delegate;

	/**
	 * Private, so instances come only from the create methods.
	 */
	private MGsonConverterFactory(Gson gson) {
		delegate = GsonConverterFactory.create(gson);
	}

	public static MGsonConverterFactory create() {
		return create(new GsonBuilder().setLenient().create());
	}

	/**
	 * A Gson passed here is used as given, so it is lenient only if it was built that way.
	 */
	public static MGsonConverterFactory create(Gson gson) {
		return new MGsonConverterFactory(gson);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		return delegate.responseBodyConverter(type, annotations, retrofit);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
	}
}
