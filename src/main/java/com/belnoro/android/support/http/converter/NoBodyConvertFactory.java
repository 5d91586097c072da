package com.belnoro.android.support.http.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * An answer without a body converts to null instead of failing in the next converter; a body
 * goes on to the next converter factory.
 */
public class NoBodyConvertFactory extends Converter.Factory {

	public static NoBodyConvertFactory create() {
		return new NoBodyConvertFactory();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
		return new Converter<ResponseBody, Object>() {
			@Override
			public Object convert(ResponseBody body) throws IOException {
				if (body.contentLength() == 0) {
					body.close();
					return null;
				}
				return delegate.convert(body);
			}
		};
	}
}
