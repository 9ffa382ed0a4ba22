// Stand-in for the Moxie SDK's com.moxie.client.model.MxParam (parameters of one import).
package com.moxie.client.model;

public class MxParam {
    private TitleParams titleParams;
    private String themeColor;
    private String userId;
    private String apiKey;
    private String function;

    public void setTitleParams(TitleParams titleParams) {
        this.titleParams = titleParams;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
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
