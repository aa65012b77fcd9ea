/*
 * Builds an i from four fields of the shared OssUploader.token each time a() runs, so token must
 * already be set, as ensureToken does.
 */
package com.ixraren.xuetuan.oss;

import com.alibaba.a.a.b.c.i;
import com.alibaba.a.a.b.c.s;

class OssCredentialProvider extends s {

  @Override
  public i a() {
    return new i(OssUploader.token.accessKeyId, OssUploader.token.accessKeySecret,
        OssUploader.token.securityToken, OssUploader.token.expiration);
  }

}
