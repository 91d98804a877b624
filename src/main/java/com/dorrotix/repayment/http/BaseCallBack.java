/*
 * Callback base whose subclass type argument tells the HTTP managers how to decode a reply. A
 * typed body goes through Gson, while a raw or String callback gets the text.
 */
package com.dorrotix.repayment.http;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class BaseCallBack<T> {
    public Type mType;

    public BaseCallBack() {
        mType = getTypeArgument(getClass());

    }
	
	public abstract void onStart();

    public abstract void onSuccess(T t);
    public abstract void onError(int code);
    public abstract void onFailure(Call call, IOException e);

    public abstract void onFinish();

    /**
     * For an anonymous new BaseCallBack<User>(){...}, the generic superclass is
     * BaseCallBack<User>, so User is returned; a raw subclass yields a plain Class and null.
     */
    public static Type getTypeArgument(Class<?> superclass) {

        Type superClassType = superclass.getGenericSuperclass();
        if (superClassType instanceof Class<?>) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) superClassType;
        return $Gson$Types
                .canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
