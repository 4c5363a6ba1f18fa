/*
 * Callback that receives a JSONObject result through its one onResult method.
 */
package com.ka.funny.prankcaller.RecAppsLoadFromServer;

import org.json.JSONObject;

public interface AsyncResult {
    void onResult(JSONObject object);
};
