/*
 * Base for business requesters. Each instance builds its own asynchronous requester, synchronous
 * requester and data parser, so request ids from one instance can be cancelled only through that
 * same instance. Error messages are wrapped as BusinessException.
 */
package com.hk1949.doctor.global.business.request.impl;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;

/**
 * 业务请求处理器，业务层代码必须继承它来实现业务请求
 */
public abstract class BusinessRequester {

    protected AsyncBusinessRequester asyncBusinessRequester;

    protected SyncBusinessRequester syncBusinessRequester;

    protected DataParser dataParser;

    public BusinessRequester() {
        asyncBusinessRequester = new AsyncBusinessRequester();
        syncBusinessRequester = new SyncBusinessRequester();
        dataParser = DataParserFactory.getDataParser();
    }

    protected Exception getErrorException(String errorMsg) {
        Exception exception = new BusinessException(errorMsg);
        return exception;
    }
    
    public void cancelRequest(String requestId){
        asyncBusinessRequester.cancelRequest(requestId);
    }

    public void cancelAllRequest(){
        asyncBusinessRequester.cancelAllRequest();
    }

}
