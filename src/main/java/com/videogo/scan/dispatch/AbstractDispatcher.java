/*
 * Base for scan dispatchers that turn scanned content into a typed payload T. parseUrl gathers the
 * URL's query parameters into a JSON object and passes it to parseJson. parseJson deserializes
 * that JSON into the class the concrete subclass binds to T and stores the result in mData for
 * getData. Login-state matching is a bitwise test against getMatchedLoginStates.
 */
package com.videogo.scan.dispatch;

import android.net.Uri;

import com.videogo.util.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger2;

@SuppressWarnings("rawtypes")
public abstract class AbstractDispatcher<T> implements IDispatcher{

	private static final String TAG = "AbstractDispatcher";
	private static final String ENCODE_ALLOWED_CHARS = "=&://?";  //保持字符的原格式

	protected T mData;

	public void parseUrl(String url) {
		// Characters in ENCODE_ALLOWED_CHARS are left as they are, so the scheme, path and query
		// separators survive while other characters are percent-encoded. Each value is decoded
		// again when it is read below.
		String uriStr = Uri.encode(url, ENCODE_ALLOWED_CHARS); //对uri进行编码
		Uri uri = Uri.parse(uriStr);
		if(uri == null){
			return;
		}
		Set<String> paramsName = uri.getQueryParameterNames();
		// A URL without query parameters returns early and leaves mData unchanged.
		if(paramsName == null || paramsName.size() == 0){
			return;
		}
		JSONObject jsonObject = new JSONObject();
		for(String name : paramsName){
			try {
				jsonObject.put(name, Uri.decode(uri.getQueryParameter(name)));   //对uri进行解码
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		parseJson(jsonObject.toString());
	}

	@SuppressWarnings("unchecked")
	public void parseJson(String json) {
		// This works only when the runtime class directly extends AbstractDispatcher with a
		// concrete type argument, as in X extends AbstractDispatcher<Foo>. A deeper subclass or a
		// type variable argument makes the cast to ParameterizedType or Class throw.
		Type[] superClass = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments();
		if(superClass == null || superClass.length == 0){
			Logger2.warn(TAG, "can not get the actual Type");
			return;
		}
		Class<T> typeClass = (Class) superClass[0];
		if(typeClass != null){
			mData = JsonUtils.fromJson(json, (Type) typeClass);
		} else {
			Logger2.warn(TAG, "数据类型错误，无法解析");
		}
	}

	@Override
	public boolean isLoginStateMatched(int state) {
		int matchedLoginStates = getMatchedLoginStates();
		// Any shared bit counts as a match. With the default mask 12 (bits 4 and 8), states 4, 8
		// and 6 match, while states 1 and 2 do not.
		return (state & matchedLoginStates) > 0;
	}

	public T getData() {
		return mData;
	}

	public void setData(T data) {
		this.mData = data;
	}

	@Override
	public int getMatchedLoginStates() {
		return 12;
	}
}
