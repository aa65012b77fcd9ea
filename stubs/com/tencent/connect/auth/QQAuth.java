/* Stand-in for the Tencent QQ SDK (a sign-in service no registry serves): the app only holds these as fields. */
package com.tencent.connect.auth;

public class QQAuth {
}
