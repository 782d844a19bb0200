/*
 * Callback that delivers a single string result through onResult.
 */
package com.garveren.view;

/**
 * 回调接口，通过回调的方式返回字符串结果
 */
public interface StringCallback {  
        void onResult(String response);  
    }
