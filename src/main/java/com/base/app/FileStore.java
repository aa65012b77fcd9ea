/*
 * Singleton that saves and loads text by key, with one method pair for the internal path and one
 * for the external path that BlobNames derives from the key. Every read and write method is
 * synchronized on the single instance, so they run one at a time.
 */
package com.base.app;

import com.base.util.BlobNames;
import com.base.util.IoUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileStore {
	
	private static volatile FileStore instance;
	
	private FileStore(){
		
	}
	
	public static FileStore getInstance() {
		if (instance == null){
			synchronized (FileStore.class){
				if (instance == null)
					instance = new FileStore();
			}
		}
		return instance;
	}
	
	/**
	 * 判断本地缓存是否存在
	 * @param key 缓存键值
	 */
	public boolean exists(String key) {
		return BlobNames.exists(BlobNames.toInternalPath(key));
	}
	
	/**
	 * 将文本写入文本文件
	 * @param key 缓存键值
	 * @param content 文本内容
	 */
	public synchronized void writeText(String key, String content){
		String path = BlobNames.toInternalPath(key);
		BlobNames.ensureParentDir(path);
		FileOutputStream out = null;
		try {
			// FileOutputStream truncates any existing file, so each call replaces its content;
			// getBytes uses the platform default charset.
			out = new FileOutputStream(path);
			out.write(content.getBytes());
		} catch (IOException e) {
			// The failure is only logged and the parent directory recreated; the caller gets no
			// signal and the write is not repeated.
			e.printStackTrace();
			BlobNames.ensureParentDir(path);
		} finally {
			IoUtils.close(out);
		}
	}
	
	/**
	 * 从文本文件中读取文本
	 * 
	 * @param key 缓存键值
	 * @return 文本内容
	 */
	public synchronized String readText(String key) {
		String path = BlobNames.toInternalPath(key);
		// Unlike readTextSafely, any exception from readFile reaches the caller.
		return BlobNames.readFile(path);
	}
	
	/**
	 * 将文本写入文本文件
	 * 
	 * @param key 缓存键值
	 * @param content 文本内容
	 */
	public synchronized void writeTextAlt(String key, String content) {
		String path = BlobNames.toExternalPath(key);
		BlobNames.ensureParentDir(path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(content.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			BlobNames.ensureParentDir(path);
		} finally {
			IoUtils.close(out);
		}
	}
	
	/**
	 * 从文本文件中读取文本
	 * 
	 * @param key 缓存键值
	 * @return 文本内容
	 */
	public synchronized String readTextSafely(String key){
		String path = BlobNames.toExternalPath(key);
		// Stays empty when readFile throws, so a failed read looks the same as an empty file.
		String ret = "";
		try {
			ret = BlobNames.readFile(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
