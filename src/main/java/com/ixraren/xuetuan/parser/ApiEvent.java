package com.ixraren.xuetuan.parser;

/**
 * What a request hands back to its ResponseCallback: the id given to RequestBuilder.create, the
 * request itself, its tag and the parsed reply.
 */
public class ApiEvent {
    public int requestId;
    public ApiRequest request;
    /** Set by setTag; compared by the lists with the sub-category they asked for. */
    public Object tag;
    public ApiModels.ApiResponse response;
}
