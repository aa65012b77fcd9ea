package com.ixraren.xuetuan.parser;

import com.base.async.AsyncTask;

/**
 * A request to the app's server that a screen keeps so it can cancel it.
 */
public abstract class ApiRequest<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** Starts the request with its parameters as alternating keys and values. */
    public abstract ApiRequest<Params, Progress, Result> send(Object... keyValues);
}
