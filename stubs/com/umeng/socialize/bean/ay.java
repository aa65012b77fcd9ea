/* Stand-in for the Umeng social share/login SDK (a sign-in and share service no registry serves): called members only. */
package com.umeng.socialize.bean;

/** The entity a client call (a sign-out) acted on. */
public class ay {
}
