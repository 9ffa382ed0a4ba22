/*
 * Decodes the login reply: CommonResponse's envelope plus one Data object holding apiToken and
 * environment, both strings.
 */
package io.dcloud.yphc.response;

/**
 * Reply of /user/login: the API token and the push environment prefix.
 */
public class LoginResponse extends CommonResponse {
    /**
     * Null when the reply carries no data, so check it before reading the token.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String apiToken;
        private String environment;

        public String getApiToken() {
            return apiToken;
        }

        public void setApiToken(String apiToken) {
            this.apiToken = apiToken;
        }

        public String getEnvironment() {
            return environment;
        }

        public void setEnvironment(String environment) {
            this.environment = environment;
        }
    }
}
