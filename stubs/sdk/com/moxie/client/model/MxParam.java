// Stand-in for the Moxie SDK's com.moxie.client.model.MxParam (parameters of one import).
package com.moxie.client.model;

public class MxParam {
    private String userId;
    private String apiKey;
    private String function;

    /** The stand-in shows no import page to dress. */
    public void setTitleParams(TitleParams titleParams) {
    }

    public void setThemeColor(String themeColor) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getUserId() {
        return userId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getFunction() {
        return function;
    }
}
