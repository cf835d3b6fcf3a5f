/*
 * Returns Retrofit's stock Gson converter factory built with the caller's Gson instance, adding
 * nothing to it.
 */
package com.melmero.advance.http;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description : Retrofit 的 Gson 转换
 */
public class MyGsonConverterFactory {

    public static Converter.Factory create(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}
