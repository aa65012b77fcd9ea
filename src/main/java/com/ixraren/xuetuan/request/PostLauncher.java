package com.ixraren.xuetuan.request;

/**
 * 
 * Description  : 启动线程向服务端发送数据
 * 
 */
public class PostLauncher {

    /**
     * @param url 请求地址
     * @param keyValues 依次排列的键和值
     */
    public static void post(String url,
            String... keyValues) {
        new Thread(new PostRunnable(keyValues, url)).start();
    }
}
