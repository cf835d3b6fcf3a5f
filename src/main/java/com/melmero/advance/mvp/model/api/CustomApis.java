package com.melmero.advance.mvp.model.api;

import com.melmero.advance.mvp.model.entity.ProxyEntity;
import com.module.base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;

/**
 * 提交给服务器的接口
 */
public interface CustomApis {


    /**
     * 获取代理地址等信息
     *
     * @return 请求到的服务器地址结构
     */
    @GET("https://proxy-config.example/web.json")
    Observable<BaseEntity<ArrayList<ProxyEntity>>> requestWebProxy();
}
