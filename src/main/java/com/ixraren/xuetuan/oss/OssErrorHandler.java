/*
 * Prints the stack trace, then compares a() with the two h.a_2 values and calls getters on the
 * exception, and in the second case on the j returned by c(), without keeping any result.
 */
package com.ixraren.xuetuan.oss;

import com.alibaba.a.a.b.c.h;
import com.alibaba.a.a.b.c.j;

public class OssErrorHandler {
  public static void handleException(h exception) {

    exception.printStackTrace();

    // The error details are read but not used
    if (exception.a() == h.a_2.LOCAL_EXCEPTION) {
      exception.b();
      exception.getMessage();
      exception.d();

    } else if (exception.a() == h.a_2.OSS_EXCEPTION) {
      exception.b();
      j serviceException = exception.c();
      serviceException.f();
      serviceException.e();
      serviceException.a();
      serviceException.c();
      serviceException.d();
      serviceException.b();
    }
  }
}
