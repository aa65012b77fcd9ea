/* Stand-in for the old Aliyun OSS Android SDK 1.x (not served by any registry), under the obfuscated names the app calls. */
package com.alibaba.a.a.b.c;

/** Client settings: timeouts in ms, concurrent tasks, HTTPS. */
public class c_2 {

	public int connectTimeout;
	public int socketTimeout;
	public int maxConcurrentTasks;
	public boolean securityTunnel;

	public void a(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void b(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void d(int maxConcurrentTasks) {
		this.maxConcurrentTasks = maxConcurrentTasks;
	}

	public void a(boolean securityTunnel) {
		this.securityTunnel = securityTunnel;
	}
}
